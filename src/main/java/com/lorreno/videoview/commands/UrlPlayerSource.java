/*
 * Holds a named URL and an index as a player source; the values are fixed in the constructor and
 * exposed through getters.
 */
package com.lorreno.videoview.commands;

import com.lorreno.videoview.Matchable;

public class UrlPlayerSource implements Matchable {
    private String name;
    private String url;
    private int index;

    public UrlPlayerSource(String name, String url, int index) {
        this.url = url;
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean matches(Matchable other) {
        boolean flag = false;
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return this.url;
    }
}
