/*
 * Tests the alarm-message switch pages against a simulated LAN camera. Two tests store a push
 * token and turn on the phone-id ability, tap the motion-detection switch, and wait until the
 * camera holds a push subscription. The third leaves the token unset and expects an error toast
 * and no subscription. The multi-channel case reaches the switch page through the settings page
 * and the channel list, so the channel picked there is the one subscribed.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.company.NetSDK.NET_EVENT_SUBSCRIBE;
import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alarm messages of LAN cameras: switching motion alarms on (for the chosen channel) subscribes the phone on the camera, given a push token. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageSwitchTest {
    @Test
    public void motionAlarmSwitchSubscribesThePhoneOnTheCamera() {
        signIn();
        device(SN, 0);
        // The simulated camera under this serial is where a subscription must appear.
        SimulatedCamera camera = SimulatedCamera.find(SN);
        // The push token is kept in preferences under google_push_token; the third test leaves it
        // unset.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "push-token");
        // Phone-id sending is turned on together with the token in both subscribing tests.
        AbilityHelper.setPhoneIdSend(true);
        AlarmMessageSwitchActivity screen = start(AlarmMessageSwitchActivity.class, intent(AlarmMessageSwitchActivity.class, SN));

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        // Polled rather than asserted at once, since the subscription need not be in place when
        // the click returns.
        waitFor(() -> !camera.getPushSubscriptions().isEmpty());
    }

    @Test
    public void secondChannelIsSubscribedFromTheChannelList() {
        signIn();
        // A two-channel simulated camera is added before device() is called for the same serial.
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.28").setChannelCount(2);
        Device device = device(SN, 0);
        device.setChannelCount(2);
        // The local device is made multi-channel with a channel count of 2, and a second channel
        // named Yard is inserted at index 1, so the channel list has two rows.
        device.setDeviceType(AppConstant.DEVICE_TYPE_MULTI_CHANNEL);
        DeviceManager.getInstance().updateDevice(device);
        ChannelManager.getInstance().insertChannel("Yard", SN, 1);
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "push-token");
        AbilityHelper.setPhoneIdSend(true);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));
        click(settings, R.id.device_settings_alarm_message);
        AlarmMessageChannelsActivity channels = start(AlarmMessageChannelsActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView list = channels.findViewById(R.id.device_settings_alarm_message_list);
        // Both channels must be listed before the row at position 1 is clicked.
        waitFor(() -> list.getAdapter().getCount() >= 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlarmMessageSwitchActivity screen = start(AlarmMessageSwitchActivity.class, shadowOf(channels).getNextStartedActivity());

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        waitFor(() -> !camera.getPushSubscriptions().isEmpty());
        // pstuSubscribes holds the events of the first subscription the camera recorded; nChnNum
        // is checked as the channel count and nIndexs as the channel indexes.
        NET_EVENT_SUBSCRIBE[] events = camera.getPushSubscriptions().get(0).pstuSubscribes;
        // one channel subscribed: the second
        assertEquals(1, events[0].nChnNum);
        assertEquals(1, events[0].nIndexs[0]);
    }

    @Test
    public void withoutAPushTokenNothingIsSubscribed() {
        signIn();
        device(SN, 0);
        SimulatedCamera camera = SimulatedCamera.find(SN);
        AlarmMessageSwitchActivity screen = start(AlarmMessageSwitchActivity.class, intent(AlarmMessageSwitchActivity.class, SN));

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        // Without a token, the tap is answered with the push error toast and nothing reaches the
        // camera.
        assertEquals(string(R.string.device_settings_push_google_error), lastToast());
        assertTrue(camera.getPushSubscriptions().isEmpty());
    }
}
