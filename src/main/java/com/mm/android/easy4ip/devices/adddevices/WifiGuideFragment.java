/*
 * Wi-Fi guide step of adding a device. It shows a phone-and-device image chosen by family and a
 * Next button that leads to the Wi-Fi password step. Depending on the family, it can also show an
 * underlined link and a tip leading to the wired setup path. Families accepted by
 * AddDeviceNavigator.isSupportedDeviceFamily see neither the link nor the tip and get no link
 * listener.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.graphics.Paint;
import android.os.Bundle;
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

public class WifiGuideFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.add_device_wifi_dev_image)
    private ImageView deviceImage;
    @ViewInject(R.id.add_device_wifi_next)
    private TextView wifiNextButton;
    @ViewInject(R.id.add_device_ethernet_config)
    private TextView ethernetConfig;
    @ViewInject(R.id.add_device_ethernet_config_tip)
    private TextView ethernetTip;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header shows both flags VISIBLE with the setup title, as in the other guide steps.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_wifi_guide, container, false);
    }

    public static WifiGuideFragment newInstance() {
        WifiGuideFragment fragment = new WifiGuideFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }


    private int getDeviceImageRes() {
        // The family must not be null, because the switch is on a String. Unlisted families get
        // the s2 image.
        switch (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily()) {
            case "SE":
                return R.drawable.device_body_adddevice_wire_phone_s1_n;
            case "Guardian Station":
                return R.drawable.device_body_adddevice_wire_phone_guardian_n;
            case "K":
                return R.drawable.device_body_adddevice_wire_phone_k_n;
            case "A":
                return R.drawable.device_body_adddevice_wire_phone_a_n;
            case "C":
                return R.drawable.device_body_adddevice_wire_phone_c_n;
            default:
                return R.drawable.device_body_adddevice_wire_phone_s2_n;
        }
    }

    private void setupViews() {
        deviceImage.setImageResource(getDeviceImageRes());
        wifiNextButton.setOnClickListener(this);
        // There are three outcomes. A supported family hides the link and the tip. "SE", when not
        // supported, shows both. Any other family shows only the link. For example, "SE" gets both
        // link and tip, while an unsupported "C" gets the link alone.
        if (AddDeviceNavigator.isSupportedDeviceFamily(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily())
                || AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("SE")) {
            if (AddDeviceNavigator.isSupportedDeviceFamily(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily())) {
                ethernetConfig.setVisibility(View.GONE);
                ethernetTip.setVisibility(View.GONE);
                // The early return skips the listener and the underline below, so the hidden link
                // never gets a click handler.
                return;
            } else {
                ethernetConfig.setVisibility(View.VISIBLE);
                ethernetTip.setVisibility(View.VISIBLE);
            }
        } else {
            ethernetConfig.setVisibility(View.VISIBLE);
            ethernetTip.setVisibility(View.GONE);
        }
        ethernetConfig.setOnClickListener(this);
        // setFlags replaces all paint flags, so anti-aliasing must be turned on again afterwards.
        ethernetConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ethernetConfig.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_wifi_next:
                // Next always leads to the Wi-Fi password step, whatever the family.
                AddDeviceNavigator.showWifiPasswordStep(this);
                break;
            case R.id.add_device_ethernet_config:
                // Opens the wired step with true, where NetworkGuideFragment passes false for the
                // same step.
                AddDeviceNavigator.showWiredStep(this, true);
                break;
        }
    }
}
