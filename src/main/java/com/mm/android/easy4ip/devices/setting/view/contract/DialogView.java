/*
 * Declares setters for a channel count and a channel id, plus a no-argument returnChannel
 * callback.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface DialogView {

    void setChannelNum(int channelNum);

    void returnChannel();

    void setChannelId(int channelId);
}
