package com.mm.android.usermodule;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.toast.ToastUtils;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.config.ConfigLoader;

import org.robolectric.RuntimeEnvironment;

import lib.component.ComponentManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the user tests share: the router joined as the application joins it, a fresh stand-in
 * cloud, location granted (login asks for it), and a way to wait for the account calls, which run
 * on worker threads and answer on the main looper.
 */
public final class UserTestSupport {
    private UserTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // what the application sets up before any screen: raw/config, folders, toasts, router
        ConfigLoader.loadConfig(app);
        PathUtils.init(app);
        PathUtils.init();
        ToastUtils.init(app, null);
        ComponentManager.init(app);
        Easy4IpCloud.get().reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 5 s). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
