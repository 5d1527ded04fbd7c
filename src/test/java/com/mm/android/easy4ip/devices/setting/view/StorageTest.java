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

import android.app.Dialog;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Storage status of the SD card, and formatting it after a confirmation (device SDK path). */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void cardSpaceIsShownAndFormatEmptiesIt() {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.24").setDisk(32 * 1024, 12 * 1024);
        device(SN, 0);
        StoreStatusActivity screen = start(StoreStatusActivity.class, intent(StoreStatusActivity.class, SN));
        assertFalse(((TextView) screen.findViewById(R.id.device_setting_disk_free)).getText().toString().isEmpty());

        click(screen, R.id.device_settings_format_disk);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_right_button).performClick();
        idle();

        assertEquals(camera.getDiskVolumeMb(), camera.getDiskFreeMb());
    }
}
