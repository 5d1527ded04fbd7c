/*
 * Flips one channel's video image on or off. saveVideoFlip records the channel and the target
 * state, taken as the inverse of the view's current state. It then either writes a fresh
 * CFG_VIDEO_IN_OPTIONS directly, for platform-two devices, or reads the current options first
 * through flipSubscriber. Both paths end in saveSubscriber. Its reply is turned into a success or
 * error toast, and on success the view's flip state for that channel is updated. Back finishes the
 * activity.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.ValueView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.ErrorMessageMapper;

import java.util.ArrayList;

import rx.Subscriber;

public class VideoFlipPresenter extends BaseWindowController {
    private ValueView view;
    private Activity activity;
    private ArrayList<CFG_VIDEO_IN_OPTIONS> options;
    private Device device;
    /**
     * channelIndex and flipState are written by saveVideoFlip and read again by the subscribers
     * when replies arrive. A second save started before the first returns would make the first
     * reply use the newer values.
     */
    private int channelIndex;
    private DeviceInterfaceManager deviceManager;
    private boolean flipState = false;

    public VideoFlipPresenter(Activity acivity,
                              Device device,
                              ArrayList<CFG_VIDEO_IN_OPTIONS> options,
                              ValueView view) {
        this.activity = acivity;
        this.device = device;
        this.options = options;
        this.view = view;

        // Built from the same device so that getDeviceType in saveSubscriber matches the device
        // that the calls are sent to.
        deviceManager = new DeviceInterfaceManager(device);
    }

    Subscriber<Integer> saveSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            view.showToastAsync(activity.getResources().getString(
                    R.string.common_msg_save_cfg_failed));
        }

        @Override
        public void onNext(Integer stateCode) {
            view.dismissLoadingDialog();
            // PAAS replies use 20000 for success and are mapped to 0. They then fall through to the
            // SDK case, where 0 means success. Other device types only dismiss the loading dialog.
            switch (deviceManager.getDeviceType()) {
                case PAAS_TYPE:
                    if (stateCode == 20000) {
                        stateCode = 0;
                    }
                case SDK_TYPE:
                    showSaveResult(stateCode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects SDK-style codes where 0 is success. Any other code is turned into a message by
     * ErrorMessageMapper. Only success changes the view's flip state, using the stored
     * channelIndex and flipState.
     */
    private void showSaveResult(Integer stateCode) {
        if (stateCode == 0) {
            view.showToastAsync(activity.getResources().getString(
                    R.string.common_msg_save_cfg_success));
            view.setFlipOn(channelIndex, flipState);
        } else {
            String message = ErrorMessageMapper.getErrorMessage(stateCode, activity);
            view.showToastAsync(message);
        }
    }

    Subscriber<VideoInOptionsHolder> flipSubscriber = new Subscriber<VideoInOptionsHolder>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        // Non-platform-two devices read the current options first, so only bFlip changes and the
        // other fields are written back as they were read. Index 0 with a CFG_VIDEO_IN_OPTIONS
        // as result options is the success case. Anything else shows a failure with the index as the code.
        @Override
        public void onNext(VideoInOptionsHolder videoInOptionsHolder) {
            if (videoInOptionsHolder.getResultCode() == 0 &&
                    videoInOptionsHolder.getResultOptions() instanceof CFG_VIDEO_IN_OPTIONS) {
                CFG_VIDEO_IN_OPTIONS options = (CFG_VIDEO_IN_OPTIONS)
                        videoInOptionsHolder.getResultOptions();
                Log.i("yzy", "flip state :" + options.bFlip);
                options.bFlip = flipState;
                VideoInOptionsHolder holder = new VideoInOptionsHolder();
                holder.setOptions(options);
                holder.setName("VideoInOptions");
                deviceManager.setVideoInOptions(device, channelIndex, holder, saveSubscriber);
            } else {
                view.dismissLoadingDialog();
                view.showToastWithDuration(R.string.common_msg_save_cfg_failed,
                        videoInOptionsHolder.getResultCode());
            }
        }
    };

    public void saveVideoFlip(int index) {
        channelIndex = index;
        // Toggles relative to what the view shows: if channel 2 shows flip on, flipState becomes
        // false and the save turns it off.
        flipState = !view.isFlipOn(index);
        final CFG_VIDEO_IN_OPTIONS options = new CFG_VIDEO_IN_OPTIONS();
        VideoInOptionsHolder holder = new VideoInOptionsHolder();
        holder.setOptions(options);
        holder.setName("VideoInOptions");

        // On the platform-two path, a new options object with only bFlip set is written as is. No
        // read comes first.
        if (CommonHelper.isPlatformTwo(device)) {
            options.bFlip = (flipState);
            deviceManager.setVideoInOptions(device, channelIndex, holder, saveSubscriber);
        } else {
            // The same holder and index are used for the read. flipSubscriber then copies the read
            // options, changes bFlip and writes them back.
            deviceManager.queryConfig(device, index, holder, flipSubscriber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
        }
    }
}
