/*
 * Forwards a sound-camera push to the app as a PushMessageEvent named
 * "event_message_sound_camera_received". The event carries msgType and did in a Bundle, and a
 * missing key is sent as an empty string. Both overrides return null, so no message or
 * notification bundle comes from this handler.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.push.PushMessageEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundCameraMessageHandler extends BaseMessageHandler {

    /**
     * volatile lets other threads see a fully built instance once the double-checked creation in
     * getInstance has published it.
     */
    private static volatile SoundCameraMessageHandler sInstance = null;

    /**
     * Locks only while the instance is still null; later calls return it without synchronizing.
     */
    public static SoundCameraMessageHandler getInstance() {
        if (sInstance == null) {
            synchronized (SoundCameraMessageHandler.class) {
                if (sInstance == null) {
                    sInstance = new SoundCameraMessageHandler();
                }
            }
        }

        return sInstance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload) {
        try {
            LogUtils.log("32752", "SoundCameraMessageCenter -> " + payload);
            JSONObject jsonObject = new JSONObject(payload);
            String msgType = jsonObject.has("msgType") ? jsonObject.getString("msgType") : "";
            String did = jsonObject.has("did") ? jsonObject.getString("did") : "";
            Bundle bundle = new Bundle();
            bundle.putString("msgType", msgType);
            bundle.putString("did", did);

            EventBus.getDefault().post(new PushMessageEvent("event_message_sound_camera_received", bundle));
        } catch (JSONException e) {
            // malformed payload, ignore
        }
        // Returns null both after posting and after malformed JSON.
        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String string, UniMessageInfo message) {
        return null;
    }

}
