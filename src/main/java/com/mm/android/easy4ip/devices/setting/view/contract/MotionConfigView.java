/*
 * Declares the view side of motion detection configuration. Regions are shown from a row count, a
 * column count and a row-mask string, and the edited regions are returned as a two-dimensional
 * byte array. A CFG_MOTION_INFO is stored with its result code and can be read back.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

import com.company.NetSDK.CFG_MOTION_INFO;

public interface MotionConfigView {

    void closePage();

    void showRegions(int rows, int columns, String rowMasks);

    void showToastAsync(String toast);

    /**
     * Playback is stopped by channel but started by level, and the view also supplies its Context,
     * channel count and device serial to the caller.
     */
    void stopPlayback(int channel);

    void startPlayback(int level);

    int getChannelNum();

    byte[][] getRegions();

    void showToastWithDuration(int toastRes, int time);

    void showLoadingById(int msgRes, boolean cancelable);

    void dismissLoadingDialog();

    void resetRegions();

    Context getContext();

    void openChannelList(Context context, int channelNum);

    void setMotionInfo(int result, CFG_MOTION_INFO info);

    CFG_MOTION_INFO getMotionInfo();

    String getDevSn();
}
