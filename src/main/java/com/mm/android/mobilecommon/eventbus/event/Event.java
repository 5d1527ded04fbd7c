package com.mm.android.mobilecommon.eventbus.event;

/**
 * Event identified by a resource id (for example R.id.mobile_common_snap_shot_success).
 */
public class Event extends BaseEvent {
    private final int eventId;

    public Event(int eventId) {
        super(String.valueOf(eventId));
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
