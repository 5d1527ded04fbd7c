/*
 * Extends MvpView with a level selector covering loaded, selected and returned levels and view
 * visibility. It has a separate visibility flag through setLevel6Visible and enables or disables
 * the title buttons.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface SwitchView extends MvpView {

    void onLevelLoaded(int level);

    void returnLevel(int level);

    void setVisible(boolean visible);

    void selectLevel(int level);

    void setLevel6Visible(boolean visible);

    void setTitleButtonsEnabled(boolean enabled);
}
