/*
 * Shows the final check after the device was sent its Wi-Fi settings, with a model-specific image
 * and hints and two buttons. The arguments carry the Device and WlanInfo; initViews reads them,
 * and the cached AddDeviceInfo picks the model text. The retry button goes back either to soft-AP
 * setup or to the doorbell Wi-Fi list, depending on whether the phone is still on the device's
 * hotspot. The success button either opens device binding or, in the offline Wi-Fi configuration
 * mode kept in AddDeviceCache, submits the device password through DeviceInfoModifyTask and waits
 * for onDeviceInfoModified.
 */
package com.mm.android.easy4ip.devices.adddevices.apconfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.task2.DeviceInfoModifyTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

public class DoorbellConnectResultFragment extends BaseFragment implements View.OnClickListener, DeviceInfoModifyTask.DeviceInfoModifyCallback {
    @ViewInject(R.id.add_again_btn)
    TextView addAgainButton;
    @ViewInject(R.id.wifi_success_btn)
    TextView successButton;
    @ViewInject(R.id.doorbell_result_tip1)
    TextView resultTip1;
    @ViewInject(R.id.doorbell_result_tip2)
    TextView resultTip2;
    @ViewInject(R.id.add_device_ap_config_result_device_image)
    ImageView deviceImage;

    WifiConnectionManager wifiHelper;
    Device device;
    WlanInfo wlanInfo;

    /**
     * Model string used by the hotspot check in onClick. It keeps DB11 only when no cached info
     * exists; otherwise it takes the cached value, even one that matches none of the known models.
     */
    String deviceSerial = "DB11";

    /**
     * Runs from onViewCreated. wifiHelper and device are set here, and onClick depends on both.
     */
    private void initViews() {
        wifiHelper = new WifiConnectionManager(getActivity());
        Bundle data = getArguments();
        if (data != null) {
            device = (Device) data.getSerializable("device");
            wlanInfo = (WlanInfo) data.getSerializable("wlanInfo");
        }

        addAgainButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
        // In offline configuration mode only the retry button's label changes; its action in
        // onClick is the same in both modes.
        if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
            addAgainButton.setText(R.string.config_again);
        }

        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();

        // Defaults are set first, so a serial that matches none of the branches below keeps the
        // generic image and green-light hints. DB11 and DS11 are compared case-sensitively, while
        // the IPC model names ignore case.
        deviceImage.setImageResource(R.drawable.add_doorbell_body_step5_doorbell);
        resultTip1.setText(R.string.add_doorbell_is_device_green_light_on);
        resultTip2.setText(R.string.add_doorbell_connect_result_tip);

        if (info != null) {
            deviceSerial = info.getDeviceSerial();
            if ("DB11".equals(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_doorbell_body_step5_db11);
                resultTip1.setText(R.string.add_doorbell_is_device_blue_light_on);
                resultTip2.setText(R.string.add_doorbell_connect_result_tip_db11);
            } else if ("DS11".equals(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_doorbell_body_step5_chime);
                resultTip1.setText(R.string.add_doorbell_is_device_blue_light_on);
                resultTip2.setText(R.string.add_doorbell_connect_result_tip_ds11);
            } else if ("IPC-T26E".equalsIgnoreCase(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.device_body_adddevice_t26e);
                resultTip1.setText(R.string.add_is_device_green_light_on);
                resultTip2.setText(R.string.device_result_tip);
            } else if ("IPC-K22".equalsIgnoreCase(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.device_body_adddevice_k22n);
                resultTip1.setText(R.string.add_is_device_green_light_on);
                resultTip2.setText(R.string.device_result_tip);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_ap_title);
        return inflater.inflate(R.layout.fragment_apadd_doorbell_connectresult,
                container, false);
    }

    /**
     * Both objects are stored as Serializable under the keys that initViews reads.
     */
    public static DoorbellConnectResultFragment newInstance(Device device,
                                                            WlanInfo wlanInfo) {
        DoorbellConnectResultFragment fragment = new DoorbellConnectResultFragment();
        Bundle data = new Bundle();
        data.putSerializable("device", device);
        data.putSerializable("wlanInfo", wlanInfo);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_again_btn:
                // Checks the device serial number and model to see whether the phone is still on
                // that device's hotspot. If it is not, the user goes back to soft-AP setup with
                // View.GONE passed along; if it is, the user goes straight to the Wi-Fi list.
                // device must be non-null here.
                if (!wifiHelper.isConnectedTo(device.getSN(), deviceSerial)) {
                    AddDeviceNavigator.showSoftApConfigStep(this, View.GONE, device.getSN());
                } else {
                    AddDeviceNavigator.showDoorbellWifiListStep(this, device);
                }
                break;
            case R.id.wifi_success_btn:
                if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
                    // The loading dialog shown here is dismissed in onDeviceInfoModified when the
                    // task reports back.
                    showLoading("");
                    submitWifiConfig(device);
                } else {
                    AddDeviceNavigator.showDeviceBindingInActivity(getActivity(), device);

                }
                break;
        }
    }

    /**
     * Decrypts the stored device password with the account key through AesDecrypt256, encrypts the
     * plain text again with AesEncrypt under the same key, and wraps the result with
     * buildDevPwdJson. It then starts a modify task for the device's serial number with this
     * fragment as the callback.
     */
    private void submitWifiConfig(Device mDevice) {
        String devpwd = UnifiedApiProviders.getAccountProvider().getEncryptKey();
        String realPwd = Easy4IpComponentApi.instance().AesDecrypt256(devpwd, mDevice.getPassWord());
        Log.d("apconfig===", "device password decrypted");
        realPwd = Easy4IpComponentApi.instance().AesEncrypt(UnifiedApiProviders.getAccountProvider().getEncryptKey(), realPwd);
        JSONObject deviceInfo = JsonRequests.buildDevPwdJson(realPwd);
        Log.d("apconfig===", "deviceInfo built");
        TaskLauncher.getInstance().startDeviceInfoModifyTask(mDevice.getSN(), this, deviceInfo.toString());
    }

    @Override
    public void onDeviceInfoModified(int errorCode) {
        // The dialog is dismissed whatever the result. Only code 20000 opens the main activity;
        // any other code shows a connect-failed toast and leaves the user on this screen.
        dismissLoadingDialog();
        if (errorCode == 20000) {
            CommonHelper.openMainActivity(getActivity());
        } else {
            showMessage(getActivity().getResources().getString(R.string.common_connect_failed));
        }

    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showMessage(String message) {
        showToastAsync(message);
    }

    public void showLoading(String message) {
        showLoadingDialog("", false);
    }


}
