/*
 * Collects the password for the Wi-Fi network the phone is currently on. It shows the SSID from
 * NetworkUtils, refreshing it when the view is created, on resume and on each Next click. Next
 * opens the smart-config step with the SSID and the typed password, or shows a toast when no SSID
 * is found.
 */
package com.mm.android.easy4ip.devices.adddevices.smartconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class WifiPasswordFragment extends BaseFragment implements View.OnClickListener {
    private TextView ssidView;
    private PasswordEditText passwordEdit;

    public static WifiPasswordFragment newInstance() {
        return new WifiPasswordFragment();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_device_wifi_next) {
            // The SSID is re-read at click time, so a network change since onResume is picked up
            // before moving on.
            this.ssidView.setText(NetworkUtils.getWifiSsid(getActivity()));
            // An empty SSID stops the flow here; an empty password is still passed on as typed.
            if (this.ssidView.getText().length() <= 0) {
                showToastRes(R.string.add_devices_smartconfig_msg_no_wifi);
            } else {
                AddDeviceNavigator.showSmartConfigStep(this, this.ssidView.getText().toString(), this.passwordEdit.getText().toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ssidView.setText(NetworkUtils.getWifiSsid(getActivity()));
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        View inflate = layoutInflater.inflate(R.layout.device_add_smartconfig_pwd, viewGroup, false);
        this.ssidView = (TextView) inflate.findViewById(R.id.add_device_wifi_ssid);
        this.passwordEdit = (PasswordEditText) inflate.findViewById(R.id.add_device_wifi_pwd);
        ((TextView) inflate.findViewById(R.id.add_device_wifi_next)).setOnClickListener(this);
        this.ssidView.setText(NetworkUtils.getWifiSsid(getActivity()));
        return inflate;
    }
}
