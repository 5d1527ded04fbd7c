/*
 * Shows and saves a channel's motion detection sensitivity level through a MotionRegionContract
 * model. onNewIntent reads the ids, a preset level and the ability flag. onConfirm either shows
 * the preset level at once or fetches the region and derives a level, and setStatus saves a chosen
 * level. hasMotionAbility decides how a fetched level is read and which model call saves it, and
 * it toggles a sixth level in the view. Each request gets its own ViewHandler that shows loading
 * on start and hides it in prepare.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.motion.MotionRegionContract;
import com.mm.android.easy4ip.motion.MotionRegionPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ConfigView;
import com.mm.android.easy4ip.devices.setting.view.contract.SwitchView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.ViewHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;

public class MotionDetectPresenter <T extends SwitchView, F extends MotionRegionContract> extends BasePresenter<T> implements ConfigView {

    protected F model;
    MessageHandler motionHandler;
    MessageHandler saveHandler;

    protected String deviceId;
    protected String channelId;
    /**
     * Holds -1 when the extra is absent, which makes onConfirm fetch the level from the device.
     */
    protected int sensitivityLevel;
    protected boolean hasMotionAbility;

    public MotionDetectPresenter(T view) {
        super(view);
        // The cast to F is unchecked because of type erasure, so the model is a
        // MotionRegionPresenter whatever F names.
        model = (F) new MotionRegionPresenter();
    }

    private void loadMotionRegion(String locationId, String channelId){
        // Each call replaces the previous handler with a new one, and destroy cancels the one
        // stored last.
        motionHandler = new ViewHandler<T>(viewRef) {
            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    MotionRegionInfo motionRegionInfo = (MotionRegionInfo) msg.obj;
                    if (motionRegionInfo != null){
                        viewRef.get().setVisible(true);
                        int level = motionRegionInfo.getStall();
                        // With the ability, the device's stall value is used as is. Without it, a
                        // level is derived from sensitivity and threshold.
                        if (!hasMotionAbility){
                            level = calcStallLevel(motionRegionInfo.getSensitive(), motionRegionInfo.getThreshold());
                        }
                        viewRef.get().onLevelLoaded(level);
                        viewRef.get().selectLevel(level);
                    }
                } else {
                    viewRef.get().setVisible(false);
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
        model.getMotionRegion(locationId, channelId, motionHandler);
    }

    /**
     * Rules are tried in order and the first match wins, giving a level from 1 to 5, never 6. For
     * example, sensitive 75 with threshold 2 fails the first rule and matches the second, giving
     * 4. Sensitive 90 with threshold 9 fails every threshold test and gives 1. The initial 3 is
     * overwritten in every branch.
     */
    private int calcStallLevel(int sensitive, int threshold){
        int stall = 3;
        if (sensitive >= 80 && threshold <=1){
            stall = 5;
        } else if (sensitive >= 70 && threshold <= 3){
            stall = 4;
        } else if (sensitive >= 60 && threshold <= 8){
            stall = 3;
        } else if (sensitive >= 40 && threshold <= 8){
            stall = 2;
        } else {
            stall = 1;
        }
        return stall;
    }

    @Override
    public void destroy() {
        if (model != null) {
            model.destroy();
            model = null;
        }

        if (motionHandler != null) {
            motionHandler.cancel();
            motionHandler = null;
        }

        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
    }

    @Override
    public void onConfirm() {
        // Level 6 is offered only to devices with the ability.
        viewRef.get().setLevel6Visible(hasMotionAbility);
        // A preset level from 1 to 6 is shown without a request. Anything else, such as the
        // default -1, triggers the fetch.
        if (sensitivityLevel >= 1 && sensitivityLevel <= 6) {
            viewRef.get().onLevelLoaded(sensitivityLevel);
            viewRef.get().setVisible(true);
            viewRef.get().selectLevel(sensitivityLevel);
        } else {
            loadMotionRegion(deviceId, channelId);
        }
    }

    @Override
    public void setStatus(final int index) {
        // Title buttons are disabled while saving and re-enabled in prepare, which blocks another
        // save until the reply arrives.
        saveHandler = new ViewHandler<T>(viewRef) {
            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    boolean isSuccess = (Boolean) msg.obj;
                    if (!isSuccess) {
                        viewRef.get().showToast(viewRef.get().getContext().getString(R.string.device_manager_save_failed));
                    } else {
                        viewRef.get().showToast(viewRef.get().getContext().getString(R.string.device_manager_save_success));
                        // The chosen level is passed back only after a confirmed save.
                        viewRef.get().returnLevel(index);
                    }
                } else {
                    viewRef.get().showToast(ErrorMessages.getErrorMessage(msg.arg1, viewRef.get().getContext()));
                }
            }

            @Override
            protected void prepare() {
                viewRef.get().setTitleButtonsEnabled(true);
                viewRef.get().hideLoading();
            }

            @Override
            public void start() {
                viewRef.get().showLoading();
                viewRef.get().setTitleButtonsEnabled(false);
            }
        };
        // Devices with the ability save through setMotionOption and others through setRecordMode,
        // both with the chosen index.
        if (hasMotionAbility){
            model.setMotionOption(deviceId, this.channelId, index, saveHandler);
        } else {
            model.setRecordMode(deviceId, this.channelId, index, saveHandler);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getStringExtra("device_id");
            channelId = intent.getStringExtra("channel_id");
            sensitivityLevel = intent.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            hasMotionAbility = intent.getBooleanExtra("HAS_MOBILE_DETECT_ABILITY", false);
        }
    }
}
