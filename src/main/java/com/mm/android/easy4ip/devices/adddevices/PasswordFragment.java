/*
 * Login step of the add-device flow. The fragment prefills the device password field and builds an
 * AddDeviceSetupPresenter, which it sets as the Next button's listener and starts at once. It
 * starts soft AP setup when the isSoftAPConfig flag in AddDeviceCache is set, and the login flow
 * otherwise; ChooseTypeFragment.showTypeStep writes that flag. The presenter reads the password
 * through getPassword and reports back through DeviceInfoView. It can show progress and toasts, or
 * move to the doorbell Wi-Fi list, device Wi-Fi list or binding steps.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.setup.AddDeviceSetupPresenter;
import com.mm.android.easy4ip.devices.adddevices.view.DeviceInfoView;
import com.mm.android.easy4ip.devices.setting.view.DevWifiListActivity;
import com.mm.android.logic.db.Device;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class PasswordFragment extends BaseFragment implements DeviceInfoView {
    @ViewInject(R.id.add_device_edit_password)
    private PasswordEditText passwordInput;
    /**
     * Set once in onDetach and returned by isFinished.
     */
    private boolean detached;

    /**
     * Runs from onActivityCreated. The wired flag defaults to false when there are no arguments.
     * Serials "DB11" and "DS11" get one fixed password and every other device another, and the
     * cache's device info must be non-null.
     */
    private void setupViews() {
        EditText editText;
        String str;
        Bundle arguments = getArguments();
        boolean isEthernet = false;
        if (arguments != null) {
            isEthernet = arguments.getBoolean("isEthernet", false);
        }
        if ("DB11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial()) || "DS11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
            editText = this.passwordInput;
            str = "<default-device-password-2>";
        } else {
            editText = this.passwordInput;
            str = "<default-device-password>";
        }
        editText.setText(str);
        // The presenter is built after the field is filled, so the prefilled password is already
        // in place when it starts.
        AddDeviceSetupPresenter addDeviceSetupPresenter = new AddDeviceSetupPresenter(getActivity(), this, isEthernet);
        getView().findViewById(R.id.add_device_edit_next).setOnClickListener(addDeviceSetupPresenter);
        // Exactly one flow starts. After ChooseTypeFragment choice 1 the flag is true and soft AP
        // setup runs; after choice 0 it is false and the login flow runs.
        if (AddDeviceCache.instance().isSoftAPConfig()) {
            addDeviceSetupPresenter.startSoftApSetup();
        } else {
            addDeviceSetupPresenter.startLoginFlow();
        }
    }

    /**
     * isEthernet is stored under the key that setupViews reads, with false as its default.
     */
    public static PasswordFragment newInstance(boolean isEthernet) {
        PasswordFragment passwordFragment = new PasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        passwordFragment.setArguments(bundle);
        return passwordFragment;
    }

    @Override
    public String getPassword() {
        return this.passwordInput.getEditableText().toString();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String str) {
        showToastAsync(str);
    }

    @Override
    public boolean isFinished() {
        return this.detached;
    }

    @Override
    public void showLoading(String str) {
        showLoadingDialog("", false);
    }

    @Override
    public void showDoorbellWifiList(Device device) {
        AddDeviceNavigator.showDoorbellWifiListStep(this, device);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupViews();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Posts the add-device header event with the login title before inflating.
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_device_edit_login);
        return layoutInflater.inflate(R.layout.device_add_device_edit, viewGroup, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.detached = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showDevWifiList(Device device) {
        Intent intent = new Intent(getActivity(), DevWifiListActivity.class);
        intent.putExtra("isEthernet", true);
        intent.putExtra("device", device);
        getActivity().startActivityForResult(intent, 149);
    }

    @Override
    public void showDeviceBinding(Device device) {
        AddDeviceNavigator.showDeviceBindingStep(this, device);
    }

    @Override
    public void close() {
        showLoadingDialog("", false);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
