/*
 * Checks that each of three sensitivity screens loads the stored value, lets the user pick a new
 * one, and saves it to the simulated cloud device. The two level screens are checked through
 * savedStall, which reads the "stall" field of the channel's "motion#0" setting. The door-station
 * screen instead saves a "radius" in the "pir" setting. Each test first waits for the shown
 * starting value of 3, then changes it, taps save and polls the cloud, because saving is
 * asynchronous.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.DetectionSensitivityActivity;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The three sensitivity screens save the picked level (or range) on the cloud camera. */
@RunWith(RobolectricTestRunner.class)
public class SensitivityTest {
    /**
     * Cloud-side record of the test device, set in setUp after device() so that each test reads
     * and checks the same object.
     */
    private Easy4IpCloud.Device cloudDevice;

    @Before
    public void setUp() {
        signIn();
        device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
    }

    /**
     * Returns 0 while nothing is saved under "motion#0" or the record has no "stall" field. A wait
     * for 4 or 5 therefore keeps polling instead of failing on a null setting.
     */
    private int savedStall() {
        JSONObject motion = cloudDevice.settings.get("motion#0");
        return motion == null ? 0 : motion.optInt("stall");
    }

    @Test
    public void detectionSensitivityLevelIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionSensitivityActivity.class)
                .putExtra("device_id", SN).putExtra("channel_id", "0").putExtra("HAS_MOBILE_DETECT_ABILITY", true);
        DetectionSensitivityActivity<?> screen = start(DetectionSensitivityActivity.class, intent);
        // the level is read 100 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A new level is picked only after level 3 shows as selected, so the pick is not made on a
        // screen that is still loading.
        waitFor(() -> screen.findViewById(R.id.device_manager_sensitivity_3).isSelected());

        click(screen, R.id.device_manager_sensitivity_5);
        // Save is the right button of the screen's title bar.
        screen.findViewById(R.id.title).findViewById(R.id.title_right).performClick();

        waitFor(() -> savedStall() == 5);
    }

    @Test
    public void mdsSensitivityLevelIsSaved() {
        // This screen takes the channel as "channelNum" and the whole local Device record as an
        // extra, not just the serial.
        Intent intent = intent(MdsSensitiveActivity.class, SN).putExtra("channelNum", 0)
                .putExtra("device", DeviceManager.getInstance().getDeviceBySN(SN));
        MdsSensitiveActivity screen = start(MdsSensitiveActivity.class, intent);
        waitFor(() -> screen.findViewById(R.id.sensitivity_setting_3).isSelected());

        click(screen, R.id.sensitivity_setting_4);
        screen.findViewById(R.id.detection_sensitivity_title).findViewById(R.id.title_right).performClick();

        waitFor(() -> savedStall() == 4);
    }

    @Test
    public void doorStationMotionRangeIsSaved() throws Exception {
        Device door = DeviceManager.getInstance().getDeviceBySN(SN);
        // The local device is stored as a doorbell before the door-station motion screen opens.
        door.setDeviceType(AppConstant.DEVICE_TYPE_DOORBELL);
        DeviceManager.getInstance().updateDevice(door);
        VTOMotionActivity screen = start(VTOMotionActivity.class, intent(VTOMotionActivity.class, SN));
        SeekBar range = screen.findViewById(R.id.motion_range);
        // A progress of 3 shows that the stored range has been loaded before the bar is moved.
        waitFor(() -> range.getProgress() == 3);

        range.setProgress(5);
        click(screen, R.id.title_right);

        // Waits for the "pir" key first, so the radius is read only once the save has arrived.
        waitFor(() -> cloudDevice.settings.containsKey("pir"));
        assertEquals(5, cloudDevice.setting("pir").getInt("radius"));
    }
}
