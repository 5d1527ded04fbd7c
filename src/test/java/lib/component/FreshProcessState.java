package lib.component;

import com.company.NetSDK.SimulatedCamera;
import com.mm.easy4IpApi.Easy4IpCloud;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new application for every test, while the app's process-wide state lives on
 * in the test JVM. Before each test's application is made, this puts back the state a freshly
 * started process has, where the app keeps it keyed to the application of an earlier test: the
 * event bus (whose subscribers are screens of earlier tests), the main screen's debug flag, the
 * preference store's cached file (so a sign-in of an earlier test is not this application's), the
 * account's settings files, the file provider's roots (folders of an earlier test), the stand-ins'
 * state (cloud, LAN, play windows), the download queue and the app's worker pools (work of earlier
 * tests is stopped).
 * Nothing here may make a class whose static set-up needs the main looper: there is none yet.
 * Registered in META-INF/services; Robolectric calls it inside the test's sandbox.
 */
public class FreshProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            set("org.greenrobot.eventbus.EventBus", "defaultInstance", null, null);
            set("com.mm.android.mobilecommon.utils.PreferenceUtils", "preferences",
                    get("com.mm.android.mobilecommon.utils.PreferenceUtils$InstanceHolder", "instance"), null);
            set("com.mm.android.logic.utility.AppConfig", "prefs", null, null);
            set("com.mm.android.logic.prefs.AppPrefs", "prefs", null, null);
            // set by a main screen of an earlier test that was never destroyed
            set("com.mm.android.easy4ip.Easy4ipApplication", "mainActivityAlive", null, false);
            // the file provider's roots, made from an earlier test's data folders
            ((java.util.Map<?, ?>) get("androidx.core.content.FileProvider", "sCache")).clear();
            // the stand-ins: an empty cloud and LAN, no play windows of earlier tests
            Easy4IpCloud.get().reset();
            SimulatedCamera.reset();
            ((java.util.List<?>) get("com.lorreno.lcsdk.LCSDK_PlayWindow", "CREATED")).clear();
            // the download queue, which a fresh process has not made yet
            set("com.mm.android.playmodule.download.DownloadManager", "instance", null, null);
            // the app's small worker pools, so that work left by earlier tests takes none of
            // their places (the Rx pool drops its oldest waiting task when it is full)
            ThreadPoolExecutor rx = (ThreadPoolExecutor) get("com.mm.android.common.helper.RxSchedulers", "executor");
            set("com.mm.android.common.helper.RxSchedulers", "executor", null, new ThreadPoolExecutor(rx.getCorePoolSize(),
                    rx.getMaximumPoolSize(), rx.getKeepAliveTime(TimeUnit.MILLISECONDS), TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<Runnable>(rx.getQueue().size() + rx.getQueue().remainingCapacity()),
                    rx.getThreadFactory(), rx.getRejectedExecutionHandler()));
            rx.shutdownNow();
            ExecutorService pool = (ExecutorService) get("com.mm.android.mobilecommon.base.ThreadPool", "executor");
            if (pool != null) {
                set("com.mm.android.mobilecommon.base.ThreadPool", "executor", null, null);
                pool.shutdownNow();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(String type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
