/*
 * Turns a JSON push payload about an accessory (AP) alarm into a UniAlarmMessageInfo, then into
 * the extras of a system notification. BaseMessageHandler.handleMessage calls parseMessage, then
 * buildNotificationBundle, then onNotified, and a null from parseMessage stops that chain, so
 * nothing is shown. A message is kept only when its device id and child id match an ApInfo. In
 * that case the unchanged payload is also posted on EventBus as a PushMessageEvent. getInstance
 * creates one shared instance on first use.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.push.PushMessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class ApAlarmHandler extends BaseMessageHandler {

    private static ApAlarmHandler instance = null;

    /**
     * synchronized so two threads calling it first cannot each build an instance.
     */
    public static synchronized ApAlarmHandler getInstance() {
        if (instance == null) {
            instance = new ApAlarmHandler();
        }
        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // Payloads without messageID are dropped before any other field is read.
            if (!json.has("messageID"))
                return null;
            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
            if (json.has("time")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                simpleDateFormat.setTimeZone(timeZone);
                // time is epoch seconds as a string, so it is scaled to milliseconds; a
                // non-numeric value throws and the catch returns null.
                Date date = new Date(Long.valueOf(json.getString("time")) * 1000);
                // The instant is written as UTC wall-clock text and then parsed back by DateUtils
                // with the same pattern. For example "60" becomes 60000 ms, then "1970-01-01
                // 00:01:00". The stored time is whatever DateUtils gives for that text.
                String formatDate = simpleDateFormat.format(date);
                date = DateUtils.parseDate(formatDate, "yyyy-MM-dd HH:mm:ss");
                uniAlarmMessageInfo.setTime(date.getTime());
            }
            if (json.has("did")) {
                String sn = json.getString("did");
                uniAlarmMessageInfo.setDeviceId(sn);
            }
            if (json.has("cid")) {
                String cid = json.getString("cid");
                uniAlarmMessageInfo.setChildId(cid);
            }
            if (json.has("messageID")) {
                String messageId = json.getString("messageID");
                // Long.valueOf throws on a non-numeric id, which also ends in the catch and a null
                // result.
                uniAlarmMessageInfo.setId(Long.valueOf(messageId));
            }
            if (json.has("apType")) {
                String apTypeStr = json.getString("apType");
                uniAlarmMessageInfo.setChildType(apTypeStr);
            }
            if (json.has("linkage")) {
                String linkageStr = json.getString("linkage");
                // Boolean.valueOf gives true only for "true", in any letter case; any other text
                // gives false.
                uniAlarmMessageInfo.setHasLinkage(Boolean.valueOf(linkageStr));
            }
            if (json.has("msgType")) {
                String msgType = json.getString("msgType");
                uniAlarmMessageInfo.setAlarmMessageType(msgType);
            }
            // The lookup uses the did and cid values set above; if either was absent, the unset
            // value is passed as is.
            ApInfo apInfo = ApInfoManager.getInstance().getApInfo(uniAlarmMessageInfo.getDeviceId(), uniAlarmMessageInfo.getChildId());
            if (apInfo != null) {
                uniAlarmMessageInfo.setName(apInfo.getApName());
                uniAlarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                // The event name comes from msgType, and subscribers get the raw payload before
                // this method returns.
                PushMessageEvent event = new PushMessageEvent(MessageTextHelper.getEventName(uniAlarmMessageInfo.getAlarmMessageType()), payload);
                EventBus.getDefault().post(event);
            } else {
                return null;
            }
            return uniAlarmMessageInfo;
        } catch (Exception e) {
            LogUtils.log("110664-Ap-Alarm", "parseMessage exception: " + e);
        }
        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String source, UniMessageInfo uniMessageInfo) {
        UniAlarmMessageInfo uniAlarmMessageInfo = (UniAlarmMessageInfo) uniMessageInfo;
        // The title is the raw msgType, four spaces, then the AP name, e.g. "door    Hall"; no
        // friendly text or channel number is added.
        String strTitle = uniAlarmMessageInfo.getAlarmMessageType() + "    ";
        strTitle = strTitle + uniAlarmMessageInfo.getName();
        String strTime = DateUtils.formatTime(uniAlarmMessageInfo.getTime(), "yyyy-MM-dd HH:mm:ss");
        LogUtils.log("110664-Ap-Alarm", "strTitle :" + strTitle + ",strTime:" + strTime);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", uniAlarmMessageInfo);
        bundle.putString("devSN", uniAlarmMessageInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        // isAp marks the extras as an accessory alarm for the code that receives the notification
        // intent; GeneralAlarmHandler does not set it.
        bundle.putBoolean("isAp", true);
        bundle.putString("notificationTitle", strTitle);
        bundle.putString("notificationTime", strTime);
        return bundle;
    }

    @Override
    public void onNotified() {
        // The store is trimmed only when it holds more than 1000 entries: 1000 is left alone, 1001
        // triggers trim.
        if (ApAlarmMessageDao.getInstance().getCount() > 1000) {
            ApAlarmMessageDao.getInstance().trim();
        }
    }
}
