package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connecting a cloud device to a Wi-Fi network with its password. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    @Test
    public void deviceJoinsTheChosenNetwork() {
        signIn();
        Device device = device(SN, 2);
        SimulatedCamera.add(SN, "192.168.7.22").addWifi("HomeNet", -50, 7, 0);
        WlanInfo home = new WlanInfo();
        home.setWlanSSID("HomeNet");
        home.setWlanAuthMode(7);

        Intent intent = intent(DevWifiPwdActivity.class, SN).putExtra("device", device).putExtra("wlanInfo", home);
        DevWifiPwdActivity screen = start(DevWifiPwdActivity.class, intent);
        ((EditText) screen.findViewById(R.id.device_settings_wifi_pwd)).setText("wifi-secret");
        screen.findViewById(R.id.device_settings_wifi_pwd_title).findViewById(R.id.title_right).performClick();
        idle();

        assertEquals("HomeNet", Easy4IpCloud.get().findDevice(SN).wifiSsid);
        assertTrue(screen.isFinishing());
    }
}
