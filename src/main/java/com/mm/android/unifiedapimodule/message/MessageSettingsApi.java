package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * The phone's push settings. The Handler methods run on the task executor and answer with what 1
 * (obj = the result) or what 2 (obj = BusinessException).
 */
public interface MessageSettingsApi extends Presenter {
    /**
     * isPushEnabled and setPushEnabled read and write the stored config; no server call.
     */
    boolean isPushEnabled();

    void setPushEnabled(boolean enabled);

    /** Forgets the stored push config (e.g. when another account logs in). */
    void clearPushConfig();

    /** Reads the push config from the server; obj = UniPushConfigInfo. */
    void getPushConfig(Handler handler);

    /** Sets the push status (1 on, 0 off) and the period "HH:mm-HH:mm"; obj = Boolean. */
    void setPushConfig(int status, String period, Handler handler);

    /** Uploads this phone's push id for the account; obj = Boolean. */
    void sendPhoneId(Handler handler);

    /** Registers the phone for push (sendPhoneId with no one waiting for the answer). */
    void registerPush();

    /** Whether the channel pushes the given kind of event (e.g. "callEvent"); obj = Boolean. */
    void getPushSwitch(String channelId, String deviceId, String type, Handler handler);

    /** Switches whether the channel pushes the given kind of event; obj = Boolean. */
    void setPushSwitch(String channelId, String deviceId, boolean enabled, String type, Handler handler);
}
