/*
 * Event that adds a player id, a window id, an optional url and an index to BaseEvent; toString
 * appends both ids to BaseEvent's text.
 */
package com.lorreno.videoview;

/**
 * 观察者收到的广播参数最好不要修改，不然属于参数传递，与广播无关*
 */
public class PlayerEvent extends BaseEvent {

    /**
     * -1 is only the starting value; each constructor overwrites it with the caller's window id.
     */
    private int winId = -1;

    private int playerId = -1;

    private String url;

    private int index;

    /**
     * Passes no event id to BaseEvent; SourceEvent uses this form.
     */
    public PlayerEvent(int playerId, int winId) {
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventId, int playerId, int winId) {
        super(eventId);
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventId, int playerId, int winId, String url, int index) {
        super(eventId);
        this.playerId = playerId;
        this.winId = winId;
        this.url = url;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getIndex() {
        return index;
    }

    public int getWinId() {
        return winId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    @Override
    public String toString() {
        return super.toString() + ";<PlayerID> : " + playerId + ";<WinID> : " + winId;
    }
}
