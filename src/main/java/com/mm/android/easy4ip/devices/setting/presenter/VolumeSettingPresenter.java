/*
 * Lets the user pick a doorbell ring volume and save it. loadVolume reads the current level
 * through DeviceApiImpl and hands it to the view, and the four volume rows select 0, 30, 60 or
 * 100. Saving goes through a confirmation dialog: its right button shows the loading dialog and
 * calls saveVolume, and its left button drops the selection and asks to exit. Both device calls
 * run on a new thread and deliver their results on the main thread.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.customview.CommonDialog.DialogClickListener;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceConnector;
import com.mm.android.easy4ip.devices.setting.view.contract.SwitchListView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.mobilecommon.widget.CommonTitle;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VolumeSettingPresenter extends BaseWindowController implements DialogClickListener, CommonTitle.TitleClickListener {

    private SwitchListView view;
    private Context context;
    private DeviceConnector deviceManager;
    private String sn;

    public VolumeSettingPresenter(SwitchListView view, Context context, String sn) {
        this.view = view;
        this.context = context;
        this.deviceManager = new DeviceApiImpl();
        this.sn = sn;
    }

    /**
     * Sends the level last chosen with selectVolume. The call runs on a new thread and the result
     * comes back on the main thread.
     */
    private void saveVolume() {
        this.deviceManager.setRingVolume(sn, view.getSelectedVolume())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isEnable) {
                    view.dismissLoadingDialog();
                    view.showSaveResult(isEnable);
                }
            });
    }

    @Override
    public void onClick(CommonDialog dialog, int viewId) {
        if (viewId == CommonDialog.LEFT) {
            view.resetSelection();
            view.confirmExit();
        } else if (viewId == CommonDialog.RIGHT) {
            view.showLoading();
            saveVolume();
        }
    }

    @Override
    public void onTitleClick(int btnId) {
        switch (btnId) {
            case 0:
                view.confirmExit();
                break;
            case 2:
                view.showConfirmDialog(context.getResources().getString(R.string.common_save_confirm), false);
                break;
        }
    }

    /**
     * The level read for this SN is passed to onVolumeLoaded on the main thread.
     */
    public void loadVolume() {
        view.showLoading();
        this.deviceManager.getRingVolume(sn)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer level) {
                    view.onVolumeLoaded(level);
                }
            });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.title_left) {
            view.confirmExit();
        } else if (i == R.id.title_right) {
            view.showConfirmDialog(context.getResources().getString(R.string.common_save_confirm), false);
        } else if (i == R.id.volume_silent_rl) {
            view.selectVolume(0);
        } else if (i == R.id.volume_high_rl) {
            view.selectVolume(100);
        } else if (i == R.id.volume_low_rl) {
            view.selectVolume(30);
        } else if (i == R.id.volume_medium_rl) {
            view.selectVolume(60);
        }
    }

}
