/*
 * Runs one wired camera through every step of the add flow on a phone joined to Wi-Fi, first with
 * no camera on the LAN and then with one. It checks the effects outside the screens: the camera
 * initialized, bound on the cloud and stored in the device table, the time zone the cloud stores
 * for it, and the device tab's list. Clicks idle the main looper briefly, and longer waits poll
 * until a step or a toast appears.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a camera on a network cable: serial number, type and connection choice, the LAN search
 * (none found, then found), the device's first password, binding, and time zone with summer time;
 * the camera is then bound on the cloud, stored, set up with the time zone, and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWiredDeviceTest {
    private static final String SN = "5G0123ABCD0301";

    @Test
    public void wiredCameraIsAdded() {
        signIn();
        wifiConnected();
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        click(waitForStep(activity, CaptureFragment.class).getView(), R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        type(sn, R.id.add_device_input_sn, SN);
        click(sn, R.id.add_device_sn_next);

        click(waitForStep(activity, ChooseTypeFragment.class).getView(), R.id.wifi_camera_type);
        click(waitForStep(activity, DeviceSelectorFragment.class).getView(), R.id.add_device_selector_wired);
        View wired = waitForStep(activity, AddWiredFragment.class).getView();
        // not on the cable yet: a minute's search finds nothing
        click(wired, R.id.add_devices_wired_next);
        // Advancing the main looper clock by 61 seconds lets the one-minute search end at once
        // rather than in real time.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> string(R.string.add_device_init_search_failed).equals(lastToast()));
        // The camera appears only after the failed search, so the second click finds it.
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.31");
        click(wired, R.id.add_devices_wired_next);

        View zone = waitForStep(activity, TimeZoneFragment.class).getView();
        // By the time zone step the camera has been initialized, bound on the cloud and stored
        // locally.
        assertTrue(camera.isInitialized());
        assertNotNull(Easy4IpCloud.get().findDevice(SN));
        assertNotNull(DeviceManager.getInstance().getDeviceBySN(SN));

        View summer = zone.findViewById(R.id.add_device_summer_time_switch);
        // Summer time starts switched on; the click turns it off before the preview button saves
        // the zone.
        assertTrue(summer.isSelected());
        click(zone, R.id.add_device_summer_time_switch);
        assertEquals(false, summer.isSelected());
        click(zone, R.id.add_device_time_zone_preview);
        waitFor(() -> activity.isFinishing());
        String timeZone = Easy4IpCloud.get().findDevice(SN).setting("timezone").toString();
        // With summer time off, the time zone setting stored on the cloud has an empty begin time;
        // the whole setting is the failure message.
        assertTrue(timeZone, timeZone.contains("\"beginSunTime\":\"\""));

        // A fresh device tab lists the stored devices: one row, named by its serial.
        final RecyclerView list = startDeviceTab().findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(SN, ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
    }
}
