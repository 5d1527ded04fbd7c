package com.mm.android.mobilecommon.eventbus.event;

/**
 * A share was chosen; type is "share_live" or "share_device".
 */
public class ShareEvent extends BaseEvent {
    public final String type;

    public ShareEvent(String type) {
        super(type);
        this.type = type;
    }
}
