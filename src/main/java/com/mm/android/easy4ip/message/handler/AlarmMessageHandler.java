/*
 * Turns an alarm push into a UniAlarmMessageInfo and puts it in front of the user. parseMessage
 * wakes the screen if it is off and copies the JSON fields into the info. It labels the info with
 * the stored device and channel names. It calls dispatchAlarm only when the device is known and
 * has at least one channel. dispatchAlarm posts a MessageEvent for the alarm type, then either
 * opens the message inside the app or calls showNotification, which builds a ringing system
 * notification through a channel made by buildChannel.
 */
package com.mm.android.easy4ip.message.handler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.receiver.NotificationClickReceiver;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.NumberUtils;
import com.mm.android.messagemodule.util.ForegroundTracker;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmMessageHandler extends BaseMessageHandler
{
    /**
     * Created lazily on the first getInstance call; the method is synchronized, so concurrent
     * first calls still build only one handler.
     */
    static private AlarmMessageHandler instance = null;

    public static synchronized AlarmMessageHandler getInstance()
    {
        if (instance == null)
        {
            instance = new AlarmMessageHandler();
        }
        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload)
    {
        // Stays empty when the device has no matching channel, so the label then ends with the
        // device name plus a single trailing space.
        String channelName = "";

        try
        {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // 获取是否处于锁屏或者休眠中
            boolean isScreenOn = pm.isScreenOn();
            // With ACQUIRE_CAUSES_WAKEUP, acquiring the lock turns the screen on; it is released
            // at once, so this lock does not keep the screen on afterwards.
            if (!isScreenOn)
            {
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                mWakelock.acquire();
                mWakelock.release();
            }

            LogUtils.log("32752", payload);
            JSONObject object = new JSONObject(payload);
            UniAlarmMessageInfo alarmInfo = new UniAlarmMessageInfo();


            // msgType is read after alarmtype, so when a payload carries both keys, msgType
            // becomes the alarm type.
            if (object.has("alarmtype"))
            {
                alarmInfo.setAlarmMessageType(object.getString("alarmtype"));
            }
            if (object.has("msgType"))
            {
                alarmInfo.setAlarmMessageType(object.getString("msgType"));
            }
            if (object.has("messageID"))
            {
                // messageID arrives as a string; a non-numeric value throws NumberFormatException,
                // which the JSONException catch below does not handle.
                alarmInfo.setId(Long.valueOf(object.getString("messageID")));
            }
            if (object.has("remark"))
            {
                alarmInfo.setRemark(object.getString("remark"));
            }
            if (object.has("time"))
            {
                // time is in epoch seconds: it is multiplied by 1000, written out as a UTC
                // "yyyy-MM-dd HH:mm:ss" string, and parsed back with the same pattern by
                // DateUtils.parseDate, whose result is stored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateTime = sdf.format(new Date(Long.valueOf(object.getString("time")) * 1000));
                alarmInfo.setTime(DateUtils.parseDate(dateTime, "yyyy-MM-dd HH:mm:ss").getTime());
            }
            if (object.has("id"))
            {
                alarmInfo.setToken(object.getString("id"));
            }
            if (object.has("did"))
            {
                alarmInfo.setDeviceId(object.getString("did"));
            }
            if (object.has("cid"))
            {
                alarmInfo.setChildId(object.getString("cid"));
            }

            // The device is looked up by the serial in "did"; the name is reset first so the info
            // never carries an old name when no device is found.
            Device device = DeviceManager.getInstance().getDeviceBySN(alarmInfo.getDeviceId());
            alarmInfo.setName("");

            if (device != null)
            {
                // cid is used as a channel index only when it is numeric; a non-numeric cid leaves
                // channelName empty.
                if (NumberUtils.isNumeric(alarmInfo.getChildId()))
                {
                    Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), Integer.valueOf(alarmInfo.getChildId()));
                    if (null != channel)
                    {
                        channelName = channel.getName();
                    }
                }
                // For example, a device named "Front" with channel "Door" gives the name "Front
                // Door".
                alarmInfo.setName(device.getDeviceName() + " " + channelName);
            }

            alarmInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            LogUtils.log("32752","msgArriveTime-> " + DateUtils.formatCurrentTime("%04d%02d%02d%02d%02d%02d"));

            // Payloads from an unknown device, or from a device with no channels, stop here: no
            // event is posted and nothing is shown.
            if (device != null && device.getChannelCount() > 0)
            {
                dispatchAlarm(context, alarmInfo, object.toString());
            }


        }
        catch (JSONException e)
        {
            // malformed payload, ignore
        }

        // Every path returns null, because delivery is done through dispatchAlarm rather than
        // through the returned message.
        return null;
    }

    /**
     * The raw JSON string travels with the event, so listeners get every field, not only those
     * copied into alarmInfo.
     */
    public void dispatchAlarm(Context context, UniAlarmMessageInfo alarmInfo, String msg)
    {
        EventBus.getDefault().post(new MessageEvent(MessageTextHelper.getEventName(alarmInfo.getAlarmMessageType()), msg));

        boolean bApp = ForegroundTracker.isAppForeground();
        boolean bMissCall = UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType());
        boolean bLock = LCConfiguration.isLock;

        // The message is opened in-app only when the app is in the foreground, the type is not
        // callNoAnswered (case-insensitive), and LCConfiguration.isLock is false. A missed call
        // with the app open therefore still gives a notification.
        if (bApp && !bMissCall && !bLock)
        {
            alarmInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            UnifiedApiProviders.getMessageProvider().openMessage(alarmInfo, false);
        }
        else
        {
            showNotification(context, alarmInfo, true);
        }
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String string, UniMessageInfo message)
    {
        // Returns no bundle, since this handler builds and posts its own notification in
        // showNotification.
        return null;
    }

    /**
     * Posts one notification under the fixed id 1002. Cancelling before notifying makes each new
     * alarm replace the previous one instead of stacking. On API 26 and later, the channel id
     * picked by withRing must match the id buildChannel creates.
     */
    private void showNotification(Context context, UniAlarmMessageInfo info, boolean withRing)
    {

        NotificationManager manager;
        Notification myNotify;
        manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
        {
            builder = new Notification.Builder(context, withRing ? "msg_ring_channel_id" : "msg_channel_id");
        }
        else
        {
            builder = new Notification.Builder(context);
        }

        // These extras are what NotificationClickReceiver gets on a tap; isPush is set to true
        // here and overwritten with false for callNoAnswered just below.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("message", info);
        intent.putExtra("devSN", info.getDeviceId());
        intent.putExtra("MESSAGE_NOTIFY_TIME", System.currentTimeMillis());
        intent.putExtra("isPush", true);
        intent.putExtra("talkCallId", true);
        if (UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(info.getAlarmMessageType()))
        {
            intent.putExtra("isPush", false);
        }

        PendingIntent contentIntent;
        // From API 31 a PendingIntent must declare its mutability. This branch uses FLAG_IMMUTABLE
        // with FLAG_UPDATE_CURRENT in place of FLAG_ONE_SHOT.
        if (Build.VERSION.SDK_INT >= 31)
        {
            // With request code 0 and the same receiver class, each call matches the earlier
            // PendingIntent, so FLAG_UPDATE_CURRENT replaces its extras with this alarm's.
            contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        String strTitle;
        // The three call types get a fixed door title; any other type shows its raw type string
        // followed by four spaces and the device/channel name.
        if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(info.getAlarmMessageType()) ||
                UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(info.getAlarmMessageType()) ||
                UniAlarmMessageType.callEvent.name().equalsIgnoreCase(info.getAlarmMessageType()))
        {
            strTitle = "Someone is at your door" + "   " + info.getName();
        }
        else
        {

            strTitle = info.getAlarmMessageType() + "    " + info.getName();
        }
        String strTime = DateUtils.formatTime(info.getTime(), "yyyy-MM-dd HH:mm:ss");
        LogUtils.log("110664-Call", "strTitle :" + strTitle + ",strTime:" + strTime);
        // This sound only takes effect on versions without channels; from API 26, the channel's
        // sound is what plays, which is why it is set again below.
        Uri defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg_ring);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.small_icon).setContentTitle(strTitle).setContentText(strTime).setAutoCancel(true).setSound(defaultSoundUri);
        // build() exists from API 16; older versions only offer getNotification().
        if (Build.VERSION.SDK_INT >= 16)
        {
            myNotify = builder.build();
        }
        else
        {
            myNotify = builder.getNotification();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Android keeps the sound and importance from a channel's first creation, so later
            // calls with the same id do not change them.
            NotificationChannel channel = buildChannel(withRing);
            if (withRing)
            {
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg_ring),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }

            manager.createNotificationChannel(channel);
        }
        manager.cancel(1002);
        manager.notify(1002, myNotify);
    }

    /**
     * Ring and silent channels form fixed pairs: withRing gives "msg_ring_channel_id"/"RingPush",
     * otherwise "msg_channel_id"/"Push". Both have high importance, a red light and a badge.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel buildChannel(boolean withRing)
    {
        NotificationChannel channel = new NotificationChannel(
                withRing ? "msg_ring_channel_id" : "msg_channel_id",
                withRing ? "RingPush" : "Push",
                NotificationManager.IMPORTANCE_HIGH);

        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);

        return channel;
    }
}
