/*
 * Loads a device channel's time slices through a MotionRegionContract model and hands them to the
 * inherited setTimeSlices, which shows them grouped by period. onNewIntent stores the device and
 * channel ids, finish starts the request, and the ViewHandler built in the constructor routes the
 * reply to the view.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.easy4ip.motion.MotionRegionContract;
import com.mm.android.easy4ip.motion.MotionRegionPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodMapView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceResultView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.ViewHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.error.ErrorMessages;

import java.util.List;

public class DevicePlanPresenter<T extends PeriodMapView> extends TimeSlicePresenter<T> implements TimeSliceResultView {

    protected String deviceId;
    protected String channelId;
    protected MotionRegionContract model;

    protected MessageHandler handler;

    public DevicePlanPresenter(T view) {
        super(view);
        createModel();
        // The handler shows loading in start and hides it in prepare. processMessage drops the
        // reply if the view is no longer active, treats what 1 as a slice list, and otherwise
        // shows the error for the code in arg1.
        handler = new ViewHandler<T>(viewRef) {

            @Override
            protected void processMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    List<TimeSlice> timeSlices = (List<TimeSlice>) msg.obj;
                    setTimeSlices(timeSlices);
                } else {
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
        };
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
        if (model != null) {
            model.destroy();
            model = null;
        }
        if (handler != null) {
            handler.cancel();
            // Passing null clears every queued message and callback, so no reply reaches a
            // destroyed view.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void finish() {
        // Must come after onNewIntent, which supplies the ids, and before destroy, which sets
        // model to null.
        model.getTimeSlices(deviceId, channelId, handler);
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
