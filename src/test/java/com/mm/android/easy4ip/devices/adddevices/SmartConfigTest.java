/*
 * Runs the smart-config way of adding a Wi-Fi camera through the add-device steps, against a
 * simulated camera that waits for Wi-Fi credentials. The first test reaches the flow by typing the
 * serial by hand, then choosing the Wi-Fi camera type and the Wi-Fi selector. It shows the network
 * guide refusing to go on until the phone is on Wi-Fi. It then sends the phone's network and a
 * password, and expects the time-zone step. The second test opens the smart-config step directly
 * for a serial no camera answers to. It then moves the clock forward until the result step shows.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.SmartConfigFragment;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.SmartConfigResultFragment;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.WifiPasswordFragment;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a camera over Wi-Fi by smart config: the phone first off Wi-Fi (network guide), then the
 * credentials sent to the camera, which joins, is found on the LAN, initialised and bound; and the
 * countdown running out when no camera answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigTest {
    private static final String SN = "5G0123ABCD0601";

    /**
     * setup() takes the activity through create, start and resume, so the first step is ready for
     * waitForStep.
     */
    private static AddDevActivity start() {
        return Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
    }

    @Test
    public void cameraJoinsTheWifi() {
        signIn();
        // This camera is not on the LAN until it receives Wi-Fi credentials through smart config.
        SimulatedCamera camera = SimulatedCamera.addWaitingForWifi(SN, "192.168.7.61");
        AddDevActivity activity = start();
        // The manual-entry button is used instead of a scan, which leads to the serial-number
        // step.
        click(waitForStep(activity, CaptureFragment.class).getView(), R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        type(sn, R.id.add_device_input_sn, SN);
        click(sn, R.id.add_device_sn_next);
        click(waitForStep(activity, ChooseTypeFragment.class).getView(), R.id.wifi_camera_type);
        click(waitForStep(activity, DeviceSelectorFragment.class).getView(), R.id.add_device_selector_wifi);

        View guide = waitForStep(activity, NetworkGuideFragment.class).getView();
        // The guide stays on screen after the no-Wi-Fi toast, so the same guide view is clicked
        // again once the phone is on Wi-Fi.
        click(guide, R.id.add_device_guide_next);
        assertEquals(string(R.string.add_devices_smartconfig_msg_no_wifi), lastToast());
        wifiConnected();
        click(guide, R.id.add_device_guide_next);
        click(waitForStep(activity, WifiGuideFragment.class).getView(), R.id.add_device_wifi_next);
        View password = waitForStep(activity, WifiPasswordFragment.class).getView();
        // The SSID field is filled with the network the phone is on.
        assertEquals("Home", text(password, R.id.add_device_wifi_ssid));
        type(password, R.id.add_device_wifi_pwd, "home-pass");
        click(password, R.id.add_device_wifi_next);

        // the camera may answer while the click still runs, so the smart-config step itself is
        // not waited for: its result is
        waitForStep(activity, TimeZoneFragment.class);
        // Initialisation and the joined network prove that the credentials typed on the phone
        // reached the camera.
        assertEquals(true, camera.isInitialized());
        assertEquals("Home", camera.getJoinedWifi());
        assertEquals("home-pass", camera.getJoinedWifiPassword());
    }

    @Test
    public void countdownRunsOut() {
        signIn();
        // The phone is put on Wi-Fi before the screen opens, and the step is reached without the
        // guide.
        wifiConnected();
        AddDevActivity activity = start();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        // No simulated camera has this serial, so nothing can answer the smart-config broadcast.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN("5G0123ABCD0602");
        AddDeviceNavigator.showSmartConfigStep(capture, "Home", "home-pass");
        waitForStep(activity, SmartConfigFragment.class);
        // Moves the main looper's clock forward 125 seconds in one go, so delayed countdown
        // messages due in that span run without real waiting.
        ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
        waitForStep(activity, SmartConfigResultFragment.class);
    }
}
