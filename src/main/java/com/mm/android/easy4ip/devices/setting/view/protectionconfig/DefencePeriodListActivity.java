/*
 * Specialises the schedule list screen with its own title text, presenter and setting screen. A
 * static launcher starts it for a result with the device id, channel id and a period-setting flag.
 * The base title bar is built first, then its title is replaced. DevicePlanPresenter supplies the
 * time slices, and edits open DefencePeriodSettingActivity.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodMapView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceResultView;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter.DevicePlanPresenter;

public class DefencePeriodListActivity<T extends TimeSliceResultView> extends PeriodListActivity<T> implements PeriodMapView {

    /**
     * Request code 209 matches the one the base list uses when it opens the setting screen.
     */
    public static void launch(Activity activity, String deviceId, String channelId, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);
        Intent intent = new Intent(activity, DefencePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 209);
    }

    @Override
    protected View createPopupContentView() {
        super.createPopupContentView();
        if (titleBar != null) {
            titleBar.setTitleTextCenter(R.string.device_manager_defence_time_set);
        }
        return titleBar;
    }

    @Override
    public TimeSliceResultView createPresenter2() {
        return new DevicePlanPresenter<>(this);
    }

    /**
     * Runs inside openPeriodSetting before the bundle is written into the intent, so the extra
     * TIME_SLICES_MAP entry reaches the setting screen next to TIME_SLICES_LIST.
     */
    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        bundle.putSerializable("TIME_SLICES_MAP", ((TimeSliceResultView) presenter).getTimeSlices());
        return DefencePeriodSettingActivity.class;
    }

}
