/*
 * Runs the serial-number step of adding a device. Once the activity exists, it reads the cached
 * AddDeviceInfo. If that info has a serial, it shows the serial read-only with the device image;
 * otherwise it shows an input field for the user to type one. The Next button is handled by an
 * AddDeviceSnPresenter that receives this fragment as its ApConnectView, so the presenter's
 * callbacks land in the methods below and move the flow on through AddDeviceNavigator. The
 * detached flag lets isFinished report whether the fragment has left its activity.
 */
package com.mm.android.easy4ip.devices.adddevices;

import java.util.Locale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ApConnectView;
import com.mm.android.easy4ip.devices.adddevices.setup.AddDeviceSnPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.StringUtils;

public class AddDeviceSnFragment extends BaseFragment implements ApConnectView {
    @ViewInject(R.id.add_device_sn_area)
    private LinearLayout snArea;
    @ViewInject(R.id.add_device_image)
    private ImageView snImage;
    @ViewInject(R.id.add_device_sn)
    private TextView snText;
    @ViewInject(R.id.add_device_input_sn)
    private ClearEditText snInput;
    @ViewInject(R.id.add_device_sn_next)
    private TextView nextButton;

    /**
     * Set to true in onDetach and never reset, so isFinished stays true for the rest of this
     * instance's life.
     */
    private boolean detached;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts the header event with both flags VISIBLE and the setup title before inflating. The
        // view is inflated unattached because the container attaches it.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_sn, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after the content view exists, because setupDeviceSn writes to the view
        // fields.
        setupDeviceSn();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }

    private void setupDeviceSn() {
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // The presenter is built even when deviceInfo is null. It is kept only by the Next
        // button's click listener.
        AddDeviceSnPresenter presenter = new AddDeviceSnPresenter(getActivity(), this, deviceInfo);
        // A known serial is shown as label, ":" and the serial, and is also copied into the hidden
        // input so getSerial still returns it. For example, serial "ab12" displays as
        // "<label>:ab12" and getSerial returns "AB12".
        if (deviceInfo != null && deviceInfo.getDeviceSN() != null) {
            snArea.setVisibility(View.VISIBLE);
            snText.setText(StringUtils.concat(getActivity().getResources().getString(R.string.device_setting_device_sn), ":", deviceInfo.getDeviceSN()));
            snInput.setText(deviceInfo.getDeviceSN());
            snInput.setVisibility(View.GONE);
            snImage.setImageResource(AddDeviceNavigator.getDeviceBodyImage(deviceInfo));
        } else {
            // Without a cached serial, the read-only area is hidden and the user must type the
            // serial.
            snArea.setVisibility(View.GONE);
            snInput.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(presenter);
    }

    @Override
    public void showLoading(String msg) {
        // The msg argument is ignored; the dialog always gets empty text and false.
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNextStep(boolean isWireless) {
        AddDeviceNavigator.showNextStep(getActivity(), this, isWireless, false);
    }

    @Override
    public boolean isFinished() {
        return detached;
    }

    @Override
    public void showSoftApConfig(String serial) {
        // Passes GONE as the visibility argument, where DeviceSelectorFragment passes VISIBLE for
        // the same step.
        AddDeviceNavigator.showSoftApConfigStep(this, View.GONE, serial);
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }

    /**
     * showResult(String, int) shows a toast, while this navigates to a titled result step.
     */
    @Override
    public void showAddResult(int code, String msg) {
        AddDeviceNavigator.showAddResultStepWithTitle(this, code, msg);
    }

    @Override
    public void showPassword() {
        AddDeviceNavigator.showPasswordStep(this, false);
    }

    @Override
    public void showDeviceSelector() {
        AddDeviceNavigator.showDeviceSelectorStep(this);
    }

    @Override
    public void showChooseType() {
        // The chosen-type step receives the serial in the same upper-cased form that getSerial
        // returns.
        AddDeviceNavigator.showChooseTypeStep(this, getSerial());
    }

    @Override
    public String getSerial() {
        // Upper-casing with Locale.ROOT keeps the result independent of the device language; for
        // example, "ipc1a" always becomes "IPC1A", even under a Turkish locale.
        return snInput.getEditableText().toString().toUpperCase(Locale.ROOT);
    }

    @Override
    public void close() {
        // Closing shows the loading dialog, just as showLoading does; nothing is dismissed here.
        showLoadingDialog("", false);
    }
};
