/*
 * Handles the reply to the stop request sent from the cancel-build dialog. It repeats
 * onBuildStopped for the same window only when the fragment is ready and the reply is what 1 with
 * a true Boolean; any other reply does nothing.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.playmodule.handler.ToastMessageHandler;

class ContinueBuildMessageListener extends ToastMessageHandler {
    final CancelBuildConfirmListener listener;

    ContinueBuildMessageListener(CancelBuildConfirmListener cancelBuildConfirmListener) {
        this.listener = cancelBuildConfirmListener;
    }

    @Override
    public void onMessage(Message message) {
        if (!this.listener.fragment.isReady() || 1 != message.what || !((Boolean) message.obj).booleanValue()) {
            return;
        }
        this.listener.fragment.onBuildStopped(this.listener.winId);
    }
}
