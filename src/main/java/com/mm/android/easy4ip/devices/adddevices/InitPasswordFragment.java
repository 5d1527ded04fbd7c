/*
 * Device initialization step. The fragment reads the device's network info and a wired flag from
 * its arguments. From the reset-way bits it decides whether the reset contact is an e-mail or a
 * phone number, then prefills a new password. It builds a DeviceInitPresenter, starts it at once,
 * and registers it as the OK button's listener. The presenter calls back through WlanView to read
 * the inputs, run isInputValid, show progress and toasts, and move to the doorbell Wi-Fi list,
 * device Wi-Fi list, binding or result steps. Text watchers keep two strength bars in step with
 * the password fields, and onDestroy releases the presenter.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.setup.DeviceInitPresenter;
import com.mm.android.easy4ip.devices.adddevices.view.WlanView;
import com.mm.android.easy4ip.devices.setting.view.DevWifiListActivity;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.StringUtils;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;
import com.mm.easy4ip.dhcommonlib.widget.PwdStrengthBar;

/**
 * Initialization step. The user sets a new device password and a reset contact, which is an e-mail
 * or a phone number depending on resetWayType. isInputValid checks them.
 */
public class InitPasswordFragment extends BaseFragment implements WlanView {
    @ViewInject(R.id.add_device_init_new_pwd)
    private PasswordEditText newPasswordInput;
    @ViewInject(R.id.add_device_init_confirm_pwd)
    private PasswordEditText confirmPasswordInput;
    @ViewInject(R.id.add_device_init_reset_way)
    private ClearEditText resetWayInput;
    @ViewInject(R.id.add_device_init_confirm_pwd_bar)
    private PwdStrengthBar confirmStrengthBar;
    @ViewInject(R.id.add_device_init_new_pwd_bar)
    private PwdStrengthBar newStrengthBar;
    /**
     * 1 when the reset contact is an e-mail and 0 for a phone number; it stays 0 when no network
     * info was passed.
     */
    private int resetWayType;
    /**
     * Created only when the fragment has arguments; released and cleared in onDestroy.
     */
    private DeviceInitPresenter presenter;

    public static InitPasswordFragment newInstance(boolean isEthernet, DEVICE_NET_INFO_EX deviceNetInfoEx) {
        InitPasswordFragment initPasswordFragment = new InitPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        bundle.putSerializable("DEVICE_NET_INFO_EX", deviceNetInfoEx);
        initPasswordFragment.setArguments(bundle);
        return initPasswordFragment;
    }

    @Override
    public String getNewPassword() {
        return this.newPasswordInput.getEditableText().toString();
    }

    @Override
    public void showDevWifiList(Device device) {
        // Always passes isEthernet as true, regardless of this fragment's own argument, and starts
        // the list without waiting for a result.
        Intent intent = new Intent(getActivity(), DevWifiListActivity.class);
        intent.putExtra("isEthernet", true);
        intent.putExtra("device", device);
        getActivity().startActivity(intent);
    }

    public String getConfirmPassword() {
        return this.confirmPasswordInput.getEditableText().toString();
    }

