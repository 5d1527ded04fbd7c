/*
 * Shows one chosen Wi-Fi network for a device and collects its password, while
 * WifiConnectPresenter handles the connect, choose-other and forget clicks. A password stored
 * earlier for the SSID in AppConfig is used directly and the entry field is hidden; otherwise the
 * user types one, and Connect stays disabled until the field is non-empty. The presenter calls
 * back through the PasswordView methods: getPassword for the value, forgetSavedPassword to drop
 * the stored one, and showConnectResult, which saves the typed password if asked and then opens
 * the result step.
 */
package com.mm.android.easy4ip.devices.adddevices.apconfig;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.view.PasswordView;
import com.mm.android.easy4ip.devices.adddevices.setup.WifiConnectPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.utility.AppConfig;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class DoorbellWifiDetailFragment extends BaseFragment implements PasswordView {
    @ViewInject(R.id.wifi_name)
    TextView wifiNameText;
    @ViewInject(R.id.wifi_pwd_container)
    LinearLayout passwordContainer;
    @ViewInject(R.id.wifi_pwd_edit)
    PasswordEditText passwordEdit;
    @ViewInject(R.id.wifi_connect_btn)
    TextView connectButton;
    @ViewInject(R.id.select_other_wifi_btn)
    TextView selectOtherButton;
    @ViewInject(R.id.ignore_wifi)
    TextView ignoreWifiText;
    @ViewInject(R.id.save_wifi_checkbox)
    CheckBox saveCheckBox;

    Device device;
    WlanInfo wlanInfo;

    WifiConnectPresenter presenter;
    /**
     * Password stored for the current SSID, or null. While it is non-null, getPassword returns it
     * instead of the typed text.
     */
    String savedPassword;

    /**
     * Runs from onViewCreated. The presenter is created here, and onDetach needs it.
     */
    private void initViews() {
        Bundle data = getArguments();
        if (data != null) {
            device = (Device) data.getSerializable("device");
            wlanInfo = (WlanInfo) data.getSerializable("wlanInfo");
        }

        presenter = new WifiConnectPresenter(this, device, wlanInfo, getActivity());
        // One presenter instance listens to all three buttons.
        connectButton.setOnClickListener(presenter);
        selectOtherButton.setOnClickListener(presenter);
        ignoreWifiText.setOnClickListener(presenter);

        updateWifiView();
    }

    /**
     * Needs wlanInfo from the arguments, because its SSID is the key for both reading and storing
     * the password.
     */
    private void updateWifiView() {
        ignoreWifiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wifiNameText.setText(wlanInfo.getWlanSSID());
        savedPassword = AppConfig.getDoorbellWifi(wlanInfo.getWlanSSID());
        // With no stored password, the field and save option are shown, the forget link is hidden,
        // and Connect is disabled until text is entered. With a stored password, Connect keeps the
        // state the layout gives it.
        if (savedPassword == null) {
            passwordContainer.setVisibility(View.VISIBLE);
            saveCheckBox.setVisibility(View.VISIBLE);
            ignoreWifiText.setVisibility(View.GONE);
            setConnectEnabled(false);
        } else {
            passwordContainer.setVisibility(View.GONE);
            saveCheckBox.setVisibility(View.GONE);
            ignoreWifiText.setVisibility(View.VISIBLE);
        }

        // The watcher is added in both cases, so after forgetSavedPassword the field still
        // controls the button. An empty field, with length 0, disables Connect.
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setConnectEnabled(s.toString().length() > 0);
            }
        });

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_ap_title);
        return inflater.inflate(R.layout.fragment_apadd_doorbell_wifidetail, container, false);
    }

    public static DoorbellWifiDetailFragment newInstance(Device device,
                                                         WlanInfo wlanInfo) {
        DoorbellWifiDetailFragment fragment = new DoorbellWifiDetailFragment();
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
    public void onDetach() {
        super.onDetach();
        presenter.releaseSubscription();
    }

    public void setConnectEnabled(boolean enabled) {
        connectButton.setEnabled(enabled);
    }

    @Override
    public void close() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    public void saveWifiPassword() {
        // Only the typed text is stored, keyed by the SSID, and only when the checkbox is ticked.
        if (!saveCheckBox.isChecked()) {
            return;
        }

        String pwd = passwordEdit.getEditableText().toString();
        AppConfig.setDoorbellWifi(wlanInfo.getWlanSSID(), pwd);
    }

    @Override
    public void showConnectResult(String msg) {
        // Saving happens before navigating, so the password is kept only once the presenter
        // reports a result.
        saveWifiPassword();
        AddDeviceNavigator.showDoorbellConnectResultStep(this, device, wlanInfo);
    }

    @Override
    public void forgetSavedPassword() {
        // Clearing savedPassword makes getPassword fall back to the typed text. Connect follows
        // whether the field holds any text.
        AppConfig.removeDoorbellWifi(wlanInfo.getWlanSSID());
        savedPassword = null;
        setConnectEnabled(passwordEdit.getEditableText().toString().length() > 0);

        // Restores the same layout as the no-stored-password case in updateWifiView: entry field
        // and save option shown, forget link hidden.
        passwordContainer.setVisibility(View.VISIBLE);
        saveCheckBox.setVisibility(View.VISIBLE);

        ignoreWifiText.setVisibility(View.GONE);
    }

    @Override
    public String getPassword() {
        if (savedPassword != null) {
            return savedPassword;
        }
        return passwordEdit.getEditableText().toString();
    }
}
