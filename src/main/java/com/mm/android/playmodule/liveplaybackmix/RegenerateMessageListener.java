/*
 * Handles the reply to regenerate's stop request. Whatever the reply code, if the fragment is
 * ready it closes the progress dialog, runs onGenerateClick for the same window and resumes the
 * orientation listener paused by onResetClick.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.playmodule.handler.ToastMessageHandler;

class RegenerateMessageListener extends ToastMessageHandler {
    final RegenerateConfirmListener listener;

    RegenerateMessageListener(RegenerateConfirmListener regenerateConfirmListener) {
        this.listener = regenerateConfirmListener;
    }

    @Override
    public void onMessage(Message message) {
        if (!this.listener.fragment.isReady()) {
            return;
        }
        this.listener.fragment.dismissProgress();
        this.listener.fragment.onGenerateClick(this.listener.winId);
        this.listener.fragment.resumeOrientationListener();
    }
}
