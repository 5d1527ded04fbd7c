/*
 * Turns alarm type strings, message type strings and device model or class strings into
 * user-facing text, drawable resource ids, event names and device type names for the message
 * screens. Every method is static and keeps no state, so calls can come in any order. Each lookup
 * runs through an if/else chain of case-insensitive comparisons against enum constant names; the
 * first match wins, and otherwise a default is returned. The two text methods check their
 * arguments, and getMessageDescription falls back to getAlarmTypeText when a message carries no
 * description of its own.
 */
package com.mm.android.messagemodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType;

public class MessageTextHelper {
    /**
     * Needs both a context and a message; if either is null the literal "error" comes back instead
     * of a localized string.
     */
    public static String getMessageDescription(Context context, UniAlarmMessageInfo message) {
        if (context != null && message != null) {
            String description = message.getDescription();
            // TextUtils.isEmpty counts both null and "" as empty, so a message whose description
            // is missing or blank is labelled by its alarm type.
            if (TextUtils.isEmpty(description)) {
                return getAlarmTypeText(context, message.getAlarmMessageType());
            } else {
                return description;
            }
        }

        return "error";
    }

    public static String getLatestMessageText(Context context, UniChannelLatestMessageInfo message) {
        if (context != null && message != null) {
            // Unlike getMessageDescription, this reads no description at all, so the
            // latest-message text depends only on the alarm type.
            String description = getAlarmTypeText(context, message.getAlarmMessageType());
            return description;
        }

        return "error";
    }

