package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface SwitchView extends MvpView {

    void onLevelLoaded(int level);

    void returnLevel(int index);

    void setVisible(boolean visible);

    void selectLevel(int count);

    void setLevel6Visible(boolean checked);

    void setTitleButtonsEnabled(boolean enabled);
}
