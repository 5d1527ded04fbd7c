package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result screen of the add flow: a device bound to another account, and a failed bind whose
 * retry goes back a step.
 */
@RunWith(RobolectricTestRunner.class)
public class AddResultTest {

    @Test
    public void boundElsewhereAndFailedBind() {
        signIn();
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN("5G0123ABCD1101");

        AddDeviceNavigator.showAddDeviceStepWithTitle(capture, 40108, "frank@example.com");
        View result = waitForStep(activity, AddDevResultFragment.class).getView();
        assertEquals(String.format(string(R.string.add_devices_bound_other_user), "f***k@example.com"),
                text(result, R.id.add_device_result));
        assertEquals(View.GONE, result.findViewById(R.id.add_device_result_btn).getVisibility());

        AddDeviceNavigator.showAddDeviceStep(waitForStep(activity, AddDevResultFragment.class), 20400);
        idle();
        result = step(activity).getView();
        assertEquals(string(R.string.add_device_bind_failed) + "(20400)", text(result, R.id.add_device_result));
        assertEquals(string(R.string.add_device_bind_try_again), text(result, R.id.add_device_result_btn));
        // "try again" goes back a step
        click(result, R.id.add_device_result_btn);
        assertEquals(String.format(string(R.string.add_devices_bound_other_user), "f***k@example.com"),
                text(step(activity).getView(), R.id.add_device_result));
    }
}
