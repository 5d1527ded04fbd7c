/*
 * Declares a flip switch setter and getter addressed by position, plus toasts and loading
 * dismissal.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ValueView {

    void showToastWithDuration(int resId, int duration);

    void dismissLoadingDialog();

    void setFlipOn(int position, boolean checked);

    void showToastAsync(String message);

    boolean isFlipOn(int position);
}
