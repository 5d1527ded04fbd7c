/*
 * Covers the device login and bind steps against a simulated camera on the LAN. The first test
 * goes from the typed serial through the login screen and the security-code dialog to the time
 * zone step. The second jumps straight to the login step on the cable path and compares the
 * camera's new password with the one the next screen receives, decrypted with the account's AES
 * key.
 */
package com.mm.android.easy4ip.devices.adddevices;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A camera already set up on the LAN: the device login (wrong password shows the attempts left,
 * an empty one the hint), then binding with the security code the camera asks for (a wrong one is
 * refused); on the cable, the login gives the camera a random password that the device keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginBindTest {
    private static final String SN = "5G0123ABCD0401";

    @Test
    public void loginThenBindWithCode() {
        signIn();
        // The camera refuses the password the login screen tries first and asks for a security
        // code when it is bound.
        SimulatedCamera.add(SN, "192.168.7.41").setAccount("admin", "Cam-pass9").setSecurityCode("L2KD8");
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        click(waitForStep(activity, CaptureFragment.class).getView(), R.id.add_device_zxing_input);
        View sn = waitForStep(activity, AddDeviceSnFragment.class).getView();
        type(sn, R.id.add_device_input_sn, SN);
        click(sn, R.id.add_device_sn_next);

        // the screen first tries the preset password, which this camera refuses
        View login = waitForStep(activity, PasswordFragment.class).getView();
        // The toast expected after the refused first attempt: the error text formatted with 4
        // attempts left.
        String left = RuntimeEnvironment.getApplication().getString(R.string.device_add_login_error_count, 4);
        waitFor(() -> left.equals(lastToast()));
        // An empty password is refused before any login, with the setup hint toast.
        type(login, R.id.add_device_edit_password, "");
        click(login, R.id.add_device_edit_next);
        assertEquals(string(R.string.add_devices_setup_hint), lastToast());
        type(login, R.id.add_device_edit_password, "Cam-pass9");
        click(login, R.id.add_device_edit_next);

        // The security-code dialog is a child fragment of the binding step, so the step's child
        // fragments are searched until the dialog exists and has a view.
        waitForStep(activity, DeviceBindingFragment.class);
        final CodeDialogFragment[] code = new CodeDialogFragment[1];
        // The assignment inside the condition keeps the dialog found for the lines below.
        waitFor(() -> (code[0] = (CodeDialogFragment) step(activity).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CodeDialogFragment).findFirst()
                .orElse(null)) != null && code[0].getView() != null);
        // One character off the camera's code: the bind is refused with the code-error toast and
        // the dialog stays for another try.
        type(code[0].getView(), R.id.add_device_code, "L2KD9");
        click(code[0].getView(), R.id.add_device_code_confirm);
        waitFor(() -> string(R.string.add_device_code_error).equals(lastToast()));
        type(code[0].getView(), R.id.add_device_code, "L2KD8");
        click(code[0].getView(), R.id.add_device_code_confirm);
        waitForStep(activity, TimeZoneFragment.class);
        // The right code lets the bind go through, and the cloud then has the device.
        assertNotNull(Easy4IpCloud.get().findDevice(SN));
    }

    @Test
    public void cableLoginGivesTheCameraARandomPasswordAndKeepsIt() {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.41").setAccount("admin", "Cam-pass9");
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class)).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        // The serial goes into the cache, and true opens the password step on the cable path,
        // skipping the earlier steps.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(SN);
        AddDeviceNavigator.showPasswordStep(capture, true);
        View login = waitForStep(activity, PasswordFragment.class).getView();
        type(login, R.id.add_device_edit_password, "Cam-pass9");
        click(login, R.id.add_device_edit_next);

        // The intent is kept from the condition, because getNextStartedActivity removes it from
        // the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // On this path the login has changed the camera's password away from the typed one.
        assertNotEquals("Cam-pass9", camera.getPassword());
        Device device = (Device) next[0].getSerializableExtra("device");
        // The device handed to the next screen holds the password AES-encrypted with the account
        // key; decrypted, it equals the camera's new password.
        assertEquals(camera.getPassword(), Easy4IpComponentApi.instance().AesDecrypt256(
                UnifiedApiProviders.getAccountProvider().getAesKey(), device.getPassWord()));
    }
}
