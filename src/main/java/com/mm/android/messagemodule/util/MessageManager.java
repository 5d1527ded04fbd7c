package com.mm.android.messagemodule.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageManager {
    /**
     * Cleared together with all notifications in clearNotifications.
     */
    private static Map<Integer, Integer> flagCache = new HashMap<>();
    /**
     * Holds one entry per message type, always with value 1, so it records which types are unread,
     * not how many messages are unread.
     */
    private static Map<String, Integer> unreadCounts = new HashMap<>();

    public static int getUnreadCount() {
        // Returns the number of message types with unread messages. For example, three alarms and
        // one system message give 2.
        return null == unreadCounts ? 0 : unreadCounts.size();
    }

    public static void markUnread(UniMessageInfo.MsgType msgType) {
        if (null == msgType) {
            return;
        }

        if (null == unreadCounts) {
            unreadCounts = new HashMap<>();
        }

        // Marking the same type again overwrites its entry and does not raise the count.
        unreadCounts.put(msgType.name(), 1);
    }

    public static void markRead(UniMessageInfo.MsgType msgType) {
        if (null == msgType) {
            return;
        }

        if (null == unreadCounts) {
            return;
        }

        unreadCounts.remove(msgType.name());
    }

    public static void clearUnread() {
        if (null == unreadCounts) {
            return;
        }

        unreadCounts.clear();
    }

    public static boolean hasNewMessage(String msgType, long newTimestamp, Context context) {
        long oldTimestamp = PreferenceUtils.getInstance(context).getLong(msgType);
        // NiceDay is compared the other way round: it counts as new only when the stored time is
        // later than the given one.
        if (TextUtils.equals(msgType, UniMessageInfo.MsgType.NiceDay.name())) {
            return oldTimestamp > newTimestamp;
        } else {
            return newTimestamp > oldTimestamp;
        }
    }

    /**
     * 创建告警消息
     */
    public static void saveAlarmMessage(long id, String deviceId, String channelId, long time) {
        // Order: clear the channel's stored alarms, store the message, reload that channel's alarms, then post the
        // unread-change event so listeners see the added message.
        UnifiedApiProviders.getMessageProvider().deleteChannelMessages(deviceId, channelId);
        UniAlarmMessageInfo msg = new UniAlarmMessageInfo();
        msg.setId(id);
        msg.setDeviceId(deviceId);
        msg.setChildId(channelId);
        msg.setTime(time);
        UnifiedApiProviders.getMessageProvider().handleAlarmMessage(msg);

        // The reload result is ignored, and the handler runs on the main looper.
        UnifiedApiProviders.getMessageProvider().loadMessageDetail(deviceId, channelId, new BaseMessageHandler(Looper.getMainLooper()) {
            @Override
            public void onMessage(Message msg) {

            }
        });
        EventBus.getDefault().post(new MessageEvent("event_message_unread_change"));
    }

    /**
     * The lists ask for the unread state to be counted again; Main recounts it and updates its
     * message tab on this event.
     */
    public static void refreshUnreadState(Context context) {
        EventBus.getDefault().post(new MessageEvent("event_message_unread_change"));
    }

    public static void updateTimestamp(String msgType, long timestamp, Context context) {
        PreferenceUtils.getInstance(context).putLong(msgType, timestamp);
    }

    public static void markAlarmQueried(UniAlarmMessageInfo msg) {
        if (null != msg) {
            int currentFlag = msg.getQueryFlag();
            // Bit 0x01 means queried. Other bits are kept: for example, 0x02 becomes 0x03.
            msg.setQueryFlag(currentFlag | 0x01);
        }
    }

    public static void markAlarmNotified(UniAlarmMessageInfo msg) {
        if (null != msg) {
            int currentFlag = msg.getQueryFlag();
            // Bit 0x02 means notified. Other bits are kept: for example, 0x01 becomes 0x03.
            msg.setQueryFlag(currentFlag | 0x02);
        }
    }

    public static void clearNotifiedFlag(UniAlarmMessageInfo msg) {
        if (null != msg) {
            int currentFlag = msg.getQueryFlag();
            msg.setQueryFlag(currentFlag & 0x02);
        }
    }

    public static void clearQueriedFlag(UniAlarmMessageInfo msg) {
        if (null != msg) {
            int currentFlag = msg.getQueryFlag();
            msg.setQueryFlag(currentFlag & 0x01);
        }
    }

    public static void clearNotifications(Context context) {
        // A null context does nothing, and the flag cache is left as it is.
        if (null == context) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only message ones.
        nm.cancelAll();
        flagCache.clear();
    }


    public static UniMessageInfo.MsgType toMsgType(String apType) {
        // Matches enum names ignoring case. A null or unrecognised type returns null, so callers
        // must handle null.
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(apType)) {
            return UniMessageInfo.MsgType.UserPushMessage;

        } else if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(apType)) {
            return UniMessageInfo.MsgType.SystemMessage;

        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(apType)) {
            return UniMessageInfo.MsgType.VideoMessage;

        } else if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.lowPower.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.human.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.alarmLocal.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.callEvent.name().equalsIgnoreCase(apType) ||
                UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(apType)) {
            return UniMessageInfo.MsgType.GeneralAlarmMessage;

        } else {

            return null;
        }
    }
}
