package com.mm.android.unifiedapimodule.live;

import android.content.Context;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.callback.ResultCallback;

/**
 * Presenter-style entry point for starting live and replay playback. Each call reports its outcome
 * through the given ResultCallback.
 */
public interface LiveStreamApi extends Presenter {

    void startLiveStream(Context context, int channelNumber, int streamType, 
                         String deviceId, String deviceName, String streamParameters,
                         ResultCallback callback);

    void startReplay(Context context, int channelNumber, int streamType,
                     String deviceId, String replayParameters,
                     ResultCallback callback);
}
