package com.mm.android.easy4ip.devices.adddevices.ap.view;

import com.mm.android.easy4ip.devices.adddevices.view.BaseView;
import com.mm.android.mobilecommon.entity.AddApResult;

/**
 * Pairing screen of the accessory add flow, on top of BaseView's loading and message calls.
 */
public interface ApAddResultView extends BaseView {
    void showPairSucceeded(AddApResult addApResult);
    void showPairFailed(int errorCode);
    void setRemainingTime(long time);
    void showQuitDialog();
}
