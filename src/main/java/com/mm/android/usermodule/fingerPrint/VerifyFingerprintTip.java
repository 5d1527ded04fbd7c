/*
 * Returns the please-verify fingerprint prompt from resources as this FingerprintTipBase
 * subclass's tip text.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.usermodule.R;

public class VerifyFingerprintTip extends FingerprintTipBase {

    @Override
    String getTipText() {
        return getResources().getString(R.string.user_touch_login_please_verify_touch_id);
    }

}
