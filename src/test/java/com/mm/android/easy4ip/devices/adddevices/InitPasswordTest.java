/*
 * Walks the add-device screen to its first-password step and checks each input rule before one
 * successful initialisation, all on one simulated camera. A LAN search finds the camera first, so
 * its network info can be handed to the step. The camera then goes offline, and comes back online
 * only before the last, valid attempt. Each rejected attempt is judged by the latest toast.
 * Success is judged by the time-zone step appearing and by the camera holding the typed password.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's first password: while the camera can't be reached the screen stays, and its checks
 * answer (passwords differ, too short, bad e-mail); once they pass and the camera answers, it is
 * initialised with them and bound.
 */
@RunWith(RobolectricTestRunner.class)
public class InitPasswordTest {
    /**
     * The same serial is used for the simulated camera and for the add-device cache, so the step
     * works on that camera.
     */
    private static final String SN = "5G0123ABCD0501";

    @Test
    public void passwordChecksThenInit() {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.51");
        // A one-element array lets the search callback lambda store its result, since a lambda
        // cannot assign a captured local variable.
        final DEVICE_NET_INFO_EX[] found = new DEVICE_NET_INFO_EX[1];
        // The handle returned here is what StopSearchDevices needs to end the search.
        long search = INetSDK.StartSearchDevices((CB_fSearchDevicesCB) info -> found[0] = info);
        waitFor(() -> found[0] != null);
        INetSDK.StopSearchDevices(search);
        // Taken offline before the screen opens, so it stays unreachable through every rejected
        // attempt below.
        camera.setOnline(false);

        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        // The step is opened directly rather than by a scan, so the serial and an empty family are
        // put in the shared cache first.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(SN);
        AddDeviceCache.instance().getDeviceInfo().setDeviceFamily("");
        // Jumps from the capture step straight to the password step, passing the search result and
        // false as they stand.
        AddDeviceNavigator.showInitPasswordStep(capture, false, found[0]);
        View init = waitForStep(activity, InitPasswordFragment.class).getView();

        // The two values differ only in their last digit, so only the "passwords differ" check can
        // answer.
        type(init, R.id.add_device_init_new_pwd, "Pass-word1");
        type(init, R.id.add_device_init_confirm_pwd, "Pass-word2");
        click(init, R.id.add_device_init_ok);
        assertEquals(string(R.string.me_myprofile_password_different), lastToast());
        // "Pa1" matches in both fields but has three characters, so the length rule answers.
        type(init, R.id.add_device_init_new_pwd, "Pa1");
        type(init, R.id.add_device_init_confirm_pwd, "Pa1");
        click(init, R.id.add_device_init_ok);
        assertEquals(string(R.string.device_modify_password_rule_length), lastToast());
        type(init, R.id.add_device_init_new_pwd, "Pass-word1");
        type(init, R.id.add_device_init_confirm_pwd, "Pass-word1");
        // The password pair is now valid, but the reset address has no '@', so the e-mail check
        // answers.
        type(init, R.id.add_device_init_reset_way, "dora.example.com");
        click(init, R.id.add_device_init_ok);
        assertEquals(string(R.string.me_settings_feekback_error_email), lastToast());

        // Back online only now; the password fields keep their last valid values and only the
        // address changes.
        camera.setOnline(true);
        type(init, R.id.add_device_init_reset_way, "dora@example.com");
        click(init, R.id.add_device_init_ok);
        waitForStep(activity, TimeZoneFragment.class);
        assertEquals("Pass-word1", camera.getPassword());
    }
}
