/*
 * Builds and shows a CommonDialogFragment for one of several fingerprint-related prompts. The flag
 * string picks the icon, title, tip and button texts. These go into an arguments Bundle together
 * with the flag itself. The dialog is then shown through the activity's fragment manager and
 * returned to the caller.
 */
package com.mm.android.logic.utility;

import android.app.Activity;
import android.os.Bundle;

import com.mm.android.easy4ip.resource.R;
import com.mm.easy4ip.dhcommonlib.widget.CommonDialogFragment;

public class FingerprintDialogHelper {

    public static CommonDialogFragment showFingerprintDialog(Activity activity, String flag) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        Bundle data = new Bundle();
        // The flag is stored before the switch, so it goes with the arguments even when no case
        // matches; such a flag leaves every other key unset.
        data.putString("Flag", flag);

        // A null flag throws NullPointerException here, because a Java string switch calls
        // hashCode on its value.
        switch (flag) {
            case "closeFingerprint":
                // Only tryAgain and verifyFingerprint put the fingerprint drawable under
                // commonIcon; every other case puts 0.
                data.putInt("commonIcon", 0);
                data.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                data.putString("commonTips", activity.getString(R.string.sure_to_close_fingerprint));
                data.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                data.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                break;
            case "openFingerprint":
                data.putInt("commonIcon", 0);
                // getResources().getString returns the same text as Activity.getString, which the
                // other cases use.
                data.putString("commonTitle", activity.getResources().getString(R.string.easy4ip_touch_id));
                data.putString("commonTips", activity.getResources().getString(R.string.touch_id_tip));
                data.putString("commonLeftBtnText", activity.getResources().getString(R.string.common_cancel));
                data.putString("commonRightBtnText", activity.getResources().getString(R.string.common_open));
                break;
            case "tryAgain":
                data.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                data.putString("commonTitle", activity.getString(R.string.add_devices_smartconfig_retry));
                data.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                data.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                // Both verification prompts, tryAgain and verifyFingerprint, set an empty right
                // button text and only a cancel label on the left.
                data.putString("commonRightBtnText", "");
                break;
            case "settingFingerprint":
                data.putInt("commonIcon", 0);
                data.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                data.putString("commonTips", activity.getString(R.string.not_set_touch_id_open));
                data.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                data.putString("commonRightBtnText", activity.getString(R.string.go_to_setting));
                break;
            case "verifyFingerprint":
                data.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                data.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                data.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                data.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                data.putString("commonRightBtnText", "");
                break;
            case "upTpMaxixumWrongTimes":
                data.putInt("commonIcon", 0);
                data.putString("commonTitle", activity.getString(R.string.common_msg_tip));
                data.putString("commonTips", activity.getString(R.string.wrong_times_up_to_maximum));
                // The two notice prompts do the reverse: an empty left text and a single label on
                // the right.
                data.putString("commonLeftBtnText", "");
                data.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                break;
            case "showSettingAccountTip":
                data.putInt("commonIcon", 0);
                data.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                data.putString("commonTips", activity.getString(R.string.goto_account_safety_setting_tip));
                data.putString("commonLeftBtnText", "");
                data.putString("commonRightBtnText", activity.getString(R.string.common_i_know));
                break;
        }

        dialogFragment.setArguments(data);
        // The dialog is shown under an empty tag, so the returned reference, rather than a tag
        // lookup, is the handle on this dialog.
        dialogFragment.show(activity.getFragmentManager(), "");
        return dialogFragment;
    }
}
