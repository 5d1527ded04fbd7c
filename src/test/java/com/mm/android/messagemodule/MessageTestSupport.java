package com.mm.android.messagemodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.messagemodule.util.ForegroundTracker;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;


/**
 * What the message tests share: the application of the manifest, a fresh stand-in
 * cloud, a user logged in through the app's account provider, and a way to wait for work that
 * runs on worker threads and answers on the main looper.
 */
public final class MessageTestSupport {
    public static final String USER = "max@example.com";
    public static final String PASSWORD = "Secret123";

    private MessageTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's application (Easy4ipApplication) has set up config, folders, toasts,
        // images, the router and the app provider by now
        pointAppAt(app);
        Easy4IpCloud.get().reset();
        // login asks for the location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /**
     * Robolectric makes a new application for every test, while the router (its providers and
     * interceptors) and the preference store, like the app's process, keep the first one they
     * were started with: they are pointed at this test's application, and the app provider is
     * started again so that it follows this test's activities.
     */
    private static void pointAppAt(Application app) {
        try {
            set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            set(LogisticsCenter.class, "mContext", app);
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            ((Map<?, ?>) get(warehouse, null, "providers")).clear();
            for (Object interceptor : (List<?>) get(warehouse, null, "interceptors")) {
                ((IInterceptor) interceptor).init(app);
            }
            Field preferences = PreferenceUtils.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(PreferenceUtils.getInstance(app), null);
            Class<?> userManager = Class.forName("com.mm.android.usermodule.provider.UserInfoManager");
            set(userManager, "instance", null);
            // whether the app is in front is process-wide: activities of earlier tests never stopped
            set(ForegroundTracker.class, "foreground", false);
            set(ForegroundTracker.class, "instance", null);
            // the main screen sets the alive flag of the application class and counts unread kinds
            Easy4ipApplication.mainActivityAlive = false;
            MessageManager.clearUnread();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UnifiedApiProviders.getAppProvider().init();
    }

    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * After a test that started the main screen: the alive flag it sets on the application class
     * (and clears only when destroyed) would send later starts past the fingerprint screen.
     */
    public static void stop() {
        Easy4ipApplication.mainActivityAlive = false;
        MessageManager.clearUnread();
        try {
            set(ForegroundTracker.class, "foreground", false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the test user on the stand-in cloud (which keeps the hash the app sends) and logs in with it. */
    public static void logIn() {
        Easy4IpCloud.get().registerAccount(USER, HashUtils.hash(PASSWORD));
        final Message[] result = new Message[1];
        UnifiedApiProviders.getAccountProvider().loginWithCredentials(USER, PASSWORD, 0, 0, true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        result[0] = Message.obtain(msg);
                    }
                });
        waitFor(() -> result[0] != null);
        if (result[0].what != 1) {
            throw new AssertionError("login failed: " + result[0].arg1);
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds (at most 5 s of real time). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // the main looper's clock moves on with the waiting, so delayed posts run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
