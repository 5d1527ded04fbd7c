package com.mm.android.easy4ip.devices.setting.view.contract;

public interface DialogView {

    void setChannelNum(int level);

    void showEmpty();

    void setChannelId(int mode);
}
