/*
 * Checks that a doorbell's Wi-Fi popup on the device tab reports the signal of the network the
 * cloud says the doorbell is on. The test simulates a camera that sees two networks, binds it on
 * the cloud as a doorbell on one of them, then opens the device tab. It taps the card's Wi-Fi icon
 * and reads the strength label in the popup. Finally it checks that the local device record took
 * over the network name.
 */
package com.mm.android.easy4ip.devicetab;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi icon of a doorbell's card: the Wi-Fi the doorbell is on and its signal, as the cloud has them. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellWifiTest {
    private static final String SN = "5G0123ABCD0501";

    @Test
    public void wifiIconShowsTheDoorbellsSignal() {
        signIn();
        // Two networks are simulated, one strong at -45 and one weak at -85, so the label proves
        // which network's signal was read.
        SimulatedCamera.add(SN, "192.168.7.42").addWifi("Home", -45, 4, 2).addWifi("Shed", -85, 4, 2);
        Easy4IpCloud.Device bell = Easy4IpCloud.get().bindDevice(SN);
        bell.devType = "Doorbell";
        bell.wifiSsid = "Home";
        RecyclerView list = startDeviceTab().findViewById(R.id.device_list);
        // The list fills asynchronously, so the click below waits until exactly one card, the
        // bound doorbell, is shown.
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.wifi_img).performClick();
        // The popup is not attached to the card, so it is read through the application shadow's
        // latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView strength = popup.findViewById(R.id.device_wifi_strength);
        // -45 dBm on the doorbell's network: a strong signal
        waitFor(() -> string(R.string.device_list_wifi_preferable).contentEquals(strength.getText()));
        // The network name set on the cloud binding is expected to reach the locally stored device
        // found by the same serial.
        assertEquals("Home", DeviceManager.getInstance().getDeviceBySN(SN).getWifiSSID());
    }
}
