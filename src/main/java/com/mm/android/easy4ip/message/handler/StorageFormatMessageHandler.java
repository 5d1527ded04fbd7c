/*
 * Relays storage-format results. When msgType equals storageRecoverOk or storageRecoverFail (in
 * any case), parseMessage posts an AlarmLocalEvent with text "formatDisk" and a Bundle holding
 * formatState and devSN. Any other type posts nothing, and both overrides return null.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class StorageFormatMessageHandler extends BaseMessageHandler
{

    static private StorageFormatMessageHandler instance = null;

    public static synchronized StorageFormatMessageHandler getInstance()
    {
        if (instance == null)
        {
            instance = new StorageFormatMessageHandler();
        }

        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(payload);

            // A missing msgType becomes an empty string, which matches neither type, so nothing is
            // posted.
            String msgType = jsonObject.optString("msgType");

            boolean found = false;

            if (UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType))
            {
                found = true;
            }

            if (found)
            {
                String did = jsonObject.optString("did");
                if (null == did || null == msgType)
                {
                    return null;
                }

                AlarmLocalEvent event;
                Bundle data = new Bundle();
                // msgType is passed on exactly as received, so receivers comparing it must allow
                // for its original casing.
                data.putString("formatState", msgType);
                data.putString("devSN", did);
                event = new AlarmLocalEvent(data);
                event.setText("formatDisk");
                EventBus.getDefault().post(event);

            }
        }
        catch (Exception e)
        {
            // Any exception is printed, and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String string, UniMessageInfo message)
    {
        return null;
    }
}
