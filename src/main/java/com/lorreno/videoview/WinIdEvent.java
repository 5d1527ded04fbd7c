/*
 * Abstract event that is also a PlayCommand and EventMarker, tagged with a cell window id.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.callbacks.PlayCommand;

public abstract class WinIdEvent extends BaseEvent implements EventMarker, PlayCommand {
    private int winId;


    public WinIdEvent(int winId) {
        this.winId = winId;
    }

    public int getWinId() {
        return winId;
    }

}
