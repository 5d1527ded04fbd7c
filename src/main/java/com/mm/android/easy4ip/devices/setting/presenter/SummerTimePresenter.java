/*
 * Maps clicks on the summer time page to its ContextView, after passing each click to
 * BaseWindowController. The from and to rows toggle the time panel with index 0 and 1. The back
 * button goes through returnSummerTime instead of closing the page directly, and other ids are
 * ignored here.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.ContextView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class SummerTimePresenter extends BaseWindowController {

    private Context context;
    private ContextView view;

    public SummerTimePresenter(Context context, ContextView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.summer_time_from_layout:
                this.view.toggleTimePanel(this.context, 0);
                return;
            case R.id.summer_time_to_layout:
                this.view.toggleTimePanel(this.context, 1);
                return;
            case R.id.title_left:
                this.view.returnSummerTime();
                return;
            default:
                return;
        }
    }
}
