/*
 * Handles a tap on a push notification by bringing the app forward or starting it. It first looks
 * among recent tasks for one belonging to this package. If the main activity is alive it
 * rebroadcasts the notification extras. It then either moves the found task to the front, clearing
 * the background-start permission flag if the app is still in the background 1.5 s later, or, with
 * no task found, launches PushDispatcherActivity in a new task.
 */
package com.mm.android.easy4ip.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.message.PushDispatcherActivity;
import com.mm.android.messagemodule.util.ForegroundTracker;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {

    public NotificationClickReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> runningProcesses = activityManager.getRecentTasks(Integer.MAX_VALUE, 2);
        int appTaskId = -1;
        if (null != runningProcesses) {
            // A task whose base intent has no component throws here and the catch skips it, so
            // appTaskId stays -1 only when no task of this package is found.
            for (ActivityManager.RecentTaskInfo taskInfo : runningProcesses) {
                try {
                    if (context.getApplicationContext().getPackageName().equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                        appTaskId = taskInfo.id;
                        break;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }

        Boolean isPush = false;
        if (null != intent) {
            isPush = intent.getBooleanExtra("isPush", false);
        }

        if (Easy4ipApplication.mainActivityAlive && null != isPush && isPush) {

            Intent debugIntent = new Intent();
            // Written on the incoming intent before its extras are copied, so the rebroadcast
            // carries it.
            intent.putExtra("fromBack", appTaskId != -1);
            debugIntent.putExtras(intent);
            debugIntent.setAction("com.mm.android.easy4ip.NotificationClickReceiver");
            if (intent.getExtras().containsKey("MESSAGE_NOTIFY_TIME")) {
                // Re-read as a long, so a value of another type under this key becomes 0.
                debugIntent.putExtra("MESSAGE_NOTIFY_TIME", intent.getLongExtra("MESSAGE_NOTIFY_TIME", 0));
            }
            context.sendBroadcast(debugIntent);
        }

        if (appTaskId != -1) {
            if (!ForegroundTracker.isAppForeground()) { //后台才需要主动切换，前台则认为切换完成
                activityManager.moveTaskToFront(appTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
                // 1.5s 后判断切换是否成功
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isForeground = ForegroundTracker.isAppForeground();

                        // Reaching the foreground within the delay counts as success and leaves
                        // the flag alone.
                        if (isForeground) return;

                        LogUtils.log("225650", "切换前台后，延迟检查是否切换成功，如未成功，则打开应用信息页面，引导用户打开“后台弹窗”权限" + isForeground);
                        PreferenceUtils.getInstance(context).putBoolean(LCConfiguration.BG_START_PERMISSION_KEY, false);
                    }
                }, 1500);
            }
            // With the task present but no live main activity, the extras go out as an event bus
            // event instead of the broadcast above.
            if (!Easy4ipApplication.mainActivityAlive) {
                intent.putExtra("isPushStart", true);
                EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.NOTIFICATION_CLICK, intent.getExtras()));
            }
        } else {
            intent.putExtra("isPushStart", true);
            intent.setClass(context, PushDispatcherActivity.class);
            // The context here belongs to a receiver, not an activity, so starting an activity
            // needs the new-task flag.
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
