/*
 * Device-type picker step of the add-device flow. The fragment wires eight layout rows to one
 * DeviceTypeClickListener. When showTypeStep receives a choice index, it navigates to the matching
 * step and records in AddDeviceCache whether the soft AP configuration applies. The serial number
 * comes from the "devSN" argument and is forwarded only to the soft AP step.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.setup.DeviceTypeClickListener;
import com.mm.android.easy4ip.devices.adddevices.view.ProgressView;

/**
 * Device type picker. All type rows share one listener, which reports the chosen index back
 * through showTypeStep.
 */
public class ChooseTypeFragment extends BaseFragment implements ProgressView {
    @ViewInject(R.id.wifi_camera_type)
    private LinearLayout wifiCameraType;
    @ViewInject(R.id.doorbell_type)
    private LinearLayout doorbellType;
    @ViewInject(R.id.chime_type)
    private LinearLayout chimeType;
    @ViewInject(R.id.hub_type)
    private LinearLayout hubType;
    @ViewInject(R.id.other_type)
    private LinearLayout otherType;
    @ViewInject(R.id.accessory_type)
    private LinearLayout accessoryType;
    @ViewInject(R.id.kk_type)
    private LinearLayout kkType;

    @ViewInject(R.id.ipc_k22n_type)
    private LinearLayout ipcK22nType;
    /**
     * Null when the fragment has no arguments or no "devSN" entry; in that case the soft AP step
     * receives null.
     */
    private String devSerial;
    private DeviceTypeClickListener presenter;

    /**
     * Runs from onActivityCreated, once the rows have been injected. The listener receives this
     * fragment as its ProgressView.
     */
    private void setupViews() {
        this.presenter = new DeviceTypeClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.devSerial = arguments.getString("devSN");
        }
        this.wifiCameraType.setOnClickListener(this.presenter);
        this.kkType.setOnClickListener(this.presenter);
        this.ipcK22nType.setOnClickListener(this.presenter);
        this.doorbellType.setOnClickListener(this.presenter);
        this.chimeType.setOnClickListener(this.presenter);
        this.hubType.setOnClickListener(this.presenter);
        this.accessoryType.setOnClickListener(this.presenter);
        this.otherType.setOnClickListener(this.presenter);
    }

    /**
     * deviceSn is stored under "devSN", the key that setupViews reads.
     */
    public static ChooseTypeFragment newInstance(String deviceSn) {
        ChooseTypeFragment chooseTypeFragment = new ChooseTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        chooseTypeFragment.setArguments(bundle);
        return chooseTypeFragment;
    }

    /**
     * Choices 0, 3 and 5 lead to the device selector step, 2 to the next step and 4 to the AP type
     * list step. Any other value navigates nowhere but still stores false.
     */
    @Override
    public void showTypeStep(int i) {
        // Only choice 1 goes on with the soft AP configuration
        boolean isSoftApConfig = true;
        if (i != 0) {
            if (i == 1) {
                // View.VISIBLE is passed on as a visibility value to the soft AP step, together
                // with the serial.
                AddDeviceNavigator.showSoftApConfigStep(this, View.VISIBLE, this.devSerial);
            } else {
                if (i == 2) {
                    AddDeviceNavigator.showNextStep(getActivity(), this, false, false);
                } else if (i != 3) {
                    if (i == 4) {
                        AddDeviceNavigator.showApTypeListStep(this);
                    } else if (i == 5) {
                        AddDeviceNavigator.showDeviceSelectorStep(this);
                    }
                } else {
                    AddDeviceNavigator.showDeviceSelectorStep(this);
                }
                isSoftApConfig = false;
            }
        } else {
            AddDeviceNavigator.showDeviceSelectorStep(this);
            isSoftApConfig = false;
        }
        // Written on every call, so a later choice overwrites an earlier one. For example, i = 1
        // stores true, while i = 3 or i = 9 stores false. PasswordFragment reads this flag to
        // choose between soft AP setup and the login flow.
        AddDeviceCache.instance().setIsSoftAPConfig(isSoftApConfig);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupViews();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.device_add_info);
        return layoutInflater.inflate(R.layout.fragment_choose_device_type, viewGroup, false);
    }
}
