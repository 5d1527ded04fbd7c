package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.DEVICE_PASSWORD;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lib.component.Finger;

/**
 * A firmware the cloud offers shows on the settings screen; confirming it upgrades the device (when
 * the screen reports success the device has the new version and nothing more is offered), unless
 * the camera is low on battery; the page tells when nothing is newer and when the upgrade succeeded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CloudUpgradeTest {
    @Test
    public void offeredFirmwareIsUpgraded() {
        signIn();
        Device device = device(SN, 2);
        device.setCapacity("CloudUpdate");
        DeviceManager.getInstance().updateDevice(device);
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        Easy4IpComponentApi.instance().offerFirmware(SN, "9.0.0", "https://firmware.example.com/cam.bin",
                Base64.getEncoder().encodeToString("Fixes".getBytes(StandardCharsets.UTF_8)));
        ActivityController<CloudUpgradeActivity> upgrade = openFromSettings();
        CloudUpgradeActivity screen = upgrade.get();
        assertEquals("9.0.0", ((TextView) screen.findViewById(R.id.latest_version)).getText().toString());
        Finger.tap(screen.findViewById(R.id.upgrade));
        // the battery is read first, then the upgrade is to be confirmed
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();

        // the cloud starts the upgrade; the screen polls its progress (every 2 s) until it ends
        waitFor(() -> cloudDevice.upgradePercent >= 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_panel).getVisibility());
        TextView message = screen.findViewById(R.id.upgrade_msg);
        String success = string(R.string.device_settings_cloud_upgrade_success);
        for (int i = 0; i < 100 && !success.equals(message.getText().toString()); i++) {
            idle();
        }
        assertEquals(success, message.getText().toString());
        upgrade.pause().stop().destroy();
        // the device has the offered version, and its settings row offers nothing more
        assertEquals("9.0.0", cloudDevice.version);
        SettingActivity again = start(SettingActivity.class, intent(SettingActivity.class, SN));
        TextView state = again.findViewById(R.id.device_settings_cloud_upgrade_state);
        waitFor(() -> string(R.string.device_setting_cloud_no_update).equals(state.getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.device_settings_cloud_upgrade_icon).getVisibility());
    }

    @Test
    public void upToDateFirmwareIsToldOnThePage() {
        signIn();
        device(SN, 2);
        ActivityController<CloudUpgradeActivity> upgrade = openFromSettings();

        assertShownWhole(upgrade.get().findViewById(R.id.upgrade_msg));
        assertEquals(string(R.string.device_settings_cloud_upgrade_no_version),
                ((TextView) upgrade.get().findViewById(R.id.upgrade_msg)).getText().toString());
        assertEquals(View.GONE, upgrade.get().findViewById(R.id.upgrade).getVisibility());
        upgrade.pause().stop().destroy();
    }

    /** A device without the cloud's own upgrade takes the package itself, with the account the app keeps for it. */
    @Test
    public void upgradeCarriedOutByTheCameraEndsInSuccessOnThePage() {
        signIn();
        Device device = device(SN, 2);
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                UnifiedApiProviders.getAccountProvider().getPasswordKey(), DEVICE_PASSWORD));
        DeviceManager.getInstance().updateDevice(device);
        SimulatedCamera.add(SN, "192.168.7.21").setAccount("admin", DEVICE_PASSWORD);
        Easy4IpComponentApi.instance().offerFirmware(SN, "9.0.0", "https://firmware.example.com/cam.bin", "");
        ActivityController<CloudUpgradeActivity> upgrade = openFromSettings();
        Finger.tap(upgrade.get().findViewById(R.id.upgrade));
        // the battery is read first, then the upgrade is to be confirmed
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();

        TextView message = upgrade.get().findViewById(R.id.upgrade_msg);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertShownWhole(message);
        assertEquals(string(R.string.device_settings_cloud_upgrade_success), message.getText().toString());
        upgrade.pause().stop().destroy();
    }

    /** The upgrade page as the device's settings open it, once they have the cloud's answer on the firmware. */
    static ActivityController<CloudUpgradeActivity> openFromSettings() {
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));
        TextView state = settings.findViewById(R.id.device_settings_cloud_upgrade_state);
        waitFor(() -> settings.findViewById(R.id.device_settings_cloud_upgrade_icon).getVisibility() == View.VISIBLE
                || state.length() > 0);
        click(settings, R.id.device_settings_cloud_upgrade);
        return Robolectric.buildActivity(CloudUpgradeActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /** Shown with a size, and whole on the screen: not hidden with a container or cut off. */
    static void assertShownWhole(View v) {
        idle();
        Rect seen = new Rect();
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(seen));
        assertEquals(v.getWidth() * v.getHeight(), seen.width() * seen.height());
    }

    @Test
    public void offerOfTheDeviceShownNotOfAnother() {
        signIn();
        device("6F02B3DPAZ0KTCH", 2);   // up to date, listed first on the account
        device(SN, 2);
        Easy4IpComponentApi.instance().offerFirmware(SN, "2.900.0000001.0.R", "https://firmware.example.com/cam.bin", "");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));

        waitFor(() -> settings.findViewById(R.id.device_settings_cloud_upgrade_icon).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) settings.findViewById(R.id.device_settings_cloud_upgrade_state)).getText().toString());
    }

    @Test
    public void hubCameraLowOnBatteryIsNotUpgraded() {
        signIn();
        Device hub = device(SN, 2);
        hub.setDeviceType(AppConstant.DEVICE_TYPE_HUB);
        DeviceManager.getInstance().updateDevice(hub);
        Easy4IpComponentApi.instance().addAccessory(SN, "HUBCAM01", "camera", 10);
        CloudUpgradeActivity screen = start(CloudUpgradeActivity.class, intent(CloudUpgradeActivity.class, SN)
                .putExtra("channelSN", "HUBCAM01").putExtra("channelID", 0));

        click(screen, R.id.upgrade);

        waitFor(() -> string(R.string.cloud_upgrade_lower_battery_tip).equals(lastToast()));
        // no confirmation is offered
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button));
    }
}
