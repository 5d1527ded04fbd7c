/*
 * Keeps url and index in its own fields, because the parent constructor it calls leaves the
 * inherited ones unset.
 */
package com.lorreno.videoview;

public class SourceEvent extends PlayerEvent {

    String url2;
    int index2;

    SourceEvent(int playerId, int winId, String url, int index) {
        super(playerId, winId);
        this.url2 = url;
        this.index2 = index;

    }


    @Override
    public String getUrl() {
        return url2;
    }

    @Override
    public int getIndex() {
        return index2;
    }
}
