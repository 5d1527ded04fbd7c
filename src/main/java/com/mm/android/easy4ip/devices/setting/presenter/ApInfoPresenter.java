/*
 * Presenter for an AP info settings page. It sends clicks to the ProgressView to rename the AP or
 * close the page, and it opens a device-code pop window for the serial. The stored AP record is
 * read once from ApInfoManager when the presenter is built, and that record decides whether the
 * pop window can open.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.ProgressView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;

public class ApInfoPresenter extends BaseWindowController {
    private Context context;
    private String account;
    private String deviceSn;
    private ProgressView view;
    private ApInfo apInfo;

    public ApInfoPresenter(Context context, ProgressView view, String account, String deviceSn) {
        this.context = context;
        this.view = view;
        this.account = account;
        this.deviceSn = deviceSn;
        // This lookup runs only once, so records saved or removed later do not change whether
        // showDevCode opens anything.
        apInfo = ApInfoManager.getInstance().getApInfo(account,deviceSn);
    }

    public void showDevCode(int id) {
        if (this.apInfo != null){
            Device device = new Device();
            device.setSN(deviceSn);
            // The cast requires the constructor's context to be an Activity. Only the serial is
            // set on the Device handed to the window.
            new PopWindowFactory().showPopWindow((Activity)context,true, AppConstant.PopWindowType.DevCodePop,device);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.device_settings_ap_info_name_ll:
                view.openModifyName(201);
                break;
            case R.id.device_settings_ap_info_serial_sn_img:
                showDevCode(204);
                break;
            case R.id.title_left:
                view.closePage();
                break;
        }
    }
}
