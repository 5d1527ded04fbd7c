/*
 * Sets up a two-channel camera on the simulated device SDK and a matching local record with a
 * named second channel. It walks from the settings screen to the flip list through the intent the
 * settings screen recorded. It then taps channel 1's switch and waits until the camera's stored
 * VideoInOptions for that channel show the flip.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A two-channel camera on the device SDK: its flip row opens the per-channel list, whose switch flips that channel. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlipTest {
    @Test
    public void secondChannelIsFlippedOnTheCamera() throws Exception {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.26").setChannelCount(2);
        Device device = device(SN, 0);
        // The local channel count and channel 1's entry give the flip list a second row to tap at
        // index 1.
        device.setChannelCount(2);
        DeviceManager.getInstance().updateDevice(device);
        ChannelManager.getInstance().insertChannel("Yard", SN, 1);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));

        click(settings, R.id.device_settings_video_flip_layout);
        // The intent is not recorded right after the click, so the test waits for it before taking
        // it.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        VideoFlipActivity screen = start(VideoFlipActivity.class, next);
        ListView list = screen.findViewById(R.id.device_settings_video_flip_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.device_settings_video_flip_icon).performClick();

        // The text match needs the exact compact JSON form. Channel 0 is parsed instead, and its
        // false value shows only the tapped channel changed.
        waitFor(() -> camera.getConfig("VideoInOptions", 1).contains("\"bFlip\":true"));
        assertFalse(new JSONObject(camera.getConfig("VideoInOptions", 0)).getBoolean("bFlip"));
    }
}
