/*
 * Base screen for entering and confirming a device password, shared by the set and modify flows.
 * onCreateView binds the title bar and the two password inputs, then reads the device serial from
 * the arguments. A shared text watcher enables the Save button only while both inputs have text.
 * Tapping Save runs validatePassword, which checks the pair with PasswordValidator and rejects a
 * password equal to the serial; only then does it call the subclass's onSubmit. Tapping back calls
 * handleBack. Subclasses supply the title string and both actions, and read the trimmed inputs
 * through getPassword and getDeviceSn.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

abstract public class BasePasswordFragment extends BaseFragment implements CommonTitle.TitleClickListener {

    /**
     * Stays empty when the arguments carry no devSN; in that case the serial check rejects only an
     * empty trimmed password.
     */
    private String deviceSn = "";

    /**
     * Attached to both inputs, so a change in either one re-evaluates the Save button state.
     */
    private ClearEditText.TextChangeListener inputWatcher = new ClearEditText.TextChangeListener() {
        @Override
        public void beforeTextChanged(EditText editEx, CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(EditText editEx, CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(EditText editEx, Editable s) {
            // Save button (2) is enabled only while both inputs have text
            titleBar.setTitleEnabled(inputsNotEmpty(), 2);
        }
    };
    private CommonTitle titleBar;
    private ClearPasswordEditText passwordInput;
    private ClearPasswordEditText confirmPasswordInput;

    private void initTitle(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back, R.drawable.pwd_save_selector, getTitleResId());
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled; the watcher turns it on once both inputs hold text.
        titleBar.setTitleEnabled(false, 2);

    }

    public abstract int getTitleResId();

    public abstract void onSubmit();

    public abstract void handleBack();

    private void loadDeviceSn() {
        Bundle b = getArguments();
        if (b.containsKey("devSN")) {
            deviceSn = b.getString("devSN");
        }
    }

    private void initPasswordInputs(View contentView) {
        passwordInput = (ClearPasswordEditText) contentView.findViewById(R.id.et_input_psw);
        passwordInput.setCopyAble(false);
        // Both inputs get the same RegexInputFilter pattern and a LengthFilter that caps entry at
        // 32 characters.
        passwordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        passwordInput.setTextChangeListener(inputWatcher);
        // Only the first input takes focus on creation.
        passwordInput.requestFocus();

        confirmPasswordInput = (ClearPasswordEditText) contentView.findViewById(R.id.et_input_psw_again);
        confirmPasswordInput.setCopyAble(false);
        confirmPasswordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        confirmPasswordInput.setTextChangeListener(inputWatcher);
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 is the back button and type 2 the Save button, the same index passed to
        // setTitleEnabled; other types are ignored.
        switch (type) {
            case 0:
                handleBack();
                break;
            case 2:
                submitIfValid();
                break;
            default:
                break;
        }
    }

    private void submitIfValid() {
        if (validatePassword()) {
            onSubmit();
        }
    }

    /**
     * Rule toasts are shown before the serial check, so a password that fails PasswordValidator
     * and also equals the serial shows two toasts and returns false. A password that passes the
     * validator but equals devSN still returns false, with the no-serial toast.
     */
    private boolean validatePassword() {
        int vResult;
        String password = getPassword();

        vResult = PasswordValidator.validatePassword(password, getConfirmPassword());

        boolean isPasswordValid = true;

        // Codes 59999, 60002 and 60003 share the length-rule toast and 60001 shows the mismatch
        // toast; any other code counts as valid here.
        switch (vResult) {
            case 59999:
            case 60002:
            case 60003:
                showToastRes(R.string.device_modify_password_rule_length);
                isPasswordValid = false;
                break;
            case 60001:
                showToastRes(R.string.me_myprofile_password_different);
                isPasswordValid = false;
                break;
            default:
                break;
        }

        // Compared against the trimmed password, so spaces around the serial do not get past this
        // check.
        if (password.equals(deviceSn)) {
            showToastRes(R.string.device_modify_password_rule_no_sn);
            return false;
        }

        return isPasswordValid;
    }

    private boolean inputsNotEmpty() {
        // Checks the raw text, so whitespace-only input enables Save even though getPassword would
        // then return an empty string.
        return !TextUtils.isEmpty(passwordInput.getText().toString()) && !TextUtils.isEmpty(confirmPasswordInput.getText().toString());
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    /**
     * Trimmed, so surrounding spaces are neither validated nor submitted.
     */
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    /*==================================================================================================
     * Lifecycle
     *================================================================================================*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_encryption_password, container, false);
        // The title bar is bound before the inputs, so titleBar is already set whenever the shared
        // watcher fires.
        initTitle(contentView);
        initPasswordInputs(contentView);
        loadDeviceSn();
        return contentView;
    }
}
