/*
 * Exercises the settings screen of the cloud device that setUp registers, with one feature per
 * test. Most tests seed a capability, ability or setting on the simulated cloud device, open the
 * screen and click the matching control. They then check both the cloud value and the control's
 * selected state. The refused-toggle test instead unbinds the device so that the save fails. Other
 * tests compare deleting an owned device with dropping a share, check that a PIR camera is woken
 * when the screen opens, and decode the QR popup of a shared device back to its serial.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mm.android.ISeeVideoHD.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.easy4ip.devices.setting.SettingsTestSupport;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen of a cloud (platform 2) device: its toggles, wake-up, QR code and delete. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Cloud record of SN, looked up once per test in setUp so that seeding and checks touch the
     * same object.
     */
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
        // The breathing-light row is shown because the capability was seeded before the screen
        // opened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_settings_breathing_light_rl).getVisibility());

        click(screen, R.id.device_settings_breathing_light_icon);

        // The click stores true in the device's abilities map, flipping the seeded false.
        assertEquals(Boolean.TRUE, cloudDevice.abilities.get("breathingLight"));
        assertTrue(screen.findViewById(R.id.device_settings_breathing_light_icon).isSelected());
    }

    @Test
    public void refusedToggleKeepsItsStateAndShowsTheCode() {
        cloudDevice.capabilities.add("breathingLight");
        cloudDevice.abilities.put("breathingLight", false);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));
        // meanwhile the device left the account
        Easy4IpCloud.get().unbindDevice(Easy4IpCloud.get().getCurrentAccount(), SN);

        click(screen, R.id.device_settings_breathing_light_icon);

        // With the save refused, the icon stays unselected, matching the false that is still on
        // the cloud.
        assertFalse(screen.findViewById(R.id.device_settings_breathing_light_icon).isSelected());
        // The toast is the save-failed text followed by " (", so a failure code is appended in
        // parentheses after the message.
        assertTrue(SettingsTestSupport.lastToast().startsWith(SettingsTestSupport.string(R.string.common_msg_save_cfg_failed) + " ("));
    }

    @Test
    public void smartTrackToggleIsSavedOnChannelZero() {
        cloudDevice.channelCapabilities.add("smartTrack");
        // Channel abilities are kept per channel index, so channel 0 gets its own map before the
        // false value is put in it.
        cloudDevice.channelAbilities.put(0, new java.util.HashMap<String, Boolean>());
        cloudDevice.channelAbilities.get(0).put("smartTrack", false);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_intelligent_tracking);

        // The toggle is stored under channel 0, not in the device-wide abilities map.
        assertEquals(Boolean.TRUE, cloudDevice.channelAbilities.get(0).get("smartTrack"));
    }

    @Test
    public void soundLightAlarmToggleIsSavedOnTheDevice() throws Exception {
        cloudDevice.setting("things#").put("sound-light", "off");
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));
        // The sound-and-light row appears only after the "things#" setting has been read, so the
        // test waits for it before clicking.
        waitFor(() -> screen.findViewById(R.id.device_settings_audible_visual_alarm_layout).getVisibility() == View.VISIBLE);

        click(screen, R.id.device_settings_audible_visual_icon);

        // The seeded "off" becomes "on" in the same setting object.
        assertEquals("on", cloudDevice.setting("things#").getString("sound-light"));
        assertTrue(screen.findViewById(R.id.device_settings_audible_visual_icon).isSelected());
    }

    @Test
    public void deleteUnbindsTheDeviceAndForgetsIt() {
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_delete_dev);
        // Delete asks first, and the test confirms through the positive button of the latest alert
        // dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The cloud no longer knows the device, the local database has dropped it, and the screen
        // closes.
        assertNull(Easy4IpCloud.get().findDevice(SN));
        assertFalse(DeviceManager.getInstance().containsDevice(SN));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingASharedDeviceDropsOnlyItsShare() {
        // A second device is owned by another account and shared with USER, so the signed-in user
        // holds it only through a share.
        String sharedSn = "6F02B3DPAZSHAR1";
        Easy4IpCloud cloud = Easy4IpCloud.get();
        Easy4IpCloud.Account owner = cloud.registerAccount("bob@example.com", HashUtils.hash("Secret456"));
        cloud.bindDevice(owner, sharedSn, "admin", "");
        cloud.share(owner, sharedSn, SettingsTestSupport.USER);
        Device shared = new Device();
        shared.setSN(sharedSn);
        shared.setDeviceName("Bob's camera");
        shared.setDevPlatform(2);
        shared.setChannelCount(1);
        shared.setIsOnline("true");
        shared.setIsShared(1);
        // The local record is marked shared with setIsShared(1) before the screen opens; the test
        // then uses the shared-device delete control.
        DeviceManager.getInstance().addDevice(shared);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, sharedSn));

        click(screen, R.id.device_settings_delete_shared_dev);
        // The shared-delete confirmation is a common dialog whose right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        idle();

        // Only the share is gone: the device still exists on the cloud with no shares. The local
        // copy of the shared device is removed, and the user's own SN stays.
        assertTrue(cloud.findDevice(sharedSn).shares.isEmpty());
        assertFalse(DeviceManager.getInstance().containsDevice(sharedSn));
        assertTrue(DeviceManager.getInstance().containsDevice(SN));
    }

    @Test
    public void videoFlipIsSavedOnTheCloud() {
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_video_flip_icon);

        // One click sets the "direction" of channel 0 to "reverse".
        assertEquals("reverse", cloudDevice.setting("direction#0").optString("direction"));
        assertTrue(screen.findViewById(R.id.device_settings_video_flip_icon).isSelected());
    }

    @Test
    public void logCollectionToggleIsSavedOnTheDevice() {
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_collect_log_btn);

        // The log-collection button stores true under "collectLog" in the device abilities.
        assertEquals(Boolean.TRUE, cloudDevice.abilities.get("collectLog"));
    }

    @Test
    public void sleepingCameraIsWokenWhenItsSettingsOpen() {
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        // The device is stored as a PIR camera before the settings open, which is what the wake-up
        // check depends on.
        device.setDeviceType(AppConstant.DEVICE_TYPE_PIR_CAMERA);
        DeviceManager.getInstance().updateDevice(device);

        start(SettingActivity.class, intent(SettingActivity.class, SN));

        // The wait passes only at a count of exactly one wake-up.
        waitFor(() -> cloudDevice.wakeUps == 1);
    }

    @Test
    public void sharedDeviceShowsItsSerialAsQrCode() {
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        device.setIsShared(1);
        DeviceManager.getInstance().updateDevice(device);
        SettingActivity screen = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(screen, R.id.device_settings_info_serial_sn_img_shared);

        // The QR code is shown in a popup window, and Robolectric keeps the latest one opened on
        // the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView code = pop.getContentView().findViewById(R.id.device_settings_scan_code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance values into black and white before QRCodeReader
        // looks for the code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            assertEquals(SN, new QRCodeReader().decode(image).getText());
        } catch (Exception e) {
            // Decoding failures are checked exceptions, and wrapping them fails the test while
            // keeping the cause.
            throw new AssertionError(e);
        }
    }
}
