/*
 * Tests ModifyDevPwdActivity against a SimulatedCamera added for the serial with the account admin
 * / Old12345. save opens the screen with a modifyPasswordType, fills the old, new and confirm
 * fields, and taps save. If a confirmation dialog is then showing, it presses the dialog's right
 * button. The result text or the camera's password shows the outcome. Type 0 changes the password
 * on the camera; type 1 is the cloud-storage password, which this device is refused for lack of
 * cloud storage.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device password and the cloud-storage password, with the validator's answers. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    /**
     * Simulated camera that keeps the password; tests read it back with getPassword.
     */
    private SimulatedCamera camera;

    @Before
    public void setUp() {
        signIn();
        camera = SimulatedCamera.add(SN, "192.168.7.23");
        camera.setAccount("admin", "Old12345");
        device(SN, 2);
    }

    private static ModifyDevPwdActivity save(int type, String old, String fresh, String again) {
        ModifyDevPwdActivity screen = start(ModifyDevPwdActivity.class,
                intent(ModifyDevPwdActivity.class, SN).putExtra("modifyPasswordType", type));
        ((EditText) screen.findViewById(R.id.device_password_edit_old)).setText(old);
        ((EditText) screen.findViewById(R.id.device_password_edit_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.device_password_edit_confirm)).setText(again);
        screen.findViewById(R.id.device_password_edit_title).findViewById(R.id.title_right).performClick();
        idle();
        // Not every path opens a dialog. The latest dialog may be null or one already dismissed,
        // so it is pressed only while showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.common_dialog_right_button).performClick();
            idle();
        }
        return screen;
    }

    private static String result(ModifyDevPwdActivity screen) {
        return ((TextView) screen.findViewById(R.id.device_password_save_result)).getText().toString();
    }

    @Test
    public void devicePasswordIsChangedOnTheDevice() {
        save(0, "Old12345", "New12345", "New12345");
        // The new password reaches the camera after the click has returned, so the test waits for
        // it.
        waitFor(() -> "New12345".equals(camera.getPassword()));
        assertEquals("New12345", camera.getPassword());
    }

    @Test
    public void validatorCodesAreShownAndNothingIsSent() {
        // Each refusal appears in the result text: a mismatched confirm, abcdefgh under the length
        // rule, and the serial number as the password. The camera still has Old12345 after all
        // three.
        assertEquals(string(R.string.me_myprofile_password_different), result(save(0, "Old12345", "New12345", "New12346")));
        assertEquals(string(R.string.device_modify_password_rule_length), result(save(0, "Old12345", "abcdefgh", "abcdefgh")));
        assertEquals(string(R.string.device_modify_password_rule_no_sn), result(save(1, "Old12345", SN, SN)));
        assertEquals("Old12345", camera.getPassword());
    }

    @Test
    public void wrongOldPasswordIsReportedAndKept() {
        ModifyDevPwdActivity screen = save(0, "Wrong123", "New12345", "New12345");

        // A wrong old password is reported in its own layout, which becomes visible once the
        // camera has answered.
        waitFor(() -> screen.findViewById(R.id.device_password_save_wrong_layout).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.device_settings_cloud_oldpwd_error),
                ((TextView) screen.findViewById(R.id.device_password_save_wrong)).getText().toString());
        assertEquals("Old12345", camera.getPassword());
    }

    @Test
    public void oldPasswordTypedLastEnablesSave() {
        // The old password is typed after the other two fields and must still enable save, so the
        // enabled check cannot depend on the order of entry.
        ModifyDevPwdActivity screen = start(ModifyDevPwdActivity.class, intent(ModifyDevPwdActivity.class, SN));
        ((EditText) screen.findViewById(R.id.device_password_edit_new)).setText("New12345");
        ((EditText) screen.findViewById(R.id.device_password_edit_confirm)).setText("New12345");
        ((EditText) screen.findViewById(R.id.device_password_edit_old)).setText("Old12345");

        assertTrue(screen.findViewById(R.id.device_password_edit_title).findViewById(R.id.title_right).isEnabled());
    }

    @Test
    public void cloudStoragePasswordNeedsCloudStorage() {
        assertEquals(string(R.string.device_settings_no_cloud_storage), result(save(1, "Old12345", "Cloud1234", "Cloud1234")));
    }
}
