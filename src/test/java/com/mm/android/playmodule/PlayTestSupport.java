package com.mm.android.playmodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lorreno.lcsdk.LCSDK_PlayWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib.component.ComponentManager;

/**
 * What the play tests share: the router joined as the application joins it, a mounted card with room,
 * a recorded file to play, and waiting for work answered on the main looper.
 */
public final class PlayTestSupport {
    /** The cameras' admin password. */
    public static final String PASSWORD = "Admin123";

    private PlayTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO);
        restartRouter(app);
        forgetLastTap();
        com.mm.easy4ip.dhcommonlib.config.ConfigLoader.loadConfig(app);
        // the application's folders for snapshots, records and downloads
        com.mm.android.logic.utility.PathUtils.init(app);
        com.mm.android.logic.utility.PathUtils.init();
        // the application sets up the image loader for covers and thumbnails
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(app));
        }
        // A mounted card with room for snapshots and records.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                100000, 100000, 100000);
        // At home on Wi-Fi: no mobile-data tip before playing.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        return app;
    }

    /**
     * Robolectric makes a new application for every test, while the router (a static singleton)
     * keeps the one it was first started with, so screens it opens would start on an earlier
     * test's application; it starts again here with this test's application, as the app does.
     */
    private static void restartRouter(Application app) {
        try {
            java.lang.reflect.Field hasInit = com.alibaba.android.arouter.launcher.ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ComponentManager.init(app);
    }

    /** A fresh process has seen no tap yet, so the first tap of a test is never a "double tap". */
    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ViewUtils2.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in to a fresh stand-in cloud (login asks for the location), so that the cloud answers
     * the account's calls; addCameras comes after, since the stored device passwords take the
     * signed-in account's key.
     */
    public static void signIn() {
        com.mm.easy4IpApi.Easy4IpCloud.get().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        com.mm.easy4IpApi.Easy4IpCloud.get().registerAccount("play@example.com",
                com.mm.android.mobilecommon.utils.HashUtils.hash(PASSWORD));
        final android.os.Message[] result = new android.os.Message[1];
        com.mm.android.unifiedapimodule.UnifiedApiProviders.getAccountProvider().loginWithCredentials("play@example.com",
                PASSWORD, 0, 0, true, new android.os.Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        result[0] = android.os.Message.obtain(msg);
                    }
                });
        waitFor(() -> result[0] != null);
        if (result[0].what != 1) {
            throw new AssertionError("login failed: " + result[0].arg1);
        }
    }

    /**
     * One-channel cameras on the LAN (and nothing else), stored as the device list stores them; a
     * camera's channel uuid is sn$0$0.
     */
    public static void addCameras(String... sns) {
        com.company.NetSDK.SimulatedCamera.reset();
        com.mm.android.logic.db.DeviceManager.getInstance().deleteAll();
        int host = 31;
        for (String sn : sns) {
            com.company.NetSDK.SimulatedCamera.add(sn, "192.168.7." + host++).setAccount("admin", PASSWORD);
            com.mm.android.logic.db.Device device = new com.mm.android.logic.db.Device();
            device.setSN(sn);
            device.setDeviceName("Camera " + sn);
            device.setDevPlatform(0);
            device.setChannelCount(1);
            device.setIsOnline("true");
            device.setUserName("admin");
            // stored as the app stores it: encrypted with the account's password key
            device.setPassWord(com.mm.easy4IpApi.Easy4IpComponentApi.instance().AesEncrypt256(
                    com.mm.android.unifiedapimodule.UnifiedApiProviders.getAccountProvider().getPasswordKey(), PASSWORD));
            device.setPort("37777");
            com.mm.android.logic.db.DeviceManager.getInstance().addDevice(device);
            com.mm.android.logic.db.ChannelManager.getInstance().setChannelNames(sn, new String[]{"Camera " + sn});
        }
    }

    /**
     * Signed in, a one-channel camera bound to the account and stored as the device list stores a
     * device of the cloud (platform 2: the app asks the cloud for its records and PTZ).
     */
    public static com.mm.android.logic.db.Device addCloudCamera(String sn) {
        signIn();
        addCameras(sn);
        com.mm.easy4IpApi.Easy4IpCloud.get().bindDevice(sn);
        com.mm.android.logic.db.Device device = com.mm.android.logic.db.DeviceManager.getInstance().getDeviceBySN(sn);
        device.setDevPlatform(2);
        com.mm.android.logic.db.DeviceManager.getInstance().updateDevice(device);
        return device;
    }

    /** The live stream the player was asked for last, for the camera, or null. */
    public static LCSDK_PlayWindow liveOf(String sn) {
        List<LCSDK_PlayWindow> created = LCSDK_PlayWindow.getCreated();
        for (int i = created.size() - 1; i >= 0; i--) {
            LCSDK_PlayWindow w = created.get(i);
            LCSDK_PlayWindow.Request r = w.getLastRequest();
            if (r != null && (r.kind.equals("playRTStream") || r.kind.equals("playDHRTStream"))
                    && sn.equals(r.args.get(0))) {
                return w;
            }
        }
        return null;
    }

    /** A file in the stand-in player's record format, seconds long. */
    public static File recordFile(File dir, String name, int seconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write("LCREC cam#0 0\n".getBytes(StandardCharsets.UTF_8));
            os.write(new byte[1024 * seconds]);
        }
        return file;
    }

    /** The player window last asked for a call of this kind (playLocalFile, playRTStream, ...), or null. */
    public static LCSDK_PlayWindow asked(String kind) {
        List<LCSDK_PlayWindow> created = LCSDK_PlayWindow.getCreated();
        for (int i = created.size() - 1; i >= 0; i--) {
            LCSDK_PlayWindow w = created.get(i);
            if (w.getLastRequest() != null && kind.equals(w.getLastRequest().kind)) {
                return w;
            }
        }
        return null;
    }

    /** The tool bar's sound button, by finger: the first tap turns the sound on, the second off; the button shows each. */
    public static void soundGoesOnAndOff(android.app.Activity activity, LCSDK_PlayWindow window) {
        android.view.View sound = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.sound);
        pauseBetweenTaps();
        lib.component.Finger.tap(sound);
        waitFor(() -> window.isAudioOn() && sound.isSelected());
        pauseBetweenTaps();
        lib.component.Finger.tap(sound);
        waitFor(() -> !window.isAudioOn() && !sound.isSelected());
    }

    /** Lets more than half a second pass, so the next tap isn't dropped as a double tap. */
    public static void pauseBetweenTaps() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper (and lets worker threads answer) until the condition holds; each check runs it once. */
    public static void waitFor(BooleanSupplier condition) {
        // on a busy machine worker threads may need longer: after 10 s of looper time the clock
        // stays put, and due work still runs, until 10 s of real time have passed
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; i < 100 || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            ShadowLooper.idleMainLooper(i < 100 ? 100 : 0, TimeUnit.MILLISECONDS);
            try {
                // worker threads answer in real time
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Noon of the day before: records placed then lie wholly in the past and on one day, whenever
     * the test runs; the screens show that day through their previous-day buttons.
     */
    public static long yesterdayNoon() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -1);
        day.set(java.util.Calendar.HOUR_OF_DAY, 12);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The first shown view of this type under root, or null. */
    public static <T extends android.view.View> T shown(android.view.View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = shown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
