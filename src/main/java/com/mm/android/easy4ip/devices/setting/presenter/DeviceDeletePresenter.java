/*
 * Presenter for a gateway's AP list page: it deletes APs, silences gateway alarms and opens per-AP
 * settings. Deleting takes two steps. The caller stores the target with setApSn, then the confirm
 * dialog's onClick sends deleteAp, and deleteCallback updates the list using the same apSn field.
 * The clear and sound-off buttons first check ApInfoManager for stored APs and show a "no AP"
 * toast when there are none. release cancels the pending delete reply.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.setting.view.contract.ResultView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.widget.CommonTitle.TitleClickListener;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

public class DeviceDeletePresenter extends BaseWindowController implements CommonDialog.DialogClickListener,AdapterView.OnItemClickListener, TitleClickListener {

    private ResultView view;
    private Context context;
    private String deviceSn;
    private String apSn;

    public DeviceDeletePresenter(Context context, ResultView view, String deviceSn) {
        this.context = context;
        this.view = view;
        this.deviceSn = deviceSn;

    }

    /**
     * The stored list is read on every call, so it reflects entries saved after construction. A
     * null list and an empty list both count as empty.
     */
    private boolean isApListEmpty(){
        List<ApInfo> apInfos =  ApInfoManager.getInstance().getApInfoList(deviceSn);
        if(apInfos == null || apInfos.size() == 0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Deletes the AP set by setApSn. The clicked position is not checked.
     */
    @Override
    public void onClick(CommonDialog dialog, int position) {
        view.showLoadingDialog("", false);
        UnifiedApiProviders.getApProvider().deleteAp(deviceSn,apSn, deleteCallback);
    }

    @Override
    public void onTitleClick(int leftOrRight) {
        // 0 closes the page and 2 opens the device settings without waiting for a result. Any
        // other value does nothing.
        switch (leftOrRight){
            case 0:
                view.closePage();
                break;
            case 2:
                CommonHelper.openSettingNoResult(context, deviceSn);
                break;
        }
    }

    public void release() {
        if (deleteCallback != null) {
            deleteCallback.cancel();
            // The field is nulled after cancel, so a second release call skips it.
            deleteCallback = null;
        }
    }

    /**
     * what == 1 is success. An empty apSn empties the list, otherwise the deleted AP's row is
     * removed. On failure the code in arg1 is shown.
     */
    private CancelableHandler deleteCallback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            view.dismissLoadingDialog();
            if (1 == msg.what) {
                view.showToastRes(R.string.device_setting_delete_success);
                // apSn is read when the reply arrives, so a setApSn call made between the request
                // and the reply changes which row is removed.
                if (TextUtils.isEmpty(apSn)){
                    view.showEmptyList();
                }else {
                    view.removeAp(apSn);
                }
            } else {
                view.showToastWithDuration(R.string.device_setting_delete_failed, msg.arg1);
            }
        }
    };
    /**
     * Handles the reply to the sound-off request. Success only closes the loading dialog, while
     * failure shows the error code from arg1.
     */
    private CancelableHandler soundOffCallback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            view.dismissLoadingDialog();
            if (1 != msg.what) {
                view.showToastWithDuration(R.string.me_reset_device_pwd_request_error, msg.arg1);
            }
        }
    };

    public void setApSn(String apSn) {
        this.apSn =   apSn;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_gateway_sound_close:
                if (!isApListEmpty()){
                    view.showLoadingDialog("", false);
                    // The AP serial is passed as an empty string, with the enable flag false for
                    // the "alarm" setting.
                    UnifiedApiProviders.getApProvider().setApAlarm(deviceSn,"", "alarm", false, soundOffCallback);
                }else{
                    view.showToastRes(R.string.device_settings_no_ap);
                }
                break;
            case R.id.tv_ap_clear:
                if (!isApListEmpty()) {
                    // This step only asks for confirmation. The delete itself runs from the
                    // dialog's onClick, using whatever apSn is set at that moment.
                    view.confirmClearAps();
                }else{
                    view.showToastRes(R.string.device_settings_no_ap);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the row index.
        this.view.openApSettings(position);
    }
}
