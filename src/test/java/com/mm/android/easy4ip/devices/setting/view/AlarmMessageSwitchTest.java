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

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alarm messages of a LAN camera: switching motion alarms on subscribes the phone on the camera, given a push token. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageSwitchTest {
    @Test
    public void motionAlarmSwitchSubscribesThePhoneOnTheCamera() {
        signIn();
        device(SN, 0);
        SimulatedCamera camera = SimulatedCamera.find(SN);
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "push-token");
        AbilityHelper.setPhoneIdSend(true);
        AlarmMessageSwitchActivity screen = start(AlarmMessageSwitchActivity.class, intent(AlarmMessageSwitchActivity.class, SN));

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        waitFor(() -> !camera.getPushSubscriptions().isEmpty());
    }

    @Test
    public void withoutAPushTokenNothingIsSubscribed() {
        signIn();
        device(SN, 0);
        SimulatedCamera camera = SimulatedCamera.find(SN);
        AlarmMessageSwitchActivity screen = start(AlarmMessageSwitchActivity.class, intent(AlarmMessageSwitchActivity.class, SN));

        click(screen, R.id.device_settings_alarm_message_motion_detecion);

        assertEquals(string(R.string.device_settings_push_google_error), lastToast());
        assertTrue(camera.getPushSubscriptions().isEmpty());
    }
}
