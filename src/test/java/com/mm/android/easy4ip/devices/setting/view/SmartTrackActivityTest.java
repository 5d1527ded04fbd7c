package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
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
        cloudDevice.channelCapabilities.add("smartTrack");
        cloudDevice.channelAbilities.put(0, new java.util.HashMap<String, Boolean>());
        cloudDevice.channelAbilities.get(0).put("smartTrack", false);

        SmartTrackActivity screen = start(SmartTrackActivity.class, intent(SmartTrackActivity.class, SN));
        ListView list = screen.findViewById(R.id.device_settings_video_flip_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.device_settings_video_flip_icon).performClick();
        idle();

        assertEquals(Boolean.TRUE, cloudDevice.channelAbilities.get(0).get("smartTrack"));
    }
}
