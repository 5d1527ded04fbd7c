package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

public interface MessageSettingsApi extends Presenter {
    /**
     * isPushEnabled and setPushEnabled take no handler, while loadPushSwitchState reports through
     * one.
     */
    boolean isPushEnabled();

    void loadChannelSettings(int type, String channelId, Handler handler);

    void loadMessageSettings(Handler handler);

    void loadPushSwitchState(Handler handler);

    void resetMessageSettings();

    void saveMessageSettings(String deviceId, String channelId, String settings, Handler handler);

    void setMessageReceiveRule(String deviceId, String channelId, boolean enabled, String rule, Handler handler);

    void setPushEnabled(boolean enabled);
}
