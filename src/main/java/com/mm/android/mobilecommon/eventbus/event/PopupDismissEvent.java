package com.mm.android.mobilecommon.eventbus.event;

/**
 * Asks every open DismissablePopupWindow to close.
 */
public class PopupDismissEvent extends BaseEvent {
    public PopupDismissEvent() {
        super("event_popup_dismiss");
    }
}
