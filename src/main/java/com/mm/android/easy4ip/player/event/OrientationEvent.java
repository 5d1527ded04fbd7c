/*
 * EventBus message carrying a screen orientation code, as posted by OrientationListener, together
 * with the Bundle passed to MessageEvent.
 */
package com.mm.android.easy4ip.player.event;

import android.os.Bundle;

import com.mm.android.easy4ip.message.event.MessageEvent;

public class OrientationEvent extends MessageEvent {
    private int orientation;

    public OrientationEvent(int orientation, Bundle bundle) {
        super(bundle);
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
