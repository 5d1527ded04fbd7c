/*
 * Returns the fingerprint try-again prompt from resources as this FingerprintTipBase subclass's
 * tip text.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.usermodule.R;

public class TryAgainFingerprintTip extends FingerprintTipBase {
    @Override
    String getTipText() {
        return getResources().getString(R.string.user_account_safe_fingerprint_try_again);
    }
}