    /**
     * Only a null context gives "error"; a null or unknown alarmType still gives the localized
     * unknown-alarm text.
     */
    public static String getAlarmTypeText(Context context, String alarmType) {
        if (context == null) {
            return "error";
        }
        // The unknown-alarm string is fetched first and kept unless a branch below overwrites it.
        String alarmTypeStr = context.getString(R.string.message_msgtype_unknownalarm);
        // equalsIgnoreCase compares against the constant's name(), so "ALARMPIR" and "alarmpir"
        // both match alarmPIR, and a null alarmType matches no branch because equalsIgnoreCase
        // returns false for null.
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_alarmpir);
        } else if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_videomotion);
        } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmType) ||
                UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmType)) {
            // lowPower and wireLessDevLowPower share one string.
            alarmTypeStr = context.getString(R.string.message_msgtype_wirelessdevlowpower);
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_movealarm);
        } else if (UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_nomovealarm);
        } else if (UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_nozigbeeair);
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_magnetomeralarm);
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_objectmoved);
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_sensorabnormal);
        } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(alarmType)) {
            // The human type joins the video motion string and the human detect string with no
            // separator between them.
            alarmTypeStr = context.getString(R.string.message_msgtype_videomotion) + context.getString(R.string.message_msgtype_humandetect);
        } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_opendoorabnormal);
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_beopeneddoor);
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_pressthedoor);
        } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_urgencyalarm);
        } else if (UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_wateralarm);
        } else if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_faultalarm);
        } else if (UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_checkalarm);
        } else if (UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_smokealarm);
        } else if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(alarmType)) {
            // cloudStorageStrategyExpire is shown with the package expiration content string
            // rather than a string of its own name.
            alarmTypeStr = context.getString(R.string.message_msgtype_packageexpirationcontent);
        } else if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(alarmType)) {
            alarmTypeStr = context.getString(R.string.message_msgtype_deviceshare);
        }

        return alarmTypeStr;
    }


    /**
     * Returns the thumbnail drawable for an alarm type, or the default cover if the type is not known.
     */
    public static int getCoverResId(String alarmType) {
        // Default thumbnail, kept for null, unknown, or any type with no branch here, such as
        // videoMotion, human or deviceShare.
        int ret = R.drawable.message_module_common_defaultcover_small;
        // Comparisons are case-insensitive on the enum names, in the same way as getAlarmTypeText.
        if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmType) ||
                UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_pir_lowbattery;
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmType) ||
                UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmType) ||
                UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmType)) {
            // moveAlarm, noMoveAlarm and alarmPIR all share the PIR alarm thumbnail.
            ret = R.drawable.message_module_message_pir_alarm;
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_openddoor;
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_moving;
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_dismantle;
        } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_maliciousopen;
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_open;
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_visitors;
        } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_emergencyalarm;
        } else if (UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_waterimmersion;
        } else if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_fault;
        } else if (UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_check;
        } else if (UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_smoke;
        } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmType)) {
            // electricity reuses the same low battery thumbnail as lowPower and
            // wireLessDevLowPower.
            ret = R.drawable.message_module_message_pir_lowbattery;
        }
        return ret;
    }

    /**
     * Picks a cover from the alarm type first; a recognised device class overrides it.
     */
    public static int getDeviceCoverResId(String alarmType, String deviceClass) {
        int ret;
        // Sets a base cover from the alarm type alone: alarmPIR, moveAlarm, noMoveAlarm and
        // lowPower get the PIR cover, and every other value, null included, gets the default.
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmType) || UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmType) || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmType) || UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmType)) {
            ret = R.drawable.message_module_message_cover_pir;
        } else {
            ret = R.drawable.message_module_common_defaultcover_small;
        }
        // A device class match replaces the base cover whatever the alarm type was. Each branch
        // accepts a model constant's getDeviceTypeStr() compared case-sensitively with equals, or
        // a class constant's compared case-insensitively. For example, alarmType "moveAlarm" first
        // sets the PIR cover, and a deviceClass equal to WP3's string then turns it into the wp3
        // cover.
        if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_wd1;
        } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_wm1;
        } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_wp2;
        } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_wp3;
        } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_we1;
        } else if (UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.SMARLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_lock;
        } else if (UniDeviceInfo.DeviceType.WL1.getDeviceTypeStr().equals(deviceClass)|| UniDeviceInfo.DeviceType.WATERDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_wl1;
        } else if (UniDeviceInfo.DeviceType.WS1.getDeviceTypeStr().equals(deviceClass) || UniDeviceInfo.DeviceType.SMOKEDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceClass)) {
            ret = R.drawable.message_module_message_cover_ws1;
        }
        // With no device class match, the base cover from the alarm type is returned unchanged.
        return ret;
    }

    /**
     * Returns an event key string for a new incoming message, or "" when nothing matches.
     */
    public static String getEventName(String msgType) {
        // The general and personal message cases come from the MsgType that
        // MessageManager.toMsgType resolves; the later cases compare the raw msgType string
        // instead.
        MsgType msgTypeEnum = MessageManager.toMsgType(msgType);
        String eventName = "";

        // The null check comes first so a string that resolves to no MsgType skips to the
        // UniAlarmMessageType name comparisons without calling ordinal() on null.
        if (msgTypeEnum != null && msgTypeEnum.ordinal() == MsgType.GeneralAlarmMessage.ordinal()) {
            eventName = "event_message_new_alarm_message";
        } else if (msgTypeEnum != null && msgTypeEnum.ordinal() == MsgType.UserPushMessage.ordinal()) {
            eventName = "event_message_new_personal_message";
        } else if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(msgType)) {
            eventName = "event_message_new_system_message";
        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(msgType)) {
            eventName = "event_message_new_video_message";
        } else if (UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(msgType)) {
            eventName = "event_message_new_unbind_message";
        }

        return eventName;
    }

    /**
     * Maps a device model name to its device type name, or "" if the model is not known.
     */
    public static String getDeviceTypeName(String deviceType) {
        // Stays "" when the model matches none of the branches below, including for null input.
        String deviceTypeStr = "";

        // The input is compared case-insensitively with the model constant's name(), and the
        // result is the class constant's name(), not its getDeviceTypeStr(); for example "wd1"
        // gives MAGNETOMER.name().
        if (UniDeviceInfo.DeviceType.WD1.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.MAGNETOMER.name();
        } else if (UniDeviceInfo.DeviceType.WP2.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.DEFENCE.name();
        } else if (UniDeviceInfo.DeviceType.WP3.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.CURTAINSENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WM1.name().equalsIgnoreCase(deviceType)
                || UniDeviceInfo.DeviceType.WR1.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.MOBILESENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WE1.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.URGENCYBUTTON.name();
        } else if (UniDeviceInfo.DeviceType.LOCK.name().equalsIgnoreCase(deviceType)) {
            // LOCK maps to SMARLOCK, the name as spelled in the enum.
            deviceTypeStr = UniDeviceInfo.DeviceType.SMARLOCK.name();
        } else if (UniDeviceInfo.DeviceType.WL1.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.WATERDETECTOR.name();
        } else if (UniDeviceInfo.DeviceType.WS1.name().equalsIgnoreCase(deviceType)) {
            deviceTypeStr = UniDeviceInfo.DeviceType.SMOKEDETECTOR.name();
        }

        return deviceTypeStr;
    }
}
