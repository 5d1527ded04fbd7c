/*
 * Opens the add-device activity, then calls AddDeviceNavigator directly to jump to the result step
 * with a given return code, without walking the earlier steps. Before each jump the serial is
 * written to AddDeviceCache, where the flow keeps the device it is adding. The tests check the
 * text and button each code leads to, and where that button goes.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result screen of the add flow: a device bound to another account, a failed bind whose retry
 * goes back a step, and an added device whose "next" opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class AddResultTest {

    @Test
    public void boundElsewhereAndFailedBind() {
        signIn();
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        // The flow normally fills this from the scanned or typed serial; here it is set by hand.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN("5G0123ABCD1101");

        // Code 40108 with an account name shows that account masked: the part before @ keeps its
        // first and last letters with *** between them, so a five-letter name becomes one letter,
        // ***, one letter.
        AddDeviceNavigator.showAddResultStepWithTitle(capture, 40108, "frank@example.com");
        View result = waitForStep(activity, AddDevResultFragment.class).getView();
        assertEquals(String.format(string(R.string.add_devices_bound_other_user), "f***k@example.com"),
                text(result, R.id.add_device_result));
        assertEquals(View.GONE, result.findViewById(R.id.add_device_result_btn).getVisibility());

        // Shown from the result step itself, so the failure result goes on top of the first one
        // and going back returns to it.
        AddDeviceNavigator.showAddResultStep(waitForStep(activity, AddDevResultFragment.class), 20400);
        // The step keeps the same fragment type, so waitForStep would pass at once; idling lets
        // the new fragment replace the old before step() reads it.
        idle();
        result = step(activity).getView();
        // The code is appended in parentheses to the failure text, and the button reads try again.
        assertEquals(string(R.string.add_device_bind_failed) + "(20400)", text(result, R.id.add_device_result));
        assertEquals(string(R.string.add_device_bind_try_again), text(result, R.id.add_device_result_btn));
        // "try again" goes back a step
        click(result, R.id.add_device_result_btn);
        assertEquals(String.format(string(R.string.add_devices_bound_other_user), "f***k@example.com"),
                text(step(activity).getView(), R.id.add_device_result));
    }

    @Test
    public void addedDeviceOpensItsPreview() {
        signIn();
        String sn = "5G0123ABCD1102";
        // The device and its channel 0, named Yard, are stored before the flow starts, so the next
        // button has a stored channel to open.
        DeviceManager.getInstance().addDevice(AddDeviceNavigator.createDefaultDevice(sn, "Cam-pass9"));
        ChannelManager.getInstance().insertChannel("Yard", sn, 0);
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(sn);

        // Code 20000 gives the success text and a next button.
        AddDeviceNavigator.showAddResultStep(capture, 20000);
        View result = waitForStep(activity, AddDevResultFragment.class).getView();
        assertEquals(string(R.string.add_device_succeed), text(result, R.id.add_device_result));
        assertEquals(string(R.string.common_next), text(result, R.id.add_device_result_btn));
        click(result, R.id.add_device_result_btn);
        // The preview is looked for on the application's shadow, not the activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The channel id passed on is the serial with "$4$0" appended.
        assertEquals(sn + "$4$0", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getExtras().getString("CHANNEL_UUID"));
    }
}
