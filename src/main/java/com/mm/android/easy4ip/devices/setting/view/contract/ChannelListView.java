/*
 * Declares a channel list view that receives its channels as a list of Integer values and checks
 * or unchecks each one by its channel number.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.List;

public interface ChannelListView {

    void showChannels(List<Integer> channelList);

    void setChannelChecked(int channel, boolean value);

    void dismissLoadingDialog();

    void closePage();

    void showToastWithDuration(int toastRes, int time);
}
