/*
 * Routes clicks on the plan-setting page's start time, end time, delete and back controls to the
 * matching ActionView callback after the base controller's own handling. Other view ids get only
 * the base handling.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.ActionView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class PlanSettingClickHandler extends BaseWindowController {
    private ActionView view;

    public PlanSettingClickHandler(ActionView view) {
        this.view = view;
    }


    @Override
    public void onClick(View v) {
        // Runs before the dispatch; there is no fast-click filter here, so each repeat tap reaches
        // the view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.end_time_layout:
                view.onEndTimeClick();
                break;
            case R.id.title_left:
                view.onBackClick();
                break;
            case R.id.plan_setting_delete:
                view.onDeleteClick();
                break;
            case R.id.start_time_layout:
                view.onStartTimeClick();
                break;
        }
    }
}
