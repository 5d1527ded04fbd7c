/*
 * Declares two channel calls that return nothing and deliver their results through the Android
 * Handler passed in.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

public interface ChannelMessageApi<O, I> extends Presenter {
    void loadChannelMessages(String deviceId, String channelId, long time, Handler handler);

    void queryBatteryLevel(String deviceId, String channelId, Handler handler);
}
