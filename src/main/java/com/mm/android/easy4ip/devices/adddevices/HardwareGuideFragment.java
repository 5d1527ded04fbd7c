/*
 * Shows the hardware guide step of adding a device. The device image comes from
 * AddDeviceNavigator, and the guide text is chosen by the cached device family. Next moves to the
 * Wi-Fi guide step, but only while the phone is connected to Wi-Fi.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

public class HardwareGuideFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.add_device_hardware_guide_dev_iamge)
    private ImageView deviceImage;
    @ViewInject(R.id.add_device_hardware_guide)
    private TextView guideText;
    @ViewInject(R.id.add_device_hardware_guide_next)
    private TextView nextButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header shows both flags VISIBLE with the setup title, as in the other guide steps.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_hardware_guide, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        deviceImage.setImageResource(AddDeviceNavigator.getDeviceBodyImage(AddDeviceCache.instance().getDeviceInfo()));
        // Family "A" has its own text, and "C" and "K" share one. Any other family keeps the
        // layout's default text. The family must be non-null, because equals is called on it.
        if (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("A")) {
            guideText.setText(getResources().getString(R.string.add_device_hardware_guide_a));
        } else if (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("C")
                || AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("K")) {
            guideText.setText(getResources().getString(R.string.add_device_hardware_guide_c_k));
        }
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_device_hardware_guide_next) {
            // Without a Wi-Fi connection the user gets a toast and stays on this step.
            if (!NetworkUtils.isWifiConnected(getActivity())) {
                showToastRes(R.string.add_devices_smartconfig_msg_no_wifi);
                return;
            }
            // Only reached while Wi-Fi is connected.
            AddDeviceNavigator.showWifiGuideStep(this);
        }
    }
}
