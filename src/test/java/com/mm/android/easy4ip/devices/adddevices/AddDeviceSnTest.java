/*
 * Walks the add-device flow from the capture step to manual serial entry and checks what each
 * entry leads to: nothing typed, a seven-digit number, and a serial the signed-in account has
 * already bound. The click helper idles the main looper after each click, so toasts can be read
 * right after; only the change to the result step needs a wait.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a device by its serial number: the checks on the typed number and a device already bound. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSnTest {

    @Test
    public void serialNumberChecks() {
        signIn();
        // Bound to the signed-in account before the screen opens, so the last entry reaches the
        // already-bound case.
        Easy4IpCloud.get().bindDevice("5G0123ABCD0001");
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        View capture = waitForStep(activity, CaptureFragment.class).getView();
        click(capture, R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();

        click(sn, R.id.add_device_sn_next);
        assertEquals(string(R.string.add_devices_setup_hint_no_sn), lastToast());

        // A seven-digit entry is refused with the not-exist toast and the flow stays on this step.
        type(sn, R.id.add_device_input_sn, "1234567");
        click(sn, R.id.add_device_sn_next);
        assertEquals(string(R.string.add_device_sn_not_exist), lastToast());

        // Typed in lower case, it still reaches the bound-by-self result for the upper-case serial
        // bound above.
        type(sn, R.id.add_device_input_sn, "5g0123abcd0001");
        click(sn, R.id.add_device_sn_next);
        View result = waitForStep(activity, AddDevResultFragment.class).getView();
        assertEquals(string(R.string.add_device_bound_by_self), text(result, R.id.add_device_result));
        // The result button is GONE, so this result offers neither a retry nor a next step.
        assertEquals(View.GONE, result.findViewById(R.id.add_device_result_btn).getVisibility());
    }
}
