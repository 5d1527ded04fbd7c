/*
 * BaseEvent that also names the cell window it came from by id and can carry any payload;
 * AbstractCellWindow.dispatchEvents builds the payload-free form for each state change.
 */
package com.lorreno.videoview;

/**
 * Event carrying a window id and an optional payload
 */
public class CellWindowEvent extends BaseEvent {


    private int winId;

    /**
     * Null when built with the two-argument constructor; toString renders it through
     * String.valueOf, so a missing payload prints as null.
     */
    private Object payload;

    public CellWindowEvent(EventID eventID, int winId) {
        super(eventID);
        this.winId = winId;
        this.payload = null;
    }

    public CellWindowEvent(EventID eventID, int winId, Object payload) {
        super(eventID);
        this.winId = winId;
        this.payload = payload;
    }

    /**
     * @return the payload
     */
    public Object getPayload() {
        return this.payload;
    }

    /**
     * @return the winID
     */
    public int getWinId() {
        return winId;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // The event id is not part of this text, only the window id and payload.
        buf.append("CellWindowEvent")
                .append(" = [ ")
                .append("mWinID = ")
                .append(winId)
                .append(" ")
                .append("mObj = ")
                .append(String.valueOf(payload))
                .append("]");
        return buf.toString();
    }

}
