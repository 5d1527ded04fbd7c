/*
 * EventBus event that carries a Bundle, with its text set to a message type.
 */
package com.mm.android.easy4ip.message.event;

import android.os.Bundle;

import com.mm.android.common.baseclass.ArgumentHolder;

public class MessageEvent extends ArgumentHolder {

    public MessageEvent(Bundle bundle) {
        super(bundle);
    }
}
