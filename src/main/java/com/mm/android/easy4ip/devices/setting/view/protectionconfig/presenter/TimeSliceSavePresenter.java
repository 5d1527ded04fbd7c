/*
 * Saves an edited list of time slices for a device channel through a MotionRegionContract model
 * and reports the outcome. onNewIntent stores the ids and showTimeSlices sends the list. An inline
 * ViewHandler shows loading, then a success or failure message.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.motion.MotionRegionContract;
import com.mm.android.easy4ip.motion.MotionRegionPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodListView2;
import com.mm.android.easy4ip.devices.setting.view.timeslot.BaseSettingPresenter;
import com.mm.android.mobilecommon.base.ViewHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.error.ErrorMessages;

import java.util.List;

public class TimeSliceSavePresenter<T extends PeriodListView2> extends BaseSettingPresenter<T> {

    protected MotionRegionContract model;
    protected String deviceId;
    protected String channelId;

    public TimeSliceSavePresenter(T view) {
        super(view);
        createModel();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's field
     * initializers.
     */
    protected void createModel() {
        model = new MotionRegionPresenter();
    }

    @Override
    public void destroy() {
        // Only the model is released here, because the save handler is not kept in a field.
        if (model != null) {
            model.destroy();
            model = null;
        }
    }

    @Override
    public void showTimeSlices(final List<TimeSlice> timeSlices) {
        if (timeSlices == null) {
            // A null list is reported as a failed save without contacting the model.
            viewRef.get().showMessageRes(R.string.device_manager_save_failed);
        } else {
            //保存时间段信息
            model.saveTimeSlices(deviceId, channelId, timeSlices, new ViewHandler<T>(viewRef) {
                @Override
                protected void processMessage(Message msg) {
                    // Replies that arrive after the view becomes inactive are dropped.
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    if (msg.what == 1) {
                        // obj carries the save result as a Boolean, and the list passed in is
                        // shown only when it is true.
                        boolean isSuccess = (Boolean) msg.obj;
                        if (!isSuccess) {
                            viewRef.get().showMessageRes(R.string.device_manager_save_failed);
                        } else {
                            viewRef.get().showMessageRes(R.string.device_settings_wifi_config_save_succeed);
                            viewRef.get().showPeriodList(timeSlices);
                        }
                    } else {
                        // Any other what value is an error, with its code in arg1.
                        viewRef.get().showToast(ErrorMessages.getErrorMessage(msg.arg1, viewRef.get().getContext()));
                    }
                }

                @Override
                protected void prepare() {
                    viewRef.get().hideLoading();
                }

                @Override
                public void start() {
                    viewRef.get().showLoading();
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getExtras().getString("device_id");
            channelId = intent.getExtras().getString("channel_id");
        }
    }
}
