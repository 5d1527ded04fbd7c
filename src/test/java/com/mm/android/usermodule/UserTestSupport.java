package com.mm.android.usermodule;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.provider.UserInfoManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the user tests share (the application has set itself up): the router and the account cache
 * pointed at this test's application, a fresh stand-in cloud, location granted (login asks for
 * it), and a way to wait for the account calls, which run on worker threads and answer on the
 * main looper.
 */
public final class UserTestSupport {
    private UserTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        pointAppAt(app);
        Easy4IpCloud.get().reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /**
     * Robolectric makes a new application for every test, while the router and the account
     * cache, like the app's process, keep what they were first started with: they are pointed at
     * this test's application (providers made again, interceptors started again, no cached user,
     * no earlier tap).
     */
    private static void pointAppAt(Application app) {
        try {
            set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            set(LogisticsCenter.class, "mContext", app);
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            ((Map<?, ?>) get(warehouse, "providers")).clear();
            for (Object interceptor : (List<?>) get(warehouse, "interceptors")) {
                ((IInterceptor) interceptor).init(app);
            }
            set(UserInfoManager.class, "instance", null);
            // the double-tap guards remember the last tap, and Robolectric's clock starts each
            // test at the same time: a tap of an earlier test would make this test's first a repeat
            forgetTaps();
            // a main screen of an earlier test, never destroyed, leaves the application's alive
            // flag on, which would send a start past the fingerprint login
            Easy4ipApplication.mainActivityAlive = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The double-tap guards forget the last tap (a test taps quicker than a person). */
    public static void forgetTaps() {
        try {
            set(ViewUtils2.class, "lastClickTime", 0L);
            set(ClickUtils.class, "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * An account on the cloud, signed in through the login the app uses (the password as typed;
     * the cloud keeps its hash, as it does for accounts made in the app).
     */
    public static void signIn(String account, String password) {
        Easy4IpCloud.get().registerAccount(account, HashUtils.hash(password));
        final boolean[] done = {false};
        UnifiedApiProviders.getAccountProvider().loginWithCredentials(account, password, 0, 0, true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what != 1) {
                            throw new AssertionError("sign-in refused: " + msg.arg1);
                        }
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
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
