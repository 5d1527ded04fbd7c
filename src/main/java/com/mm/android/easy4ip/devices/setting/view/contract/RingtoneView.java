package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.db.RingsInfo;

import java.util.List;

public interface RingtoneView {

    void refresh();

    void dismissLoadingDialog();

    void setRingEnabled(boolean enabled);

    void showRings(List<RingsInfo> ringList);

    /**
     * The source is a boxed Integer and may be null, unlike the primitive position.
     */
    void setRingSelection(int position, Integer source);

    void showToastRes(int resId);

    void playRing();

    void showLoading(String message);
}
