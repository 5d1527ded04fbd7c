/*
 * Presenter for the screen that edits a device's access-point name. modifyApName forwards the
 * device id, old name and new name to the access-point provider, whose reply comes back through
 * apNameCallback to the StorageView. Title-bar clicks either close the page or ask the view to
 * save.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.os.Message;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.StorageView;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * 编辑SSID
 */

public class ApNamePresenter implements CommonTitle.TitleClickListener {
    private StorageView view;
    private String apName;

    public ApNamePresenter(StorageView cloudUpgradeView, String ssidName) {
        this.view = cloudUpgradeView;
        this.apName = ssidName;
    }

    /**
     * msg.what 1 leads to onApNameSaved. Any other value shows the failure text with msg.arg1.
     * Both branches dismiss the loading dialog first.
     */
    private CancelableHandler apNameCallback = new ToastMessageHandler () {

        @Override
        public void onMessage(Message msg) {
            view.dismissLoadingDialog();
            if (1 == msg.what) {
                view.onApNameSaved();
            } else {
                view.showToastWithDuration(R.string.add_device_modify_ap_name_failed, msg.arg1);
            }
        }
    };


    /**
     * No loading dialog is shown here, though apNameCallback dismisses one when the reply arrives.
     * The result is not returned; it reaches the view only through that handler.
     */
    public  void modifyApName(String deviceId, String oldName, String newName){
        UnifiedApiProviders.getApProvider().modifyApName (deviceId, oldName, newName, apNameCallback);
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 closes the page and type 2 asks the view to save. Any other type is ignored, with
        // no default branch.
        switch (type) {
            case 0:
                view.closePage();
                break;
            case 2:
                view.saveName();
                break;
        }
    }
}
