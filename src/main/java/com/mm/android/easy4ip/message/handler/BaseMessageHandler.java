/*
 * Template for turning one push message into a system notification. handleMessage saves the
 * current user id and asks the subclass to parse the payload. When that gives a message, it asks
 * the subclass for a Bundle, shows the notification and then calls the onNotified hook. The Bundle
 * keys notificationTitle, notificationTime and isNeedRing set the notification's text and channel.
 * The whole Bundle goes as extras to PushDispatcherActivity when the notification is tapped.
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
import android.os.Build;
import android.os.Bundle;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.PushDispatcherActivity;
import com.mm.android.logic.easy4ip.Easy4IpManager;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public abstract class BaseMessageHandler {

    /**
     * A null return means the message is ignored and no notification follows.
     */
    protected abstract UniMessageInfo parseMessage(Context context, String message);

    /**
     * Called only when SDK_INT is at least 26, where NotificationChannel exists.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createChannel() {
        String MSG_CHANNEL_NAME = "Push";
        String MESSAGE_CHANNEL_ID = "msg_channel_id";
        // This id equals the non-ring channel id in showNotification, which is how those
        // notifications reach this channel.
        NotificationChannel mChannel = new NotificationChannel(MESSAGE_CHANNEL_ID, MSG_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.setVibrationPattern(new long[]{100, 250, 100, 500});
        return mChannel;
    }

    private void showNotification(Context context, Bundle bundle) {
        // A missing key gives false; ApAlarmHandler and GeneralAlarmHandler never set it, so their
        // notifications use msg_channel_id.
        boolean isNeedRing = bundle.getBoolean("isNeedRing", false);
        String title = bundle.getString("notificationTitle");
        String contents = bundle.getString("notificationTime");

        Intent intent1 = new Intent();
        intent1.putExtras(bundle);
        intent1.setClass(context, PushDispatcherActivity.class);
        Notification notification = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        String MESSAGE_RING_CHANNEL_ID = "msg_ring_channel_id";
        String MESSAGE_CHANNEL_ID = "msg_channel_id";

        long[] vibrate = new long[]{100, 250, 100, 500};
        // From API 26 vibration comes from the channel, so the vibrate pattern is set on the
        // builder only for older releases.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new Notification.Builder(context, (isNeedRing ? MESSAGE_RING_CHANNEL_ID : MESSAGE_CHANNEL_ID));
        } else {
            mBuilder = new Notification.Builder(context).setVibrate(vibrate);
        }
        mBuilder.setTicker(title).setSmallIcon(R.drawable.small_icon).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true); //使notification在被触摸后，自动取消

        // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used there in
        // place of FLAG_UPDATE_CURRENT.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // The request code is the current time cut to int, so successive notifications get
        // separate PendingIntents that carry their own extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, (int) (System.currentTimeMillis()), intent1, flag));

        // The title comes from notificationTitle and the body text from notificationTime.
        mBuilder.setContentTitle(title)
                .setContentText(contents); //2行内容

        // build() exists from API 16; older releases fall back to the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }

        // Without a NotificationManager the built notification is dropped.
        if (manager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is registered on every call; creating a channel whose id already exists
            // does not add a second one.
            manager.createNotificationChannel(createChannel());
        }

        // The fixed id 2001 means each new alert replaces the one already shown instead of
        // stacking.
        manager.notify(2001, notification);
    }

    protected abstract Bundle buildNotificationBundle(Context context, String strSource, UniMessageInfo uniMessageInfo);

    /**
     * Hook run after a notification is shown; empty by default.
     */
    public void onNotified() {

    }

    public void handleMessage(Context context, String strSource, String messageStr) {
        // The signed-in user id is saved before parsing, whether or not the payload yields a
        // message.
        Easy4IpManager.getInstance().saveUserAccount(context, String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId()));

        UniMessageInfo uniMessageInfo = parseMessage(context, messageStr);
        if (uniMessageInfo != null) {
            Bundle bundle = buildNotificationBundle(context, strSource, uniMessageInfo);
            showNotification(context, bundle);
            onNotified();
        }
    }
}
