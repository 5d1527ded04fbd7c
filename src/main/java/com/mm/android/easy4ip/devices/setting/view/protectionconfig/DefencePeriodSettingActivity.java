/*
 * Setting screen variant whose only change is the presenter: it supplies a TimeSliceSavePresenter,
 * which the base class stores during initListeners.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import com.mm.android.easy4ip.devices.setting.view.contract.PeriodSettingView2;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter.TimeSliceSavePresenter;

public class DefencePeriodSettingActivity<T extends PeriodSettingView2> extends PeriodSettingActivity<T> {

    @Override
    public PeriodSettingView2 createPresenter2() {
        return new TimeSliceSavePresenter<>(this);
    }

}
