/*
 * Matchable holder for a play URL, a boolean flag and an optional SnapPicListener; matches returns
 * false for every pattern.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.commands.SnapPicCommand;

public class PlayerSource implements Matchable {
    // 播放源数据
    private String url;
    private boolean flag;



    public PlayerSource(String url) {
        this.url = url;
        // The one-argument constructor defaults the flag to true.
        this.flag = true;
    }

    public PlayerSource(String url, boolean flag) {
        this.url = url;
        this.flag = flag;
    }

    public PlayerSource(String url, boolean flag, SnapPicCommand.SnapPicListener decoder) {
        this(url, flag);
        this.decoder = decoder;
    }

    public SnapPicCommand.SnapPicListener getDecoder() {
        return decoder;
    }

    /**
     * Null unless the three-argument constructor was used.
     */
    private SnapPicCommand.SnapPicListener decoder;



    @Override
    public boolean matches(Matchable pattern) {
        return false;
    }

    public String getUrl() {
        return url;
    }

    public boolean getFlag(){
        return this.flag;
    }

}
