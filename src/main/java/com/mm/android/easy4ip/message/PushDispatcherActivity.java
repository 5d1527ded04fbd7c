package com.mm.android.easy4ip.message;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry point for notification taps. It brings an existing app task forward, or starts
 * MainActivity, and always finishes itself.
 */
public class PushDispatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // A recent task whose base intent belongs to this package means the app is still running.
        // Its id is kept in appTaskId, and -1 means none was found.
        List<ActivityManager.RecentTaskInfo> recentTasks = myManager
                .getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        // detect task is alive or not
        int appTaskId = -1;
        if (recentTasks != null) {
            for (ActivityManager.RecentTaskInfo ti : recentTasks) {
                // Entries whose base intent has no component throw here and are skipped.
                try {
                    if (this.getApplicationContext().getPackageName()
                            .equals(ti.baseIntent.getComponent().getPackageName())) {
                        appTaskId = ti.id;
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }

        Intent intent = getIntent();
        Boolean fromPush = intent.getBooleanExtra("isPush", false);
        // While the main screen is alive a push is also re-sent as the
        // "com.mm.android.easy4ip.NotificationClickReceiver" broadcast with all extras.
        // MESSAGE_NOTIFY_TIME is copied as a long only when present.
        if (Easy4ipApplication.mainActivityAlive && fromPush) {
            Intent realIntent = new Intent();
            realIntent.putExtras(intent);
            realIntent.setAction("com.mm.android.easy4ip.NotificationClickReceiver");
            if (intent.getExtras() != null && intent.getExtras().containsKey(
                    "MESSAGE_NOTIFY_TIME")) {
                realIntent.putExtra("MESSAGE_NOTIFY_TIME",
                        intent.getLongExtra("MESSAGE_NOTIFY_TIME", 0L));
            }
            sendBroadcast(realIntent);
        }

        if (appTaskId != -1) {
            // MOVE_TASK_WITH_HOME places the home screen behind the task.
            myManager.moveTaskToFront(appTaskId, ActivityManager.MOVE_TASK_WITH_HOME);

            // While the main screen is alive the live task is only brought forward.
            if (!Easy4ipApplication.mainActivityAlive) {
                // notify MainActivity if task is alive
                intent.putExtra("isPushStart", true);
                EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.TYPE_NOTIFY, intent.getExtras()));
                ARouter.getInstance().build("/app/activity/MainActivity")
                        .with(intent.getExtras()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
            }
        } else {
            // With no live task, MainActivity starts in a new task with the push extras.
            ARouter.getInstance().build("/app/activity/MainActivity")
                    .with(getIntent().getExtras()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        }
        finish();
    }
}
