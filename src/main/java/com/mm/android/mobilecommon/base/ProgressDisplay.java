/*
 * Progress contract; BaseFragment uses the int as the dialog's layout id.
 */
package com.mm.android.mobilecommon.base;

public interface ProgressDisplay {
    void dismissProgress();

    void showProgress(int i);
}
