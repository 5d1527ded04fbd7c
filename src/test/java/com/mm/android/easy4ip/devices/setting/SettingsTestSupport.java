package com.mm.android.easy4ip.devices.setting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


/**
 * What the settings tests share: the router joined as the application joins it, a fresh stand-in
 * cloud with a signed-in user, a device both bound there and stored locally, screens started as
 * the app starts them, and waiting for work that answers on the main looper.
 */
public final class SettingsTestSupport {
    public static final String USER = "ann@example.com";
    public static final String PASSWORD = "Secret123";
    public static final String SN = "6F02B3DPAZ0SET1";
    /** The admin password of cameras reached through the device SDK (platform other than 2). */
    public static final String DEVICE_PASSWORD = "Admin123";

    private SettingsTestSupport() {
    }

    /** A fresh cloud, the user signed in through the app's account provider. */
    public static Easy4IpCloud.Account signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Easy4IpCloud.get().reset();
        SimulatedCamera.reset();
        forgetLastTap();
        // login asks for the location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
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
            throw new AssertionError("login failed: " + result[0].arg1 + " " + result[0].obj);
        }
        return Easy4IpCloud.get().getCurrentAccount();
    }

    /** A fresh process has seen no tap yet, so the first tap of a test is never taken for a double tap. */
    private static void forgetLastTap() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A device bound to the signed-in account on the cloud and stored in the local database;
     * platform 2 goes through the cloud path, others through the device SDK (a simulated camera
     * on the LAN).
     */
    public static Device device(String sn, int platform) {
        if (platform != 2) {
            SimulatedCamera camera = SimulatedCamera.find(sn);
            if (camera == null) {
                camera = SimulatedCamera.add(sn, "192.168.7.21");
            }
            camera.setAccount("admin", DEVICE_PASSWORD);
        }
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().bindDevice(sn);
        Device device = new Device();
        device.setSN(sn);
        device.setDeviceName(cloudDevice.name);
        device.setDevPlatform(platform);
        device.setChannelCount(1);
        device.setIsOnline("true");
        device.setIsShared(0);
        device.setUserName("admin");
        device.setPassWord("");
        if (platform != 2) {
            // stored as the app stores it: encrypted with the account's password key
            device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                    UnifiedApiProviders.getAccountProvider().getPasswordKey(), DEVICE_PASSWORD));
            device.setPort("37777");
        }
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().insertChannel(cloudDevice.channelNames.get(0), sn, 0);
        return device;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent intent(Class<?> screen, String sn) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("devSN", sn);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper while worker threads answer (about 0.3 s). */
    public static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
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
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
