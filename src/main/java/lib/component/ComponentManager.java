package lib.component;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Joins the app's components through the router: registers the route, provider and interceptor
 * tables that the router's annotation processor generated for this module (and the router's own),
 * then starts the router. The router finds its tables by scanning dex files on a device; a build
 * plugin registers them by name instead, which is what this does.
 */
public final class ComponentManager {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] TABLES = {
            ROUTES + "Root$$app", ROUTES + "Providers$$app", ROUTES + "Interceptors$$app",
            ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi"};

    private ComponentManager() {
    }

    public static void init(Application app) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                if (exists(table)) {
                    register.invoke(null, table);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("router tables", e);
        }
        ARouter.init(app);
    }

    /** A module with no interceptor (or no provider) has no such table. */
    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
