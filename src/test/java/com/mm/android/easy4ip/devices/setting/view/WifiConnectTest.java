/*
 * Walks from settings to the device's Wi-Fi list and then to the password screen, starting each
 * screen from the intent the previous one recorded. The simulated camera reports a single network.
 * The first test uses the cloud path and checks the SSID the in-memory cloud stores. The second
 * uses the device SDK path with a 63-character passphrase and checks the result the password
 * screen hands back.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi networks a cloud device sees, and connecting it to one with its password. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    @Test
    public void deviceJoinsTheNetworkChosenFromItsList() {
        signIn();
        device(SN, 2);
        SimulatedCamera.add(SN, "192.168.7.22").addWifi("HomeNet", -50, 7, 0);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));
        click(settings, R.id.device_settings_wifi_info);
        DevWifiListActivity list = start(DevWifiListActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView networks = list.findViewById(R.id.device_settings_wifi_list);
        // The list fills after the start call returns, so the test waits until exactly the one
        // added network is listed.
        waitFor(() -> networks.getAdapter().getCount() == 1);

        // Clicking the row through the ListView runs its item-click listener, which records the
        // password screen's intent.
        networks.performItemClick(networks.getAdapter().getView(0, null, networks), 0, 0);
        DevWifiPwdActivity screen = start(DevWifiPwdActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.device_settings_wifi_pwd)).setText("wifi-secret");
        // The title bar's right button submits the password. idle lets queued work finish before
        // the cloud is read.
        screen.findViewById(R.id.device_settings_wifi_pwd_title).findViewById(R.id.title_right).performClick();
        idle();

        assertEquals("HomeNet", Easy4IpCloud.get().findDevice(SN).wifiSsid);
        // Besides storing the SSID, the password screen closes itself after submitting.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceOnTheSdkTakesAWpaPassphraseOfMoreThan32Characters() {
        // WPA allows a passphrase of up to 63 printable characters, well past 32. The length
        // assert makes sure the literal still tests that upper end if it is edited.
        String passphrase = "my home network passphrase is sixty-three characters long, ok!!";
        assertEquals(63, passphrase.length());
        signIn();
        SimulatedCamera.add(SN, "192.168.7.22").addWifi("HomeNet", -50, 7, 0);
        device(SN, 0);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class, SN));
        click(settings, R.id.device_settings_wifi_info);
        DevWifiListActivity list = start(DevWifiListActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView networks = list.findViewById(R.id.device_settings_wifi_list);
        waitFor(() -> networks.getAdapter().getCount() == 1);

        networks.performItemClick(networks.getAdapter().getView(0, null, networks), 0, 0);
        DevWifiPwdActivity screen = start(DevWifiPwdActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.device_settings_wifi_pwd)).setText(passphrase);
        screen.findViewById(R.id.device_settings_wifi_pwd_title).findViewById(R.id.title_right).performClick();
        // On this path the join completes later, so the test waits for the screen to finish
        // instead of idling once.
        waitFor(screen::isFinishing);

        // the device took the network: the screen hands the passphrase back as saved
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned extra must equal the full 63-character passphrase, so a value cut short at
        // 32 characters would fail here.
        assertEquals(passphrase, shadowOf(screen).getResultIntent().getStringExtra("ssidPassword"));
    }
}
