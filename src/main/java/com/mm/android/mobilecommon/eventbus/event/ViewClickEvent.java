package com.mm.android.mobilecommon.eventbus.event;

import android.view.View;

/**
 * A click on a view that another screen acts on (for example the panorama close button).
 */
public class ViewClickEvent extends BaseEvent {
    private final View view;

    public ViewClickEvent(View view) {
        super("event_view_click");
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
