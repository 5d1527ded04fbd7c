/*
 * Drives the device password reset screen by calling its decode callback with hand-built QR
 * results, skipping the camera. Each test signs ann in and binds serial SN9 to her account on the
 * cloud. The first test checks that the reset dialog names her email. The second checks that an
 * unbound serial is refused, and that after three resets a fourth the same day is refused.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.DialogFragment;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Device password reset: a scanned device code sends the reset to its owner's email, three times a day. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdCaptureActivityTest {
    @Test
    public void scannedCodeSendsTheResetToTheOwner() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        Easy4IpCloud.get().bindDevice(Easy4IpCloud.get().findAccount("ann@example.com"), "SN9", "admin", "");
        ResetPwdCaptureActivity activity = Robolectric.buildActivity(ResetPwdCaptureActivity.class).setup().get();
        // The result's text is the serial that the screen looks up. A null bitmap is passed
        // because only the decoded text matters for the lookup.
        activity.handleDecode(new Result("SN9", null, null, BarcodeFormat.QR_CODE), null, 1f);

        // The dialog appears only after the lookup answers, so the test polls until a fragment
        // with the empty tag is added.
        UserTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        UserTestSupport.waitFor(() -> shown.getDialog() != null);
        TextView tip = shown.getDialog().findViewById(R.id.device_settings_exit_text);
        // The tip is the reset string with the owner's email formatted in, which shows the reset
        // went to ann's address.
        assertEquals(activity.getString(R.string.me_settings_reset_pwd_tip, "ann@example.com"), tip.getText().toString());
    }

    @Test
    public void unknownDevicesAndAFourthResetInADayAreRefused() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        Easy4IpCloud.get().bindDevice(Easy4IpCloud.get().findAccount("ann@example.com"), "SN9", "admin", "");
        ResetPwdCaptureActivity activity = Robolectric.buildActivity(ResetPwdCaptureActivity.class).setup().get();
        // SN404 was never bound to any account, so the scan ends in the scan-failed toast and no
        // dialog.
        activity.handleDecode(new Result("SN404", null, null, BarcodeFormat.QR_CODE), null, 1f);
        UserTestSupport.waitFor(() -> activity.getString(R.string.add_devices_scan_code_failed)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Each accepted reset adds one dialog fragment, so after reset i the manager holds exactly
        // i fragments.
        for (int i = 1; i <= 3; i++) {
            // This is an effectively final copy, so the lambda below can capture the loop count.
            final int resets = i;
            activity.handleDecode(new Result("SN9", null, null, BarcodeFormat.QR_CODE), null, 1f);
            UserTestSupport.waitFor(() -> activity.getFragmentManager().getFragments().size() == resets);
        }
        // A fourth scan of the same serial on the same day gets the maximum-reached toast instead
        // of a fourth dialog.
        activity.handleDecode(new Result("SN9", null, null, BarcodeFormat.QR_CODE), null, 1f);
        UserTestSupport.waitFor(() -> activity.getString(R.string.me_reset_device_pwd_maximum)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
