/*
 * Minimal DispatchableEvent holding only a mutable EventID; the no-argument constructor leaves it
 * null until setEventId is called, and toString prints it.
 */
package com.lorreno.videoview;

/**
 * Simple implements to DispatchableEvent
 */
public class BaseEvent implements DispatchableEvent {

    private EventID eventId;

    BaseEvent() {
    }

    BaseEvent(EventID eventId) {
        this.eventId = eventId;
    }

    @Override
    public EventID getEventId() {
        return eventId;
    }

    public void setEventId(EventID eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "<EventID> : " + eventId;
    }

}
