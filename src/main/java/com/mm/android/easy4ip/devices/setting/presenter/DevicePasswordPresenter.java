/*
 * Starts the password-change task for a device and, on success, saves the new password in an
 * EncryptedStore under the device SN before passing the result code to the view. Back asks the
 * view for an exit dialog, and the title's right button asks it to save.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.LoadingView;
import com.mm.android.easy4ip.sharing.EncryptedStore;
import com.mm.android.easy4ip.sharing.EncryptedStoreImpl;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.RecordCryptKeyTask;
import com.mm.android.logic.task2.TaskLauncher;

public class DevicePasswordPresenter extends BaseWindowController implements RecordCryptKeyTask.RecordCryptKeyCallback {
    private LoadingView view;
    private EncryptedStore configModel;

    public DevicePasswordPresenter(LoadingView view) {
        this.view = view;
        this.configModel = new EncryptedStoreImpl();
    }

    public void modifyPassword(String deviceSn, String oldPassword, String newPassword) {
        TaskLauncher.getInstance().startRecordCryptKeyTask(deviceSn, oldPassword, newPassword, this);
    }

    @Override
    public void onRecordCryptKeyResult(int resultCode, String deviceSn, String password) {
        // Only a 20000 result is stored. The view gets every result code, whether or not the save
        // ran.
        if (resultCode == 20000) {
            configModel.save(deviceSn, password);
        }
        view.onModifyResult(resultCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.showExitDialog();
                break;
            case R.id.title_right:
                view.savePassword();
                break;
        }
    }
}
