package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen of a cloud (platform 2) device: its toggles and delete reach the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Easy4IpCloud.Device cloudDevice;

    @Before
    public void setUp() {
        signIn();
        device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
    }

    @Test
    public void breathingLightToggleIsSavedOnTheDevice() {
        cloudDevice.capabilities.add("breathingLight");
        cloudDevice.abilities.put("breathingLight", false);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_settings_breathing_light_rl).getVisibility());

        click(screen, R.id.device_settings_breathing_light_icon);

        assertEquals(Boolean.TRUE, cloudDevice.abilities.get("breathingLight"));
        assertTrue(screen.findViewById(R.id.device_settings_breathing_light_icon).isSelected());
    }

    @Test
    public void smartTrackToggleIsSavedOnChannelZero() {
        cloudDevice.channelCapabilities.add("smartTrack");
        cloudDevice.channelAbilities.put(0, new java.util.HashMap<String, Boolean>());
        cloudDevice.channelAbilities.get(0).put("smartTrack", false);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_intelligent_tracking);

        assertEquals(Boolean.TRUE, cloudDevice.channelAbilities.get(0).get("smartTrack"));
    }

    @Test
    public void deleteUnbindsTheDeviceAndForgetsIt() {
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_delete_dev);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(Easy4IpCloud.get().findDevice(SN));
        assertFalse(DeviceManager.getInstance().containsDevice(SN));
        assertTrue(screen.isFinishing());
    }
}
