package lib.component;

import static org.junit.Assert.assertNotNull;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router finds the generated tables that ComponentManager registers: a provider path answers. */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {
    @Test
    public void providerPathReturnsItsProvider() {
        ComponentManager.init(RuntimeEnvironment.getApplication());
        assertNotNull(UnifiedApiProviders.getStatisticsProvider());
    }
}
