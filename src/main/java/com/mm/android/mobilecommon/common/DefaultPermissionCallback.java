/*
 * Permission callback base that keeps the settings dialog enabled and ignores the dialog's ignore
 * button, so subclasses supply only onGranted.
 */
package com.mm.android.mobilecommon.common;

public abstract class DefaultPermissionCallback implements PermissionHelper.PermissionCallback {

    @Override
    public boolean shouldSuppressDialog() {
        return false;
    }

    @Override
    public void onIgnored() {
        // do nothing
    }
}
