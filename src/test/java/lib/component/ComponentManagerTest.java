/*
 * Checks that the router is ready as soon as Robolectric creates the application. A provider
 * lookup returns an instance, and the path /UserModule/activity/UserLoginActivity starts
 * UserLoginActivity.
 */
package lib.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application starts the router through ComponentManager: a provider path answers with its
 * provider and an activity path opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {
    @Test
    public void routePathsReachTheirClasses() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(UnifiedApiProviders.getStatisticsProvider());
        // greenChannel skips the router's interceptors, so the start is recorded before navigation
        // returns and can be read without waiting.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().navigation(app);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
