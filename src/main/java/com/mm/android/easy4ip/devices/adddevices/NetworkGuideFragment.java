/*
 * Network guide step of adding a device, which ends on either the Wi-Fi path or the wired path.
 * The path is fixed by the isWifi argument given to newInstance. Next requires the phone to be on
 * Wi-Fi whichever path follows. The underlined link opens the system Wi-Fi settings so the user
 * can connect first.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

public class NetworkGuideFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.add_device_guide_wifi_config)
    private TextView wifiConfigButton;
    @ViewInject(R.id.add_device_guide_next)
    private TextView nextButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_network_guide, container, false);
    }

    /**
     * isWifi is kept in the fragment arguments, which the framework restores when the fragment is
     * recreated, so the choice survives a restart.
     */
    public static NetworkGuideFragment newInstance(boolean isWifi) {
        NetworkGuideFragment fragment = new NetworkGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("isWifi", isWifi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        nextButton.setOnClickListener(this);
        wifiConfigButton.setOnClickListener(this);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing; the next line turns it back on.
        wifiConfigButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wifiConfigButton.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_guide_next:
                // The Wi-Fi check comes before the branch, so even the wired path needs the phone
                // connected to Wi-Fi.
                if (!NetworkUtils.isWifiConnected(getActivity())) {
                    showToastRes(R.string.add_devices_smartconfig_msg_no_wifi);
                    return;
                }
                Bundle arguments = getArguments();
                // Missing arguments count as not Wi-Fi and lead to the wired step.
                boolean isWifi = arguments != null && arguments.getBoolean("isWifi", false);
                if (isWifi) {
                    AddDeviceNavigator.showWifiGuideStep(this);
                } else {
                    AddDeviceNavigator.showWiredStep(this, false);
                }
                break;
            case R.id.add_device_guide_wifi_config:
                // Opens the system Wi-Fi settings screen. No result is awaited; the user comes
                // back and taps Next again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }
}
