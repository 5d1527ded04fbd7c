/*
 * Confirms cancelling a panorama build that is in progress. It replaces the fragment's shared
 * cancelBuildListener with a ContinueBuildMessageListener and asks the channel provider to stop
 * the build for this window's channel. It then marks the build stopped on the fragment right away,
 * without waiting for the reply.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

class CancelBuildConfirmListener implements AlertDialog2.OnButtonClickListener  {
    final PlaybackPanoramaFragment fragment;
    final int winId;

    CancelBuildConfirmListener(PlaybackPanoramaFragment panoramaFragment, int i) {
        this.fragment = panoramaFragment;
        this.winId = i;
    }

    @Override
    public void onButtonClick(AlertDialog2 dialog, int buttonIndex, boolean isChecked) {
        // The fragment keeps one stop-request handler, which this class and
        // RegenerateConfirmListener both write. The older handler is cancelled and cleared first,
        // so it does not also react to a reply.
        if (this.fragment.cancelBuildListener != null) {
            this.fragment.cancelBuildListener.cancel();
            this.fragment.cancelBuildListener = null;
        }
        this.fragment.cancelBuildListener = new ContinueBuildMessageListener(this);
        UnifiedApiProviders.getChannelProvider().stopBuildPanorama(this.fragment.getChannelUuid(this.winId), this.fragment.cancelBuildListener);
        // The stopped state and UI are applied at once. ContinueBuildMessageListener applies the
        // same call again only if the device confirms the stop.
        this.fragment.onBuildStopped(this.winId);
    }
}
