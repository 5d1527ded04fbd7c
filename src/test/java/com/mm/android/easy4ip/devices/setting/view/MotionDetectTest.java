/*
 * Tests the alarm switches of MotionDetectActivity against the cloud's record of the device. setUp
 * adds the device, gives channel 0 an empty ability map on the cloud, stores a push token and
 * marks the phone id as sent. Each test then puts a switch's starting value at false, taps the
 * switch and waits until the cloud holds true. Motion and human detect are read from
 * channelAbilities for channel 0, and PIR from the device-level abilities. One test closes the
 * screen while a reply is pending and checks that the switch stays unselected.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;

/** The alarm settings of a cloud camera: motion detect, human detect and PIR switches. */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectTest {
    /**
     * Cloud record whose ability maps the taps must change.
     */
    private Easy4IpCloud.Device cloudDevice;
    /**
     * Local device row returned by device(SN, 2); the PIR test edits it before the screen opens.
     */
    private Device device;

    @Before
    public void setUp() {
        signIn();
        device = device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // Channel 0 needs a map before the tests put starting values in with get(0).put.
        cloudDevice.channelAbilities.put(0, new HashMap<String, Boolean>());
        // the phone is registered for push and its id is on the device
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "push-token");
        AbilityHelper.setPhoneIdSend(true);
    }

    private MotionDetectActivity open() {
        // The device is read fresh from DeviceManager, so the extra carries any updates made
        // before opening; the channel number is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionDetectActivity.class)
                .putExtra("device", DeviceManager.getInstance().getDeviceBySN(SN)).putExtra("channelNum", 0);
        return start(MotionDetectActivity.class, intent);
    }

    @Test
    public void motionDetectSwitchIsSavedOnTheChannel() {
        cloudDevice.channelAbilities.get(0).put("motionDetect", false);
        MotionDetectActivity screen = open();

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        waitFor(() -> Boolean.TRUE.equals(cloudDevice.channelAbilities.get(0).get("motionDetect")));
    }

    @Test
    public void humanDetectSwitchIsSavedOnTheChannel() {
        Channel channel = ChannelManager.getInstance().findChannel(SN, 0);
        // Setting the HeaderDetect ability and the motionDetect alarm type on the stored channel
        // shows the human-detect row, which is asserted before the tap.
        channel.setAbility(Collections.singletonList("HeaderDetect"));
        channel.setAlarmTypes(Collections.singletonList("motionDetect"));
        ChannelManager.getInstance().updateChannel(channel);
        cloudDevice.channelAbilities.get(0).put("headerDetect", false);
        MotionDetectActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_settings_human_form_detection_layout).getVisibility());

        click(screen, R.id.device_settings_human_form_detection_switch);

        waitFor(() -> Boolean.TRUE.equals(cloudDevice.channelAbilities.get(0).get("headerDetect")));
    }

    @Test
    public void humanDetectReplyDoesNotReachTheScreenOnceItIsClosed() throws InterruptedException {
        Channel channel = ChannelManager.getInstance().findChannel(SN, 0);
        channel.setAbility(Collections.singletonList("HeaderDetect"));
        channel.setAlarmTypes(Collections.singletonList("motionDetect"));
        ChannelManager.getInstance().updateChannel(channel);
        cloudDevice.channelAbilities.get(0).put("headerDetect", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionDetectActivity.class)
                .putExtra("device", DeviceManager.getInstance().getDeviceBySN(SN)).putExtra("channelNum", 0);
        // Built with a controller instead of start, so the test can close the activity itself.
        ActivityController<MotionDetectActivity> controller = Robolectric.buildActivity(MotionDetectActivity.class, intent).setup();
        idle();
        View humanSwitch = controller.get().findViewById(R.id.device_settings_human_form_detection_switch);

        humanSwitch.performClick();
        // The cloud saves it while the main looper is held, so the reply is still on its way.
        for (int i = 0; i < 500 && !Boolean.TRUE.equals(cloudDevice.channelAbilities.get(0).get("headerDetect")); i++) {
            Thread.sleep(10);
        }
        // The screen is paused, stopped and destroyed before idle lets the queued reply run, so
        // the reply must not select the switch.
        controller.pause().stop().destroy();
        idle();

        assertFalse(humanSwitch.isSelected());
    }

    @Test
    public void pirSwitchIsSavedOnTheDevice() {
        // Giving the device the PIR type makes the PIR row visible, which is asserted before the
        // tap.
        device.setDeviceType(AppConstant.DEVICE_TYPE_PIR);
        DeviceManager.getInstance().updateDevice(device);
        cloudDevice.abilities.put("alarmPIR", false);
        MotionDetectActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_settings_alarm_message_pir_layout).getVisibility());

        click(screen, R.id.device_settings_alarm_message_pir);

        waitFor(() -> Boolean.TRUE.equals(cloudDevice.abilities.get("alarmPIR")));
    }
}
