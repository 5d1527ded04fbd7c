package com.mm.android.mobilecommon.eventbus.event;

/**
 * Cloud storage of a channel was opened or changed; subscribers reread the channel's state.
 */
public class CloudStorageEvent extends BaseEvent {
    public CloudStorageEvent(String channelUuid) {
        super(channelUuid);
    }
}
