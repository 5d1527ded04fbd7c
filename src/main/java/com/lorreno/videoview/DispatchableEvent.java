/*
 * An event that passes through dispatchers and is identified by its EventID.
 */
package com.lorreno.videoview;

/**
 * event
 */
public interface DispatchableEvent {
    EventID getEventId();
}
