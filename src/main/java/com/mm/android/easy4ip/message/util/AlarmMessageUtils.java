/*
 * Static helpers for locally stored alarm messages. They delete a device's messages, classify
 * messages (attachment kind, local, AP, system), post a MessageEvent and save batches. General
 * alarm messages live in ConfigDao and AP (accessory) alarm messages in ApAlarmMessageDao, and
 * both delete and save pick the store by message kind. When messages are saved, device and AP
 * display names are looked up in DeviceManager and ApInfoManager.
 */
package com.mm.android.easy4ip.message.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.easy4ip.message.event.MessageEvent;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.common.AppNotificationTag;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AlarmMessageUtils {

    /**
     * 删除设备的所有消息
     */
    public static void deleteDeviceMessages(Device device) {
        // General alarm messages are removed by serial in one call; AP messages are keyed by
        // parent and AP serial, so they need the per-AP loop below.
        ConfigDao.getInstance().deleteByDeviceSn(device.getSN());

        //agw同时删除子设备消息
        if (CommonHelper.hasAgw(device)) {
            List<ApInfo> apInfos = ApInfoManager.getInstance().getApInfoList(device.getSN());
            for (ApInfo apInfo : apInfos) {
                // Each ApInfo under the gateway supplies the parent and AP serials for one delete.
                ApAlarmMessageDao.getInstance().deleteMessages(apInfo.getParentSn(), apInfo.getApSn());
            }
        }

    }

    /**
     * 附件类型，1-视频，2-图片，3-图片和视频
     */
    public static int getAttachmentType(GeneralAlarmMessage message) {

        // The three checks exclude each other, so at most one assigns, and with no pictures and no
        // videos the result stays 0. For example, 2 pictures and 0 videos give 2.
        int type = 0;
        if (message.getPictures() != null && message.getPictures().size() > 0 && message.getVideos() != null && message.getVideos().size() > 0) {
            type = 3;
        }
        if (message.getPictures() != null && message.getPictures().size() > 0 && (message.getVideos() == null || message.getVideos().size() == 0)) {
            type = 2;
        }
        if ((message.getPictures() == null || message.getPictures().size() == 0) && message.getVideos() != null && message.getVideos().size() > 0) {
            type = 1;
        }
        return type;
    }


    public static boolean isLocalAlarm(BaseAlarmMessage message) {
        // Upper-cases before comparing, the same rule GeneralAlarmHandler uses, so "alarmLocal"
        // matches.
        return message.getAlarmTypeStr() != null && (message.getAlarmTypeStr().toUpperCase().equals("ALARMLOCAL") || message.getAlarmTypeStr().toUpperCase().equals("LOCALALARM"));
    }

    public static boolean isApAlarm(BaseAlarmMessage alarmMessage) {
        // The message type string must equal the simple class name of ApAlarmMessage; a null
        // message is not an AP alarm.
        return alarmMessage != null && ApAlarmMessage.class.getSimpleName().equals(alarmMessage.getMessageType());
    }

    public static boolean isPlatformAtLeastOne(BaseAlarmMessage alarmMessage) {
        Device mDevice = DeviceManager.getInstance().getDeviceBySN(alarmMessage.getAlarmDeviceId());
        // A device unknown to DeviceManager gives false.
        return mDevice != null && CommonHelper.isPlatformAtLeastOne(mDevice);
    }

    /**
     * 判断是否是系统消息
     */
    public static boolean isSystemMessage(String payload) {
        // Null or empty payloads are not system messages.
        if (TextUtils.isEmpty(payload))
            return false;

        boolean isSys = false;
        JSONObject object = null;
        try {
            // The payload may be a JSON object or an array; for an array only the first element is
            // checked, and any other value gives false.
            Object object1 = new JSONTokener(payload).nextValue();
            if (object1 instanceof JSONArray) {
                JSONArray array = (JSONArray) object1;
                // An empty array throws JSONException here, and the catch leaves the result false.
                object = array.getJSONObject(0);
            } else if (object1 instanceof JSONObject) {
                object = (JSONObject) object1;
            }
            if (object != null) {
                // A missing msgSource also throws JSONException, giving false.
                String messageType = object.getString("msgSource");
                // Case-insensitive match against the SYSTEM enum name.
                if (AppNotificationTag.MsgSourceType.SYSTEM.name().equalsIgnoreCase(messageType))
                    isSys = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSys;
    }

    /**
     * 发送消息中心通知
     */
    public static void postMessageEvent(Bundle bundle, String msgType) {
        MessageEvent event = new MessageEvent(bundle);
        // Subscribers tell events apart by this text.
        event.setText(msgType);
        EventBus.getDefault().post(event);
    }

    public static void saveAlarmMessages(List<BaseAlarmMessage> alarmMessages, boolean isNewDevAlarm) {
        GeneralAlarmMessage generalAlarmMessage;
        ApAlarmMessage apAlarmMessage;
        BaseAlarmMessage message;

        // Each element is treated as an AP alarm or, otherwise, cast to GeneralAlarmMessage; any
        // other subtype throws ClassCastException.
        for (BaseAlarmMessage alarmMessage : alarmMessages) {
            message = alarmMessage;
            if (AlarmMessageUtils.isApAlarm(alarmMessage)) {
                apAlarmMessage = (ApAlarmMessage) alarmMessage;
                message = apAlarmMessage;

                //保存ap名称
                ApInfo apInfo = ApInfoManager.getInstance().getApInfo(apAlarmMessage.getAccessoryGatewayId(), message.getAlarmDeviceId());
                // The AP is looked up by gateway id and the message's device id; with no match the
                // message keeps its own name.
                if (apInfo != null)
                    message.setAlarmDeviceName(apInfo.getApName());

                // For a known message the stored checked flag is copied onto the incoming object,
                // so the read state carries over; this branch makes no store call.
                if (ApAlarmMessageDao.getInstance().exists(apAlarmMessage)) {
                    //更新
                    BaseAlarmMessage temp = ApAlarmMessageDao.getInstance().getMessage(message.getAlarmMessageId());
                    if (temp != null) {
                        apAlarmMessage.setChecked(temp.getChecked());
                    }
                } else {
                    //添加
                    ApAlarmMessageDao.getInstance().insert(apAlarmMessage);
                    // Only newly inserted messages set the device's new-alarm flag, and only when
                    // isNewDevAlarm is true.
                    if (isNewDevAlarm)
                        AppConfig.setNewDevAlarm(message.getAlarmDeviceId(), true);
                }
            } else {
                generalAlarmMessage = (GeneralAlarmMessage) alarmMessage;
                message = generalAlarmMessage;

                //保存设备名称
                Device device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
                if (device != null)
                    message.setAlarmDeviceName(device.getDeviceName());

                if (ConfigDao.getInstance().exists(generalAlarmMessage)) {
                    //更新
                    GeneralAlarmMessage temp = ConfigDao.getInstance().getMessage(message.getAlarmMessageId());
                    if (temp != null) {
                        message.setChecked(temp.getChecked());
                        // General messages also keep the stored thumbnail in place of the incoming
                        // one.
                        generalAlarmMessage.setAlarmThumb(temp.getAlarmThumb());
                    }
                } else {
                    //添加
                    ConfigDao.getInstance().insert(generalAlarmMessage);
                    if (isNewDevAlarm)
                        AppConfig.setNewDevAlarm(message.getAlarmDeviceId(), true);
                }
            }
        }
    }
}
