/*
 * Confirms regenerating a panorama. It replaces the fragment's shared stop-request handler with a
 * RegenerateMessageListener, shows a progress dialog and asks the channel provider to stop the
 * build for the window's channel. Once any reply arrives, that listener starts a new generation.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

class RegenerateConfirmListener implements AlertDialog2.OnButtonClickListener {
    final PlaybackPanoramaFragment fragment;
    final int winId;

    RegenerateConfirmListener(PlaybackPanoramaFragment panoramaFragment, int i) {
        this.fragment = panoramaFragment;
        this.winId = i;
    }

    @Override
    public void onButtonClick(AlertDialog2 dialog, int buttonIndex, boolean isChecked) {
        // Any earlier stop handler, including one from the cancel dialog, is cancelled so that
        // only this request's reply acts.
        if (this.fragment.cancelBuildListener != null) {
            this.fragment.cancelBuildListener.cancel();
            this.fragment.cancelBuildListener = null;
        }
        this.fragment.cancelBuildListener = new RegenerateMessageListener(this);
        // The progress dialog stays up until RegenerateMessageListener dismisses it after the stop
        // reply.
        this.fragment.showProgress(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getChannelProvider().stopBuildPanorama(this.fragment.getChannelUuid(this.winId), this.fragment.cancelBuildListener);
    }
}
