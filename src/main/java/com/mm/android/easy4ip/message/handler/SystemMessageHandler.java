/*
 * Builds system messages. parseMessage maps the JSON into a UniSystemMessageInfo marked
 * SystemMessage. buildNotificationBundle takes that info, packs it with a title and formatted
 * time, and posts "event_message_new_system_message" for the UI. Without messageID or time, the
 * info keeps its defaults for those fields.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a system push (messageID, title, content, url, time in seconds) into a
 * UniSystemMessageInfo; the notification bundle is built from it.
 */
class SystemMessageHandler extends BaseMessageHandler
{

    static private SystemMessageHandler instance = null;

    public static synchronized SystemMessageHandler getInstance()
    {
        if (instance == null)
        {
            instance = new SystemMessageHandler();
        }

        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload)
    {
        try
        {
            JSONObject json = new JSONObject(payload);
            UniSystemMessageInfo info = new UniSystemMessageInfo();
            if (json.has("messageID"))
            {
                // A non-numeric messageID throws NumberFormatException, which the catch below
                // turns into null for the whole message.
                info.setId(Long.valueOf(json.getString("messageID")));
            }
            // optString gives empty strings, not null, for a missing title, content or url.
            info.setTitle(json.optString("title"));
            info.setContent(json.optString("content"));
            info.setURL(json.optString("url"));
            if (json.has("time"))
            {
                // Seconds become milliseconds directly, so "1500" is stored as 1500000; there is
                // no UTC string round trip as in the alarm handlers.
                info.setTime(Long.valueOf(json.getString("time")) * 1000);
            }
            info.mMsgType = UniMessageInfo.MsgType.SystemMessage;
            return info;
        }
        catch (JSONException | NumberFormatException e)
        {
            // malformed payload, ignore
            return null;
        }
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String string, UniMessageInfo message)
    {
        // The cast requires the info built by parseMessage; any other message type would throw
        // ClassCastException.
        UniSystemMessageInfo info = (UniSystemMessageInfo) message;
        String title = info.getTitle();
        // Uses slashes in the date, unlike the dashes in the alarm handlers.
        String strTime = DateUtils.formatTime(info.getTime(), "yyyy/MM/dd HH:mm:ss");
        LogUtils.log("110664-System", "strTitle :" + title + ",strTime:" + strTime);
        Bundle data = new Bundle();
        data.putSerializable("message", info);
        data.putBoolean("isPush", true);
        data.putString("notificationTitle", title);
        data.putString("notificationTime", strTime);

        //notify UI
        EventBus.getDefault().post(new MessageEvent("event_message_new_system_message"));

        return data;
    }
}
