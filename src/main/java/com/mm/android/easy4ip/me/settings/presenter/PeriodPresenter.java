/*
 * Saves the push notification time window chosen on the period screen and routes that screen's
 * clicks. savePeriod rejects a window whose start equals its end, and otherwise sends the window
 * with push status 1. On success it stores the window locally and reports it to the view. On
 * failure it shows the error code.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.settings.view.PeriodView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class PeriodPresenter extends BaseWindowController {
    private Context context;
    private PeriodView view;

    private String startTime;
    private String endTime;

    public PeriodPresenter(Context context, PeriodView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Identical start and end are refused before any request. The times also go to fields, but the
     * callback saves the times of its own call.
     */
    public void savePeriod(final String startTime, final String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

        // Joins the two times into the format the provider expects, for example "08:00" and
        // "20:00" give "08:00-20:00".
        String pushPeriod = this.startTime + "-" + this.endTime;
        if(startTime.equalsIgnoreCase(endTime)){
            view.hideLoading();
            view.showError(R.string.message_pushconfig_timesettip);
            return;
        }

        // 处理开关逻辑
        UnifiedApiProviders.getPushConfigProvider().setPushConfig(1, pushPeriod, new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {
                // With no context the reply is dropped, and the view is neither hidden nor
                // updated.
                if(context == null){
                    return;
                }
                view.hideLoading();
                if (1 == message.what) {
                    //存储时间段到本地
                    AppConfig.setMsgNotifyTime(startTime + "-" + endTime);
                    view.onPeriodSaved(1, startTime, endTime);
                } else {
                    view.showSaveError(R.string.device_settings_wifi_config_save_failed, message.arg1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.title_left: {
                view.close();
            }
            break;

            case R.id.title_right: {
                view.saveSettings();
            }
            break;

            // Picker type 0 edits the start time and type 1 edits the end time.
            case R.id.period_from_layout: {
                view.openTimePicker(context, 0);
            }
            break;

            case R.id.period_to_layout: {
                view.openTimePicker(context, 1);
            }
            break;
        }
    }
}
