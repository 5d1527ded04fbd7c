/*
 * Loads and saves a device's PIR configuration, a SparseArray of on/off states plus a level, and
 * keeps the seek-bar screen in step. loadConfig and saveConfig pass the two subscriber fields to
 * DeviceInterfaceManager. Each reply dismisses the loading dialog and then either fills the view
 * or reports a failure. The infrared callbacks do the same for results that come through the task
 * layer. The success code depends on the connection type: 0 for SDK devices and 20000 for PAAS
 * devices.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.SparseFlagHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.SeekBarView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.InfraredDetectTask.InfraredDetectCallback;
import com.mm.android.logic.task2.InfraredTask.InfraredCallback;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.toast.ToastUtils;

import rx.Subscriber;

public class SeekBarConfigPresenter extends BaseWindowController implements SeekBar.OnSeekBarChangeListener, InfraredCallback, InfraredDetectCallback {

    private Context context;
    private SeekBarView view;
    private Device device;
    private DeviceInterfaceManager deviceManager;
    /**
     * Handles the result of queryPirConfig. For example, an SDK device answering 20000 is treated
     * as a failure and the toast shows 20000, while a device type other than SDK or PAAS only
     * dismisses the dialog.
     */
    Subscriber<SparseFlagHolder> configSubscriber = new Subscriber<SparseFlagHolder>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            ToastUtils.show(R.string.common_msg_get_cfg_failed);
        }

        @Override
        public void onNext(SparseFlagHolder configPack) {
            view.dismissLoadingDialog();
            int resCode = configPack.getResultCode();
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                    if (resCode == 0) {
                        view.setCheckStates(configPack.getStateArray(), configPack.getCount());
                        return;
                    }
                    break;
                case PAAS_TYPE:
                    if (resCode == 20000) {
                        view.setCheckStates(configPack.getStateArray(), configPack.getCount());
                        return;
                    }
                    break;
                default:
                    return;
            }
            view.showToastWithDuration(R.string.common_msg_get_cfg_failed, resCode);
        }
    };

    /**
     * Handles the result of setPirConfig. On success the page closes and the success toast is
     * posted 500 ms later; on failure the page stays open and the failure toast is posted after
     * the same delay. Device types other than SDK and PAAS show nothing.
     */
    Subscriber<Integer> saveSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            ToastUtils.show(R.string.common_msg_save_cfg_failed);
        }

        @Override
        public void onNext(Integer resCode) {
            view.dismissLoadingDialog();
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                    if (resCode == 0) {
                        view.closePage();
                        // new Handler() binds to the looper of the thread running this callback,
                        // so the callback must run on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(R.string.common_msg_save_cfg_success);
                            }
                        }, 500);
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.common_msg_save_cfg_failed);
                        }
                    }, 500);
                    break;
                case PAAS_TYPE:
                    if (resCode == 20000) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(R.string.common_msg_save_cfg_success);
                            }
                        }, 500);
                        view.closePage();
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.common_msg_save_cfg_failed);
                        }
                    }, 500);
                    break;
            }
        }
    };

    public SeekBarConfigPresenter(Context context, SeekBarView view, Device device) {
        this.context = context;
        this.view = view;
        this.device = device;
        this.deviceManager = new DeviceInterfaceManager(this.device);
    }

    /**
     * Shows the loading indicator; configSubscriber dismisses it and fills in the check states.
     */
    public void loadConfig() {
        view.showLoading();
        deviceManager.queryPirConfig(this.device, 0, configSubscriber);
    }

    /**
     * status holds the on/off state for each key and level holds the sensitivity; saveSubscriber
     * closes the page on success.
     */
    public void saveConfig(SparseArray<Boolean> status, int level) {
        view.showLoading();
        deviceManager.setPirConfig(this.device, 0, status, level, saveSubscriber);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        view.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onInfraredResult(int result) {
        view.dismissLoadingDialog();
        if (result == 0) {
            view.closePage();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(R.string.common_msg_save_cfg_success);
                }
            }, 500);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context.getResources().getString(R.string.common_msg_save_cfg_failed));
            }
        }, 500);
    }

    @Override
    public void onInfraredResult(int result, SparseArray<Boolean> status, int sensilbility) {
        view.dismissLoadingDialog();
        if (result == 0) {
            view.setCheckStates(status, sensilbility);
        } else {
            view.showToastWithDuration(R.string.common_msg_get_cfg_failed, result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The title's right button leaves saving to the view's saveConfig, so the values to save
        // come from the view.
        if (id == R.id.title_left) {
            view.closePage();
        } else if (id == R.id.title_right) {
            view.saveConfig();
        }
    }

}
