/*
 * Loads the list of things linked to one device under the bell link source, passes them to the
 * view, and handles the title-bar back button. The view is cleared on every reply and then always
 * receives a list. On a result code other than 20000 it first gets the failure string with that
 * code, then an empty list.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devicemanager.model.GenericHolder;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceListView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigPresenter extends BaseWindowController {

    private DeviceApiImpl deviceManager;
    private String deviceSn;
    private DeviceListView view;

    public DeviceConfigPresenter(DeviceListView view, String deviceSn) {
        this.view = view;
        this.deviceSn = deviceSn;
        this.deviceManager = new DeviceApiImpl();
    }

    public void loadConfigList() {
        // Shows the view's message with empty text before the request starts.
        view.showMessage("");
        deviceManager.queryLinkThings(AppConstant.LINK_SOURCE_BELL, deviceSn, new ResultCallback<GenericHolder<List<String>>>() {
            @Override
            public void onResult(GenericHolder<List<String>> entry) {
                // Clears the view first so old entries do not mix with the new result.
                view.clear();
                if (entry.getResultCode() == 20000) {
                    List<String> devices = entry.getValue();
                    view.showDevices(devices);
                } else {
                    view.setRange(R.string.common_msg_get_cfg_failed, entry.getResultCode());
                    view.showDevices(new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the base handler runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            // title_left calls view.refresh here.
            case R.id.title_left:
                view.refresh();
                break;
        }
    }
}
