package com.mm.android.unifiedapimodule.live;

import android.content.Context;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.share.ShareCallback;

/**
 * Presenter-style entry point for starting live and replay playback. Each call reports its outcome
 * through the given ShareCallback.
 */
public interface LiveStreamApi extends Presenter {

    void startLiveStream(Context context, int channelNumber, int streamType, 
                         String deviceId, String deviceName, String streamParameters,
                         ShareCallback callback);

    void startReplay(Context context, int channelNumber, int streamType,
                     String deviceId, String replayParameters,
                     ShareCallback callback);
}
