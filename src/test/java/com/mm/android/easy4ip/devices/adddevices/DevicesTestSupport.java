package com.mm.android.easy4ip.devices.adddevices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.SimulatedCamera;
import com.mm.android.easy4ip.devicetab.DeviceTabFragment;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.toast.ToastUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.config.ConfigLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.component.ComponentManager;

/**
 * What the device tests share: the router joined as the application joins it, a fresh stand-in
 * cloud and LAN with a signed-in user and an empty device table, and waiting for work that answers
 * on the main looper (the looper clock runs on while waiting, so delayed steps come too).
 */
public final class DevicesTestSupport {
    public static final String USER = "dora@example.com";
    public static final String PASSWORD = "Secret123";

    private DevicesTestSupport() {
    }

    public static Easy4IpCloud.Account signIn() {
        closeDeviceTabs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // what the application sets up before any screen: raw/config, folders, toasts, images, router
        ConfigLoader.loadConfig(app);
        PathUtils.init(app);
        AbilityHelper.init(app);
        ToastUtils.init(app, null);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        restartRouter(app);
        Easy4IpCloud.get().reset();
        SimulatedCamera.reset();
        DeviceManager.getInstance().deleteAll();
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
        return Easy4IpCloud.get().getCurrentAccount();
    }

    /**
     * The router keeps the application it was first started with for as long as the test JVM
     * runs; screens it opens then go to an earlier test's application. It starts again here, with
     * this test's application, as the application starts it.
     */
    private static void restartRouter(Application app) {
        try {
            java.lang.reflect.Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ComponentManager.init(app);
    }

    /** The phone is on the Wi-Fi network "Home" (gateway 192.168.7.1). */
    public static void wifiConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        joinWifi("Home", "192.168.7.1");
    }

    /** The phone joins this Wi-Fi network; DHCP gives it this gateway. */
    public static void joinWifi(String ssid, String gateway) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        String[] p = gateway.split("\\.");
        dhcp.gateway = Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16
                | Integer.parseInt(p[3]) << 24;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    /**
     * Device tabs of earlier tests (their screens are never destroyed) stay on the event bus and
     * would refresh the device table on this test's events, while this test reads it.
     */
    @SuppressWarnings("unchecked")
    private static void closeDeviceTabs() {
        EventBus bus = EventBus.getDefault();
        synchronized (bus) {
            try {
                java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
                f.setAccessible(true);
                for (Object subscriber : new ArrayList<>(((Map<Object, ?>) f.get(bus)).keySet())) {
                    if (subscriber instanceof DeviceTabFragment) {
                        bus.unregister(subscriber);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device tab, hosted as the main screen hosts it; its view. */
    public static View startDeviceTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceTabFragment tab = new DeviceTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab.getView();
    }

    /** The step fragment AddDevActivity shows now. */
    public static Fragment step(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.mm.android.ISeeVideoHD.R.id.add_device_setup);
    }

    public static <T extends Fragment> T waitForStep(final FragmentActivity activity, final Class<T> type) {
        try {
            waitFor(() -> type.isInstance(step(activity)) && step(activity).getView() != null);
        } catch (AssertionError e) {
            Fragment now = step(activity);
            String result = now instanceof AddDevResultFragment && now.getView() != null
                    ? " (" + text(now.getView(), com.mm.android.ISeeVideoHD.R.id.add_device_result) + ")" : "";
            throw new AssertionError("waiting for " + type.getSimpleName() + ", showing " + now + result, e);
        }
        return type.cast(step(activity));
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /** Runs the main looper for a while (0.3 s of its clock) while worker threads answer. */
    public static void idle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out (last toast: " + lastToast() + ")");
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
