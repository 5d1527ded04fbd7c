package com.mm.android.messagemodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.robolectric.RuntimeEnvironment;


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
        Easy4IpCloud.get().reset();
        // login asks for the location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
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

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
