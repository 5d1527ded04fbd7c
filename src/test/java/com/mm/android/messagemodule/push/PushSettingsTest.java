/*
 * Toggles the push switch through the settings provider the router hands out and checks that each
 * value reads back. It starts off after start() with no login. clearPushConfig turns an enabled
 * switch off again.
 */
package com.mm.android.messagemodule.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.MessageSettingsApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push switch of the "me" settings, kept by the push config provider the router hands out. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
    private MessageSettingsApi settings;

    @Before
    public void setUp() {
        MessageTestSupport.start();
        settings = UnifiedApiProviders.getPushConfigProvider();
    }

    @Test
    public void pushSwitchesOnAndOffAndIsForgottenAtLogout() {
        assertFalse(settings.isPushEnabled());
        settings.setPushEnabled(true);
        assertTrue(settings.isPushEnabled());
        settings.setPushEnabled(false);
        assertFalse(settings.isPushEnabled());

        settings.setPushEnabled(true);
        // The switch is enabled just before clearing, so the final check shows the clear itself
        // turned it off.
        settings.clearPushConfig();
        assertFalse(settings.isPushEnabled());
    }
}
