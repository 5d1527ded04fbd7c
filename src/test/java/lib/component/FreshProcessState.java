package lib.component;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new application for every test, while the app's process-wide state lives on
 * in the test JVM. Before each test's application is made, this puts back the state a freshly
 * started process has, where the app keeps it keyed to the application of an earlier test: the
 * event bus (whose subscribers are screens of earlier tests), the preference store's cached file
 * (so a sign-in of an earlier test is not this application's) and the account's settings files.
 * Registered in META-INF/services; Robolectric calls it inside the test's sandbox.
 */
public class FreshProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            set("org.greenrobot.eventbus.EventBus", "defaultInstance", null, null);
            Class<?> prefs = Class.forName("com.mm.android.mobilecommon.utils.PreferenceUtils");
            Field instance = Class.forName("com.mm.android.mobilecommon.utils.PreferenceUtils$InstanceHolder")
                    .getDeclaredField("instance");
            instance.setAccessible(true);
            set(prefs.getName(), "preferences", instance.get(null), null);
            set("com.mm.android.logic.utility.AppConfig", "prefs", null, null);
            set("com.mm.android.logic.prefs.AppPrefs", "prefs", null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
