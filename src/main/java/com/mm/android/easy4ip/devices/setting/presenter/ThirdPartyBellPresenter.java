/*
 * Drives the third-party bell page: DeviceSelectAdapter reports the chosen devices, the save
 * dialog's right button links them to this device, and bindDevice sets a ring type. Selections
 * arrive through onSelectionChanged, which enables saving while the selection is not empty.
 * Confirming copies them to submittedDevices, sends their serials with linkThings and shows the
 * result through bindCallback. The title buttons lead to exit confirmation, the save confirmation
 * dialog and the add-bell screen.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devices.adapter.DeviceSelectAdapter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceManageView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyBellPresenter extends BaseWindowController implements CommonDialog.DialogClickListener, DeviceSelectAdapter.OnSelectionChangedListener {

    private DeviceApiImpl deviceManager;
    private DeviceManageView view;
    private String deviceSn;
    private Context context;
    /**
     * When set from DeviceSelectAdapter this is the adapter's own list, so it changes with later
     * taps.
     */
    private List<Device> selectedDevices;
    /**
     * A copy taken when linking starts, so the result reports exactly the devices that were sent.
     */
    private List<Device> submittedDevices;

    public ThirdPartyBellPresenter(Context context, DeviceManageView view, String deviceSn) {
        this.context = context;
        this.view = view;
        this.deviceSn = deviceSn;
        this.deviceManager = new DeviceApiImpl();
    }

    @Override
    public void onSelectionChanged(List<Device> selected) {
        this.selectedDevices = selected;
        // Save is enabled only while at least one device is selected; selected must not be null.
        view.setSaveEnabled(selected.size() != 0);
    }

    @Override
    public void onClick(CommonDialog dialog, int viewId) {
        switch (viewId) {
            case CommonDialog.LEFT:
                view.closePage();
                break;
            case CommonDialog.RIGHT:
                // With nothing selected the confirm button does nothing and the dialog's loading
                // view is never shown.
                if (selectedDevices == null || selectedDevices.size() == 0) {
                    return;
                }
                view.showLoading("");
                // Serials are sent in selection order.
                List<String> sns = new ArrayList<>();
                for (Device device : selectedDevices) {
                    sns.add(device.getSN());
                }
                submittedDevices = new ArrayList<>(selectedDevices);
                deviceManager.linkThings(deviceSn, sns, bindCallback);
                break;
        }
    }

    /**
     * The result code is passed unchanged to the view together with the copied device list.
     */
    private ResultCallback<Integer> bindCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer entry) {
            view.dismissLoadingDialog();
            view.showSaveResult(entry, submittedDevices);
        }
    };

    /**
     * The reply lands in saveCallback, which dismisses the loading view.
     */
    public void bindDevice(String sn, int ringType) {
        view.showLoading("");
        deviceManager.setThirdRingType(sn, ringType, saveCallback);
    }

    public List<Device> getSelectedDevices() {
        return this.selectedDevices;
    }

    private ResultCallback<Integer> saveCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer entry) {
            view.dismissLoadingDialog();
            // 20000 is the success code, and any other value is shown with the failure message.
            if (entry == 20000) {
                view.showToastRes(R.string.device_settings_wifi_config_save_succeed);
            } else {
                view.showToastWithDuration(R.string.device_settings_wifi_config_save_failed, entry);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base handling runs first, and there is no fast-click filter here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left:
                view.confirmExit();
                break;
            case R.id.title_right:
                view.showConfirmDialog(context.getResources().getString(R.string.common_save_confirm));
                break;
            case R.id.doorbell_add_third_party_bell:
                view.openAddThirdPartyBell();
                break;
        }
    }
}
