/*
 * Runs the doorbell's hotspot setup from serial entry to binding, twice, against a simulated
 * doorbell that sees one network called Home. The doorbell stays offline until the phone joins its
 * hotspot. After that, pausing and resuming the activity moves the flow on to the doorbell's
 * network list. Choosing the one entry and typing a password sends the credentials, which the test
 * reads back from the doorbell's WLan configuration as JSON. The first test follows on to binding
 * in the cloud. The second checks that a 63-character passphrase arrives whole.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellConnectHotFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellConnectResultFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellOpenHotFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellWifiDetailFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellWifiListFragment;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Adding a doorbell by its own hotspot (soft-AP): the phone joins "Doorbell-<SN>", the doorbell is
 * found and initialised there, lists the networks it sees, and gets the one chosen with its
 * password; the doorbell's light then confirms and it is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftApTest {
    /**
     * Both tests use this serial, and the hotspot name the phone joins is built from it.
     */
    private static final String SN = "5G0123ABCD0701";

    @Test
    public void doorbellJoinsTheChosenNetwork() throws Exception {
        signIn();
        wifiConnected();
        SimulatedCamera doorbell = SimulatedCamera.add(SN, "192.168.1.108");
        // The one network the doorbell reports, so its list should end up with exactly one entry;
        // the numbers are passed as they stand.
        doorbell.addWifi("Home", 80, 6, 4);
        // Offline until the phone joins the hotspot, so the doorbell cannot be found before that.
        doorbell.setOnline(false);
        // The controller is kept, not only the activity, so that pause and resume can be driven
        // later.
        ActivityController<AddDevActivity> controller = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup();
        AddDevActivity activity = controller.get();
        click(waitForStep(activity, CaptureFragment.class).getView(), R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        type(sn, R.id.add_device_input_sn, SN);
        click(sn, R.id.add_device_sn_next);
        click(waitForStep(activity, ChooseTypeFragment.class).getView(), R.id.doorbell_type);
        click(waitForStep(activity, DoorbellOpenHotFragment.class).getView(), R.id.step1_next_btn);

        // not on the doorbell's hotspot yet: the screen names it; then the user joins it
        View hot = waitForStep(activity, DoorbellConnectHotFragment.class).getView();
        doorbell.setOnline(true);
        joinWifi("Doorbell-" + SN, "192.168.1.108");
        // Pausing and resuming the activity, as leaving for the system's Wi-Fi settings and coming
        // back would, lets the hotspot step go on with the new connection.
        controller.pause().resume();

        ListView wifis = waitForStep(activity, DoorbellWifiListFragment.class).getView()
                .findViewById(R.id.doorbell_wifi_list);
        // The list fills once the doorbell answers, so its count is waited for. By then the
        // doorbell has been initialised.
        waitFor(() -> wifis.getCount() == 1);
        assertEquals(true, doorbell.isInitialized());
        // Clicks the single entry through the adapter's view at position 0, as a tap on it would.
        wifis.performItemClick(wifis.getAdapter().getView(0, null, wifis), 0, 0);
        View detail = waitForStep(activity, DoorbellWifiDetailFragment.class).getView();
        assertEquals("Home", text(detail, R.id.wifi_name));
        type(detail, R.id.wifi_pwd_edit, "home-pass");
        click(detail, R.id.wifi_connect_btn);

        View result = waitForStep(activity, DoorbellConnectResultFragment.class).getView();
        // Index -1 is passed as it stands; the first entry of stuWlanInfo is the network the
        // doorbell was told to join.
        JSONObject wlan = new JSONObject(doorbell.getConfig("WLan", -1)).getJSONArray("stuWlanInfo")
                .getJSONObject(0);
        assertEquals("Home", bytesText(wlan.getJSONArray("szSSID")));
        // szKeys holds one zero-ended byte array per key; the first key carries the typed
        // password.
        assertEquals("home-pass", bytesText(wlan.getJSONArray("szKeys").getJSONArray(0)));
        assertTrue(wlan.getBoolean("bEnable"));
        // Confirming on the result screen leads to binding; the cloud lookup then checks that the
        // doorbell was bound.
        click(result, R.id.wifi_success_btn);
        waitForStep(activity, TimeZoneFragment.class);
        assertNotNull(Easy4IpCloud.get().findDevice(SN));
    }

    @Test
    public void doorbellTakesAWpaPassphraseOfMoreThan32Characters() throws Exception {
        // WPA passphrases may have up to 63 characters; this test checks that all of them reach
        // the doorbell, not only the first 32.
        String passphrase = "my home network passphrase is sixty-three characters long, ok!!";
        assertEquals(63, passphrase.length());
        signIn();
        wifiConnected();
        SimulatedCamera doorbell = SimulatedCamera.add(SN, "192.168.1.108");
        doorbell.addWifi("Home", 80, 6, 4);
        doorbell.setOnline(false);
        ActivityController<AddDevActivity> controller = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup();
        AddDevActivity activity = controller.get();
        click(waitForStep(activity, CaptureFragment.class).getView(), R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        type(sn, R.id.add_device_input_sn, SN);
        click(sn, R.id.add_device_sn_next);
        click(waitForStep(activity, ChooseTypeFragment.class).getView(), R.id.doorbell_type);
        click(waitForStep(activity, DoorbellOpenHotFragment.class).getView(), R.id.step1_next_btn);
        waitForStep(activity, DoorbellConnectHotFragment.class);
        doorbell.setOnline(true);
        joinWifi("Doorbell-" + SN, "192.168.1.108");
        controller.pause().resume();

        ListView wifis = waitForStep(activity, DoorbellWifiListFragment.class).getView()
                .findViewById(R.id.doorbell_wifi_list);
        waitFor(() -> wifis.getCount() == 1);
        wifis.performItemClick(wifis.getAdapter().getView(0, null, wifis), 0, 0);
        View detail = waitForStep(activity, DoorbellWifiDetailFragment.class).getView();
        type(detail, R.id.wifi_pwd_edit, passphrase);
        click(detail, R.id.wifi_connect_btn);

        waitForStep(activity, DoorbellConnectResultFragment.class);
        JSONObject wlan = new JSONObject(doorbell.getConfig("WLan", -1)).getJSONArray("stuWlanInfo")
                .getJSONObject(0);
        assertEquals("Home", bytesText(wlan.getJSONArray("szSSID")));
        // The full 63 characters are compared, so any cut-off in the key field would fail here.
        assertEquals(passphrase, bytesText(wlan.getJSONArray("szKeys").getJSONArray(0)));
    }

    /** The text of a zero-ended byte field of the device's configuration. */
    private static String bytesText(JSONArray bytes) throws Exception {
        // Reads until the first zero or the end of the array, casting each number to a char, so
        // only one-byte characters come back whole. For example, [72,111,109,101,0,0] gives
        // "Home".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length() && bytes.getInt(i) != 0; i++) {
            sb.append((char) bytes.getInt(i));
        }
        return sb.toString();
    }
}
