/*
 * Tracks whether any of the app's activities is visible, using lifecycle callbacks on one shared
 * instance. A count of started activities goes up in onActivityStarted and down in
 * onActivityStopped. The static flag is set true on start and resume, false on pause, and false on
 * stop only when the count reaches zero. isAppForeground reads the flag statically, so the flag
 * follows activity events only after this instance is registered with the application.
 */
package com.mm.android.messagemodule.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mm.android.mobilecommon.utils.LogUtils;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static boolean foreground;
    private static ForegroundTracker instance;
    /**
     * Started minus stopped activities. During a switch the next activity starts before the
     * previous one stops, so the count stays above zero.
     */
    private int startedCount = 0;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public static boolean isAppForeground() {
        LogUtils.debug("100001", "isAppForeground..........." + foreground);
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.debug("MessageLifecycleCallbacks", "onStart-->" + activity.getClass().getSimpleName() + foreground);
        //进入应用的活动，或者切换Activity
        startedCount++;
        foreground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debug("MessageLifecycleCallbacks", "onResumed-->" + activity.getClass().getSimpleName() + "true");
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.debug("MessageLifecycleCallbacks", "onPaused-->" + activity.getClass().getSimpleName() + "false");
        // Pausing clears the flag even during a switch between activities; the next activity's
        // start and resume callbacks set it again.
        foreground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.debug("MessageLifecycleCallbacks", "onStopped-->" + activity.getClass().getSimpleName() + startedCount);
        if (--startedCount == 0) {//处于后台
            foreground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
