/*
 * Checks the SD-card status screen against a simulated camera. Free and used space are read from
 * text views and compared with ValueUtils.formatSize of the expected byte counts. Formatting goes
 * through a confirmation dialog whose right button starts it. The tests pair device(SN, 0) with
 * the device SDK and device(SN, 2) with the cloud. The cloud tests therefore wait for the text to
 * fill rather than reading it at once. The last test takes the camera offline to fail one format,
 * then checks that a second attempt still succeeds.
 */
package com.mm.android.easy4ip.devices.setting.view;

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

import android.app.Dialog;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ValueUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Storage status of the SD card (device SDK and cloud paths), and formatting it after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Bytes per megabyte as a long. This keeps 12L * 1024 * MB at 12,884,901,888, which int
     * arithmetic would wrap, since it stops at 2,147,483,647.
     */
    private static final long MB = 1024L * 1024L;

    private static String text(StoreStatusActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cardSpaceIsShownAndFormatEmptiesIt() {
        signIn();
        // setDisk gets 32 * 1024 = 32768 MB and 12 * 1024 = 12288 MB. The asserts show the second
        // is free space, leaving 32768 - 12288 = 20480 MB (20 * 1024) used.
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.24").setDisk(32 * 1024, 12 * 1024);
        device(SN, 0);
        StoreStatusActivity screen = start(StoreStatusActivity.class, intent(StoreStatusActivity.class, SN));
        assertEquals(ValueUtils.formatSize(12L * 1024 * MB), text(screen, R.id.device_setting_disk_free));
        assertEquals(ValueUtils.formatSize(20L * 1024 * MB), text(screen, R.id.device_setting_disk_used));

        click(screen, R.id.device_settings_format_disk);
        // The format button only opens this dialog. The latest dialog is the confirmation, and its
        // right button is the one that formats.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_right_button).performClick();
        idle();

        // Equal volume and free space shows the whole card counts as free after formatting.
        assertEquals(camera.getDiskVolumeMb(), camera.getDiskFreeMb());
    }

    @Test
    public void cloudCameraShowsItsFreeAndUsedSpace() {
        signIn();
        SimulatedCamera.add(SN, "192.168.7.24").setDisk(32 * 1024, 12 * 1024);
        device(SN, 2);
        StoreStatusActivity screen = start(StoreStatusActivity.class, intent(StoreStatusActivity.class, SN));

        // On this path the free-space text fills some time after start, so the check waits until
        // it is non-empty before comparing.
        waitFor(() -> !text(screen, R.id.device_setting_disk_free).isEmpty());
        assertEquals(ValueUtils.formatSize(12L * 1024 * MB), text(screen, R.id.device_setting_disk_free));
        assertEquals(ValueUtils.formatSize(20L * 1024 * MB), text(screen, R.id.device_setting_disk_used));
    }

    @Test
    public void cloudFormatThatFailedCanBeTriedAgain() {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.24").setDisk(32 * 1024, 12 * 1024)
                .setAccount("admin", "Admin123");
        device(SN, 2);
        StoreStatusActivity screen = start(StoreStatusActivity.class, intent(StoreStatusActivity.class, SN));
        waitFor(() -> !text(screen, R.id.device_setting_disk_free).isEmpty());

        // Offline, the first format fails with the error toast. Waiting for that toast before
        // going back online keeps the failure from overlapping the retry.
        camera.setOnline(false);
        click(screen, R.id.device_settings_format_disk);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        waitFor(() -> string(R.string.device_settings_device_format_error).equals(lastToast()));
        camera.setOnline(true);
        // The retry uses the same button and dialog, showing the failed attempt did not leave the
        // screen unable to format.
        click(screen, R.id.device_settings_format_disk);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        waitFor(() -> string(R.string.device_settings_device_formated).equals(lastToast()));
    }
}