    @Override
    public boolean isInputValid() {
        String resetWay = getResetWay();
        int error = PasswordValidator.validatePassword(getNewPassword(), getConfirmPassword());
        if (error == 60001) {
            showMessage(getString(R.string.me_myprofile_password_different));
            return false;
        } else if (error == 59999 || error == 60003 || error == 60002) {
            showToastAsync(getString(R.string.device_modify_password_rule_length));
            return false;
        } else if (resetWay.length() > 0 && this.resetWayType == 1 && !StringUtils.isEmail(resetWay)) {
            showToastAsync(getString(R.string.me_settings_feekback_error_email));
            return false;
        } else {
            return true;
        }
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
    public void showLoading(String str) {
        showLoadingDialog(str, false);
    }

    @Override
    public boolean isFinished() {
        // Checks attachment directly instead of using a flag: the fragment counts as finished once
        // it is no longer added or has lost its activity.
        return !isAdded() || getActivity() == null;
    }

    @Override
    public String getResetWay() {
        return this.resetWayInput.getText().toString();
    }

    @Override
    public void showDoorbellWifiList(Device device) {
        AddDeviceNavigator.showDoorbellWifiListStep(this, device);
    }

    @Override
    public void showAddResult(int result) {
        AddDeviceNavigator.showAddResultStep(this, result);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            DEVICE_NET_INFO_EX deviceNetInfoEx = (DEVICE_NET_INFO_EX) arguments.getSerializable("DEVICE_NET_INFO_EX");
            if (deviceNetInfoEx != null) {
                // The second to last entry tells whether the password is reset by e-mail
                byte[] resetWayBits = StringUtils.byteToBitArray(deviceNetInfoEx.byPwdResetWay);
                // An array of two or fewer entries always gives 0. For example, [0, 1, 0] gives 1,
                // [0, 0, 1] gives 0, and a two-entry [1, 0] also gives 0.
                if (resetWayBits.length <= 2 || resetWayBits[resetWayBits.length - 2] != 1) {
                    this.resetWayType = 0;
                } else {
                    this.resetWayType = 1;
                }
            }
            // Serials "DB11" and "DS11" get one fixed password, and every other device gets a
            // value from generateRandomPassword. getDeviceInfo must be non-null here.
            if ("DB11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial()) || "DS11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                this.newPasswordInput.setText("<default-device-password-2>");
            } else {
                this.newPasswordInput.setText("" + StringUtils.generateRandomPassword());
            }
            // deviceNetInfoEx is null here when the arguments lack that entry, and it is passed on
            // as null. The presenter starts only after the password field has been filled.
            this.presenter = new DeviceInitPresenter(deviceNetInfoEx, this.resetWayType, arguments.getBoolean("isEthernet"), this, getActivity());
            this.presenter.startInit();
            // getView is non-null here because createContentView has already returned the inflated
            // layout.
            getView().findViewById(R.id.add_device_init_ok).setOnClickListener(this.presenter);
        }
        // The watchers are added after the prefill above, so the strength bars do not reflect the
        // prefilled password until the text is edited.
        this.newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                InitPasswordFragment.this.newStrengthBar.setStrength(PasswordValidator.passwordStrength(editable.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                InitPasswordFragment.this.confirmStrengthBar.setStrength(PasswordValidator.passwordStrength(editable.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.newPasswordInput.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the new-password bar collapses when
                // focus leaves.
                InitPasswordFragment.this.newStrengthBar.setVisibility(hasFocus ? 0 : 8);
            }
        });
        this.confirmPasswordInput.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // 4 is View.INVISIBLE, so the confirm bar keeps its space when focus leaves.
                InitPasswordFragment.this.confirmStrengthBar.setVisibility(hasFocus ? 0 : 4);
            }
        });
        // Both bars start hidden in the same way their focus listeners hide them.
        this.confirmStrengthBar.setVisibility(View.INVISIBLE);
        this.newStrengthBar.setVisibility(View.GONE);
        // An e-mail contact allows 64 characters and keeps the default input type; the early
        // return skips the phone setup below.
        if (this.resetWayType == 1) {
            this.resetWayInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            this.resetWayInput.setHint(getResources().getString(R.string.add_device_init_email));
            return;
        }
        this.resetWayInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // Input type 3 is InputType.TYPE_CLASS_PHONE, paired with a limit of 32 characters.
        this.resetWayInput.setInputType(3);
        this.resetWayInput.setHint(getResources().getString(R.string.add_device_init_phone));
    }

    @Override
    public void onDestroy() {
        // Releasing the presenter and nulling the field ensures it is released only once.
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
    }

    @Override
    public void showDeviceBinding(Device device) {
        AddDeviceNavigator.showDeviceBindingStep(this, device);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return layoutInflater.inflate(R.layout.device_add_init, viewGroup, false);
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
