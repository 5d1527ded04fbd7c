/*
 * Drives the smart-tracking screen under Robolectric against the in-memory cloud. Each test signs
 * in, registers the device, and seeds the cloud device's channel capability and its per-channel
 * ability map. It then starts the screen for the serial and reads rows straight from the list's
 * adapter. One test taps a row's icon and checks the cloud map. The other checks that a value
 * already stored through AbilityHelper marks its row.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smart tracking per channel: the channels that can track are listed and the switch reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class SmartTrackActivityTest {
    @Test
    public void switchingTrackingOnIsSavedForTheChannel() {
        signIn();
        device(SN, 2);
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // Seeds the capability and a false state for channel 0, so the TRUE read at the end can
        // only come from the tap.
        cloudDevice.channelCapabilities.add("smartTrack");
        cloudDevice.channelAbilities.put(0, new java.util.HashMap<String, Boolean>());
        cloudDevice.channelAbilities.get(0).put("smartTrack", false);

        SmartTrackActivity screen = start(SmartTrackActivity.class, intent(SmartTrackActivity.class, SN));
        ListView list = screen.findViewById(R.id.device_settings_video_flip_list);
        // The second test reads the adapter without this measure and layout step, so the row count
        // does not rest on it.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds a fresh row for channel 0, and clicking its icon acts as a tap on the
        // shown row. idle lets queued main-thread work finish before the cloud map is read.
        list.getAdapter().getView(0, null, list).findViewById(R.id.device_settings_video_flip_icon).performClick();
        idle();

        assertEquals(Boolean.TRUE, cloudDevice.channelAbilities.get(0).get("smartTrack"));
    }

    @Test
    public void trackingOnTheSecondChannelShowsOnItsRow() {
        signIn();
        Device device = device(SN, 2);
        // The local record and the cloud both say two channels, and channel 1 gets a row name.
        // That gives two rows even though only channel 0 has a cloud map entry.
        device.setChannelCount(2);
        DeviceManager.getInstance().updateDevice(device);
        ChannelManager.getInstance().insertChannel("Yard", SN, 1);
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        cloudDevice.channelCount = 2;
        cloudDevice.channelCapabilities.add("smartTrack");
        cloudDevice.channelAbilities.put(0, new java.util.HashMap<String, Boolean>());
        cloudDevice.channelAbilities.get(0).put("smartTrack", false);
        // switched on for channel 1 on an earlier visit
        AbilityHelper.setSmartTrack(SN, 1, true);

        SmartTrackActivity screen = start(SmartTrackActivity.class, intent(SmartTrackActivity.class, SN));
        ListView list = screen.findViewById(R.id.device_settings_video_flip_list);

        assertEquals(2, list.getAdapter().getCount());
        // Row 0 matches the cloud's false. Row 1 has no cloud entry and is selected from the value
        // AbilityHelper stored, so the two icons differ.
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.device_settings_video_flip_icon).isSelected());
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.device_settings_video_flip_icon).isSelected());
    }
}
