/*
 * Drives the cover setting screen under Robolectric for a signed-in account with one device.
 * Tapping the custom cover option must finish the screen and leave AppConstant.modeDay in both
 * stores: the cloud's record of the device and the device row read back through DeviceManager.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cover of a device in the list: the chosen mode is kept by the cloud and locally. */
@RunWith(RobolectricTestRunner.class)
public class CoverSettingTest {
    @Test
    public void customCoverModeIsSaved() {
        signIn();
        device(SN, 2);
        // The cloud record is fetched before the screen opens, and imageType is read on this same
        // reference once the screen is done.
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        CoverSettingActivity screen = start(CoverSettingActivity.class, intent(CoverSettingActivity.class, SN));

        click(screen, R.id.cover_custom_layout);

        // Waiting for the screen to finish gives the save time to land before either store is
        // read; asserting right after the click could see the old mode.
        waitFor(screen::isFinishing);
        assertEquals(AppConstant.modeDay, cloudDevice.imageType);
        assertEquals(AppConstant.modeDay, DeviceManager.getInstance().getDeviceBySN(SN).getDevCoverMode());
    }
}
