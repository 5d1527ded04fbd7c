package com.mm.android.easy4ip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host (README: "Start the app"): Robolectric creates the application the
 * manifest names, the launcher activity starts, the splash timer runs, and each activity that is
 * started in turn is brought up; it prints the activity on screen and its visible texts.
 * Not part of the test run (surefire leaves it out); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.mm.android.ISeeVideoHD");
        // as a user does at the first start: allow what the app asks for
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        "com.mm.android.ISeeVideoHD", android.content.pm.PackageManager.GET_PERMISSIONS)
                        .requestedPermissions);
        Class<?> launcher;
        try {
            launcher = Class.forName(launchClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + e.getMessage() + " is not in the build yet.");
            return;
        }
        Activity current = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            // the splash timer runs on the main looper; the router's interceptors on its own threads
            Intent next = null;
            for (int wait = 0; wait < 50 && next == null; wait++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (next == null) {
                    Thread.sleep(100);
                }
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            current = c.setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("On screen: " + current.getClass().getName());
        print(current.getWindow().getDecorView());
    }

    private static String launchClassName() {
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mm.android.ISeeVideoHD"), 0);
        if (info == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return info.activityInfo.name;
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
