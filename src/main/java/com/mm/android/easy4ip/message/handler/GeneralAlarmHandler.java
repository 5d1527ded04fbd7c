/*
 * Turns a JSON push payload about a device alarm into a UniAlarmMessageInfo and then into
 * notification extras. BaseMessageHandler.handleMessage runs parseMessage, buildNotificationBundle
 * and onNotified in that order. A payload is kept only when its did names a device known to
 * DeviceManager. If the channel has a name, it is joined to the device name as a combined display
 * name, and the edited JSON is posted on EventBus. The notification title maps several alarm types
 * to fixed English phrases and appends the device name and a 1-based channel number. getInstance
 * creates one shared instance on first use.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.push.PushMessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class GeneralAlarmHandler extends BaseMessageHandler {
    private static GeneralAlarmHandler instance = null;

    public static synchronized GeneralAlarmHandler getInstance() {
        if (instance == null) {
            instance = new GeneralAlarmHandler();
        }
        return instance;
    }

    private boolean isLocalAlarm(UniAlarmMessageInfo uniAlarmMessageInfo) {
        // Matches either spelling, ignoring case, and gives false when no msgType was set.
        return uniAlarmMessageInfo.getAlarmMessageType() != null && (uniAlarmMessageInfo.getAlarmMessageType().equalsIgnoreCase("ALARMLOCAL") || uniAlarmMessageInfo.getAlarmMessageType().equalsIgnoreCase("LOCALALARM"));
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            if (!json.has("messageID"))
                return null;
            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
            if (json.has("time")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                simpleDateFormat.setTimeZone(timeZone);
                Date date = new Date(Long.valueOf(json.getString("time")) * 1000);
                String formatDate = simpleDateFormat.format(date);
                date = DateUtils.parseDate(formatDate, "yyyy-MM-dd HH:mm:ss");
                uniAlarmMessageInfo.setTime(date.getTime());
            }
            // msgType is read before cid because isLocalAlarm needs it to decide the channel.
            if (json.has("msgType")) {
                String msgType = json.getString("msgType");
                uniAlarmMessageInfo.setAlarmMessageType(msgType);
            }
            if (json.has("did")) {
                String sn = json.getString("did");
                uniAlarmMessageInfo.setDeviceId(sn);
            }
            if (json.has("cid")) {
                if (isLocalAlarm(uniAlarmMessageInfo))  //本地报警的通道号固定为0
                    json.put("cid", "0");
                // cid is read back from the edited JSON, so a local alarm stores "0" whatever was
                // sent, and the event posted later carries the same value.
                String channelNumStr = json.getString("cid");
                uniAlarmMessageInfo.setChildId(channelNumStr);
            }
            if (json.has("id")) {
                String alarmId = json.getString("id");
                // The id field is kept as the message token, apart from the numeric messageID.
                uniAlarmMessageInfo.setToken(alarmId);
            }
            if (json.has("messageID")) {
                String messageId = json.getString("messageID");
                uniAlarmMessageInfo.setId(Long.valueOf(messageId));
            }
            Device device = DeviceManager.getInstance().getDeviceBySN(uniAlarmMessageInfo.getDeviceId());
            if (device != null) {
                String devSN = device.getSN();
                // childId must be a decimal string; if cid was missing or non-numeric, parseInt
                // throws and the catch returns null, so no notification is shown.
                int chnl = Integer.parseInt(uniAlarmMessageInfo.getChildId());
                Channel channel = ChannelManager.getInstance().findChannel(devSN, chnl);
                if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                    // newName is set only for a channel with a non-empty name; for example, device
                    // "Garage" and channel "Gate" give "Garage-Gate". name is always set to the
                    // bare device name.
                    uniAlarmMessageInfo.setNewName(device.getDeviceName() + "-" + channel.getName());
                }
                uniAlarmMessageInfo.setName(device.getDeviceName());
                uniAlarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                // This posts json.toString() rather than the raw payload, so subscribers see the
                // cid rewrite.
                PushMessageEvent event = new PushMessageEvent(MessageTextHelper.getEventName(uniAlarmMessageInfo.getAlarmMessageType()), json.toString());
                EventBus.getDefault().post(event);
            } else {
                // A device missing from DeviceManager gives null, so nothing is shown.
                return null;
            }
            return uniAlarmMessageInfo;
        } catch (Exception e) {
            LogUtils.log("110664-Alarm", "parseMessage error: " + e);
        }
        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String source, UniMessageInfo uniMessageInfo) {
        UniAlarmMessageInfo uniAlarmMessageInfo = (UniAlarmMessageInfo)uniMessageInfo;
        String strTitle = "";
        // Comparisons use the enum constant names ignoring case, so "alarmpir" and "alarmPIR" both
        // match.
        if(UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())) {
            strTitle = "Motion was detected    ";
        } else if(UniAlarmMessageType.electricity.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())){
            strTitle = "Low Battery    ";
        } else if(UniAlarmMessageType.MobileDetect.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())) {
            strTitle = "Motion was detected    ";
        } else if(UniAlarmMessageType.human.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())
                || UniAlarmMessageType.aiPerArea.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())
                || UniAlarmMessageType.CrossRegionDetection.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())){
            strTitle = "Human was detected    ";
        } else{
            // Any other type is shown as its raw text.
            strTitle = uniAlarmMessageInfo.getAlarmMessageType() + "    ";
        }
        strTitle = strTitle + uniAlarmMessageInfo.getName();
        if (!TextUtils.isEmpty(uniAlarmMessageInfo.getChildId())) {
            // Channels are shown 1-based. For example, alarmPIR on device "Garage" with childId
            // "0" reads "Motion was detected    Garage Channel 1".
            strTitle = strTitle + " Channel " + (Integer.parseInt(uniAlarmMessageInfo.getChildId()) + 1);
        }
        String strTime = DateUtils.formatTime(uniAlarmMessageInfo.getTime(), "yyyy-MM-dd HH:mm:ss");
        LogUtils.log("110664-Alarm", "strTitle :" + strTitle + ",strTime:" + strTime);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", uniAlarmMessageInfo);
        bundle.putString("devSN", uniAlarmMessageInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", strTitle);
        bundle.putString("notificationTime", strTime);
        return bundle;
    }

    @Override
    public void onNotified() {
        // Same threshold as ApAlarmHandler, applied to ConfigDao, which holds the general alarm
        // messages.
        if (ConfigDao.getInstance().getCount() > 1000) {
            ConfigDao.getInstance().trim();
        }
    }
}
