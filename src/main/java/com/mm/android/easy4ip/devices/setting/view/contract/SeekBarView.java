/*
 * Declares a view whose three seek-bar callbacks match the signatures of Android's
 * SeekBar.OnSeekBarChangeListener without extending it. It also takes check states as a
 * SparseArray keyed by int together with a level, and covers saving config, loading, toasts and
 * closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.util.SparseArray;
import android.widget.SeekBar;

public interface SeekBarView {

    void onStopTrackingTouch(SeekBar seekBar);

    void showLoading();

    void closePage();

    void setCheckStates(SparseArray<Boolean> states, int level);

    void dismissLoadingDialog();

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void showToastWithDuration(int toastRes, int time);

    void saveConfig();

    void onStartTrackingTouch(SeekBar seekBar);
}
