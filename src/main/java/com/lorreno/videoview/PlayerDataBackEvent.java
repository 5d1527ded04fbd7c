/*
 * A PlayerEvent that also carries a time range, source type and duration. These stay zero until
 * their setters are called, and toString prefixes a class label to PlayerEvent's text.
 */
package com.lorreno.videoview;

/**
 * 观察者收到的广播参数最好不要修改，不然属于参数传递，与广播无关*
 */
public class PlayerDataBackEvent extends PlayerEvent {

    private long startTime;
    private long endTime;
    private int sourceType;
    private long duration;

    /**
     * Only the event id, player id and window id are set here; url stays null and index 0, because
     * the three-argument parent constructor is used.
     */
    public PlayerDataBackEvent(EventID eventId, int playerId, int winId) {
        super(eventId, playerId, winId);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getDuration() {
        return duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PlayerDataBackEvent = " + super.toString();
    }
}
