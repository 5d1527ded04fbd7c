/*
 * Covers renaming from two entry points: the device name through settings and device info, and a
 * channel name through the channel list. openRename walks through settings, device info and the
 * rename screen in turn. On the way it checks that device info shows the serial and the locally
 * stored name. save types a name and taps the title's right button. Accepted names must reach both
 * the simulated cloud and the local database, while a blank or over-long name leaves the cloud
 * name as it was.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Device info shows the device; renaming it or a channel reaches the cloud, blank and too long names do not. */
@RunWith(RobolectricTestRunner.class)
public class RenameDeviceTest {
    /**
     * Each screen is started from the intent the previous one recorded, so the test follows the
     * user's navigation instead of building the rename intent by hand.
     */
    private ModifyDevChannelNameActivity openRename() {
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));
        click(settings, R.id.device_settings_cover_name);
        DeviceInfoActivity info = start(DeviceInfoActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(SN, ((TextView) info.findViewById(R.id.device_settings_info_serial_sn_tx)).getText().toString());
        assertEquals(DeviceManager.getInstance().getDeviceBySN(SN).getDeviceName(),
                ((TextView) info.findViewById(R.id.device_settings_info_name_tx)).getText().toString());
        click(info, R.id.device_settings_info_device_name);
        Intent next = shadowOf(info).getNextStartedActivity();
        // Uses the intent that device info started, so the rename screen receives whatever extras
        // device info passes to it.
        return start(ModifyDevChannelNameActivity.class, next);
    }

    private static void save(ModifyDevChannelNameActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.common_edit_text_content)).setText(name);
        // The save action is the right button inside the rename screen's title bar.
        screen.findViewById(R.id.common_edit_text_title).findViewById(R.id.title_right).performClick();
        // Lets the main looper run the save and show any toast before the caller asserts.
        idle();
    }

    @Test
    public void newNameIsSavedOnTheCloudAndLocally() {
        signIn();
        device(SN, 2);
        ModifyDevChannelNameActivity screen = openRename();

        save(screen, "Front-door");

        assertEquals("Front-door", Easy4IpCloud.get().findDevice(SN).name);
        assertEquals("Front-door", DeviceManager.getInstance().getDeviceBySN(SN).getDeviceName());
        // isFinishing shows that the screen closed itself after the save succeeded.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankAndOverLongNamesAreRefused() {
        signIn();
        device(SN, 2);
        String before = Easy4IpCloud.get().findDevice(SN).name;
        ModifyDevChannelNameActivity screen = openRename();

        // A name made only of spaces is refused with the enter-name message, so the check looks
        // past whitespace.
        save(screen, "   ");
        assertEquals(string(R.string.device_settings_disk_input_device_name), lastToast());
        // 22 three-byte characters are 66 UTF-8 bytes, over the 64 a device name may take
        save(screen, "门门门门门门门门门门门门门门门门门门门门门门");
        assertEquals(string(R.string.common_over_limit), lastToast());

        // Both refused saves left the cloud name at the value it had before the screen opened.
        assertEquals(before, Easy4IpCloud.get().findDevice(SN).name);
    }

    @Test
    public void channelNameIsSavedOnTheCloudAndLocally() {
        signIn();
        Device device = device(SN, 2);
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // The cloud gets a second channel named after the device plus "-2". The local device count
        // and a local channel at index 1 are set to match, so both sides know channel 1.
        cloudDevice.channelCount = 2;
        cloudDevice.channelNames.add(cloudDevice.name + "-2");
        device.setChannelCount(2);
        DeviceManager.getInstance().updateDevice(device);
        ChannelManager.getInstance().insertChannel(cloudDevice.channelNames.get(1), SN, 1);
        // the channel list offers online channels that detect motion on the phone's side
        for (Channel channel : ChannelManager.getInstance().getChannels(SN)) {
            channel.setOnlineStatus(1);
            channel.setAbility(Collections.singletonList("MobileDetect"));
            ChannelManager.getInstance().updateChannel(channel);
        }
        ChannelListActivity list = start(ChannelListActivity.class,
                intent(ChannelListActivity.class, SN).putExtra("selectchanneltype", 202));
        ListView channels = list.findViewById(R.id.list);
        // Clicks row 1, the second channel, which opens the rename screen for channel index 1.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        ModifyDevChannelNameActivity screen = start(ModifyDevChannelNameActivity.class,
                shadowOf(list).getNextStartedActivity());

        save(screen, "Garage");

        // Index 1 on both sides confirms that the new name went to the clicked channel and not to
        // channel 0.
        assertEquals("Garage", cloudDevice.channelNames.get(1));
        assertEquals("Garage", ChannelManager.getInstance().findChannel(SN, 1).getName());
    }
}
