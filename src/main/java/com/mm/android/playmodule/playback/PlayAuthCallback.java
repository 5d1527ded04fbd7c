package com.mm.android.playmodule.playback;

import android.app.Activity;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.CoverImageListener;

/**
 * Result of decoding the thumbnail with the stored key. While attached with a record, a boolean
 * property keyed by the thumbnail URL is set true on error and false on success. UI work is posted
 * only while attached.
 */
class PlayAuthCallback implements CoverImageListener.CoverLoadCallback
{

    final PublicCloudFragment outer;         // reference captured from outer class
    final int windowIndex;
    final String thumbUrl;

    public void onError(int errorCode) {
        LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", (new StringBuilder()).append("onError")
                .append(errorCode).toString());
        if (outer.isAttached() && outer.hasRecord()) {
            outer.videoView.putBooleanProperty(outer.getWindowId(), thumbUrl, true);
        }
        Activity activity = outer.getActivity();
        if (activity == null) {
            return;
        } else {
            activity.runOnUiThread(new ErrorRunnable(this));
            return;
        }
    }

    public void onSuccess(String deviceSn) {
        LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", (new StringBuilder()).append("onSuccess")
                .append(deviceSn).toString());
        if (outer.isAttached() && outer.hasRecord()) {
            outer.videoView.putBooleanProperty(outer.getWindowId(), thumbUrl, false);
        }
        Activity activity = outer.getActivity();
        if (activity == null) {
            return;
        } else {
            activity.runOnUiThread(new SuccessRunnable(this));
            return;
        }
    }

    PlayAuthCallback(PublicCloudFragment fragment, String thumbUrl, int windowIndex) {
        this.outer = fragment;
        this.thumbUrl = thumbUrl;
        this.windowIndex = windowIndex;
    }
}
