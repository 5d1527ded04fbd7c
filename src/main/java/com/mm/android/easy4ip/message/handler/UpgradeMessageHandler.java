/*
 * Relays upgrade results. When msgType is upgradeSuccess, upgradeFail, accessUpgradeSuccess or
 * accessUpgradeFail (in any case), and did and cid are non-empty, parseMessage posts an
 * AlarmLocalEvent with text "upgradeComplete" and a Bundle holding upgradeState, devSN and
 * channelNum. Both overrides return null.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class UpgradeMessageHandler extends BaseMessageHandler
{

    static private UpgradeMessageHandler instance = null;

    public static synchronized UpgradeMessageHandler getInstance()
    {
        if (instance == null)
        {
            instance = new UpgradeMessageHandler();
        }

        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(payload);

            String msgType = jsonObject.optString("msgType");

            boolean found = false;

            // This check uses msgType, while routing to this handler used alarmtype, so a payload
            // needs both keys to post anything.
            if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType) ||
                    UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType))
            {
                found = true;
            }

            if (found)
            {
                String did = jsonObject.optString("did");
                String cid = jsonObject.optString("cid");
                // Missing keys come back from optString as empty strings, so a payload with
                // msgType "upgradeSuccess" and did "X" but no cid returns null without posting.
                if (TextUtils.isEmpty(did) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(msgType))
                {
                    return null;
                }

                AlarmLocalEvent event;
                Bundle data = new Bundle();
                data.putString("upgradeState", msgType);
                data.putString("devSN", did);
                data.putString("channelNum", cid);
                event = new AlarmLocalEvent(data);
                event.setText("upgradeComplete");
                EventBus.getDefault().post(event);
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON is printed, and the method returns null.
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
