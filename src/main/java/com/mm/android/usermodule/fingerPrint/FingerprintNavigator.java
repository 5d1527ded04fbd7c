/*
 * Launches the fingerprint screens. startFingerprintGuide opens FingerprintGuideActivity with a
 * dialog-style bundle chosen by a type string. startFingerprintIdentify opens
 * FingerprintIdentifyActivity with no extras. The guide bundle always carries the type under
 * "Flag". For each known type it also carries an icon id, a title, a tips text and left and right
 * button labels, all nested under the "HELP_TO_ACT" extra.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.usermodule.R;

public class FingerprintNavigator {

    /**
     * Only the seven case strings add the common* keys; any other value still starts the activity,
     * with a bundle holding just "Flag". A null type makes the String switch throw
     * NullPointerException after "Flag" is stored but before any activity starts.
     */
    public static void startFingerprintGuide(Activity act, String type) {
        Intent intent = new Intent(act, FingerprintGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Flag", type);

        switch (type){
            case "FORBIT_FINGERPRINT":
                // The text-only prompts put 0 in place of a drawable id; only the verify and
                // try-again cases pass the small fingerprint drawable.
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", act.getString(R.string.user_account_safe_fingerprint_login));
                bundle.putString("commonTips", act.getString(R.string.user_account_safe_do_you_close_fingerprint_login));
                bundle.putString("commonLeftBtnText", act.getString(R.string.common_button_cancel));
                bundle.putString("commonRightBtnText", act.getString(R.string.common_button_confirm));
                break;
            case "VERIFY_FINGERPRINT":
                // Verify and try-again differ only in the tips string: both get the icon, an empty
                // title, a cancel label on the left and an empty right label.
                bundle.putInt("commonIcon", R.drawable.user_module_btn_fingerprint_small);
                bundle.putString("commonTitle", "");
                bundle.putString("commonTips", act.getString(R.string.user_touch_login_please_verify_touch_id));
                bundle.putString("commonLeftBtnText", act.getString(R.string.common_button_cancel));
                bundle.putString("commonRightBtnText", "");
                break;
            case "TRY_AGAIN":
                bundle.putInt("commonIcon", R.drawable.user_module_btn_fingerprint_small);
                bundle.putString("commonTitle", "");
                bundle.putString("commonTips", act.getString(R.string.user_account_safe_fingerprint_try_again));
                bundle.putString("commonLeftBtnText", act.getString(R.string.common_button_cancel));
                bundle.putString("commonRightBtnText", "");
                break;
            case "UP_TO_MAXIXUM_WRONG_TIMES":
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", act.getString(R.string.common_alert_hint));
                bundle.putString("commonTips", act.getString(R.string.user_touch_login_please_login_using_pwd_for_too_many_failed_attempts));
                // The left label is empty and only a confirm label is set, the reverse of the
                // verify case; "second" has the same shape with a "know" button.
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", act.getString(R.string.common_button_confirm));
                break;
            case "second":
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", act.getString(R.string.common_alert_hint));
                bundle.putString("commonTips", act.getString(R.string.user_fingerprint_open_fingerprint_login_help_hints));
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", act.getString(R.string.common_button_know));
                break;
            case "first":
                bundle.putInt("commonIcon", 0);
                // Resources.getString yields the same text as the Activity.getString calls in the
                // other cases.
                bundle.putString("commonTitle", act.getResources().getString(R.string.user_fingerprint_app_fingerprint_login));
                bundle.putString("commonTips", act.getResources().getString(R.string.user_fingerprint_do_you_open_fingerprint_login));
                bundle.putString("commonLeftBtnText", act.getResources().getString(R.string.common_button_cancel));
                bundle.putString("commonRightBtnText", act.getResources().getString(R.string.common_button_open));
                break;
            case "third":
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", act.getString(R.string.user_touch_login_not_using_touch_id));
                bundle.putString("commonTips", act.getString(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings));
                bundle.putString("commonLeftBtnText", act.getString(R.string.common_button_cancel));
                bundle.putString("commonRightBtnText", act.getString(R.string.common_button_setting));
                break;
        }
        // The receiver has to read the nested bundle from "HELP_TO_ACT"; "Flag" sits inside that
        // bundle, not directly on the intent.
        intent.putExtra("HELP_TO_ACT", bundle);
        act.startActivity(intent);
    }

    public static void startFingerprintIdentify(Activity act) {
        Intent intent = new Intent(act, FingerprintIdentifyActivity.class);
        act.startActivity(intent);
    }
}
