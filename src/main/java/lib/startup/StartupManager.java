package lib.startup;

import android.content.Context;

/**
 * Holds the application context for the app's internal libraries (the caches keep their
 * persistent entries in its files folder). The application calls init once at start.
 */
public class StartupManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Null before init.
     */
    public static Context getContext() {
        return appContext;
    }
}
