package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.List;

/**
 * The screen listing the door stations a bell is related to.
 */
public interface Relate2BellView {

    void showRelatedBells(List<String> deviceSNs);

    void closeView();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void showLoading(String message);
}
