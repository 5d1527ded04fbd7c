/*
 * Changes either a device password (type 0) or a cloud storage password (any other type) using
 * old, new and confirm fields. initView reads the serial and type from the intent extras and
 * creates a ModifyDevPwdPresenter. That presenter handles both title-bar buttons and the confirm
 * dialog, and pulls the field values through the getters. Text watchers keep the save button
 * enabled only while all three fields have content, and update the strength bars for the new and
 * confirm fields. Results come back through showSaveResult, showLoading, showConfirmDialog and
 * closePage, and onDestroy unsubscribes the presenter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.contract.AccountSettingView;
import com.mm.android.easy4ip.devices.setting.presenter.ModifyDevPwdPresenter;
import com.mm.android.easy4ip.share.views.PasswordInputFilter;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.easy4ip.dhcommonlib.widget.PwdStrengthBar;

/**
 * @desc 修改设备密码界面
 */
public class ModifyDevPwdActivity extends BaseFragmentActivity
        implements AccountSettingView {

    @ViewInject(R.id.device_password_edit_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.device_password_edit_old)
    private PasswordEditText oldPwdEdit;
    @ViewInject(R.id.device_password_edit_new)
    private PasswordEditText newPwdEdit;
    @ViewInject(R.id.device_password_edit_confirm)
    private PasswordEditText confirmPwdEdit;

    @ViewInject(R.id.device_new_pwd_strength)
    private PwdStrengthBar newPwdStrength;
    @ViewInject(R.id.device_confirm_pwd_strength)
    private PwdStrengthBar confirmPwdStrength;

    @ViewInject(R.id.device_password_save_result_layout)
    private LinearLayout saveResultLayout;
    @ViewInject(R.id.device_password_save_result)
    private TextView saveResultText;
    @ViewInject(R.id.device_password_fail_btn)
    private ImageView failBtn;
    @ViewInject(R.id.device_password_warn_btn)
    private ImageView warnBtn;

    @ViewInject(R.id.cloud_storage_oldpwd_tips)
    private TextView oldPwdTips;
    @ViewInject(R.id.cloud_storage_warn_text)
    private LinearLayout cloudWarnLayout;
    @ViewInject(R.id.device_password_save_wrong_layout)
    private LinearLayout saveWrongLayout;
    @ViewInject(R.id.device_password_save_wrong)
    private TextView saveWrongText;

    /**
     * Created in initView with this activity passed in both of its first two arguments; it stays
     * live until onDestroy.
     */
    private ModifyDevPwdPresenter pwdPresenter;

    /**
     * 修改密码类型
     */
    private int modifyPasswordType;
    private String devSN;

    private InputMethodManager inputMethodManager;

    private void initView() {
        // Requires intent extras. Bundle.getInt returns 0 when "modifyPasswordType" is absent,
        // which selects device-password mode.
        devSN = getIntent().getExtras().getString("devSN");
        modifyPasswordType = getIntent().getExtras().getInt("modifyPasswordType");
        pwdPresenter = new ModifyDevPwdPresenter(this, this, devSN, modifyPasswordType);

        titleBar.setRightIcon(R.drawable.common_save_selector);
        // One presenter serves both title buttons, so it must tell the left click apart from the
        // right click.
        titleBar.setRightListener(pwdPresenter);
        titleBar.setLeftListener(pwdPresenter);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The old-password field only drives the save button; it has no strength bar.
        oldPwdEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save availability is recomputed on every edit of any of the three fields.
                updateSaveButton();
                // Strength is rated on the raw text, while updateSaveButton tests the trimmed
                // text.
                newPwdStrength.setStrength(PasswordValidator.passwordStrength(s.toString()));
            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
                confirmPwdStrength.setStrength(PasswordValidator.passwordStrength(s.toString()));
            }
        });

        // Each strength bar is shown only while its own field has focus.
        newPwdEdit.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPwdStrength.setVisibility(View.VISIBLE);
                } else {
                    newPwdStrength.setVisibility(View.GONE);
                }
            }
        });

        confirmPwdEdit.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPwdStrength.setVisibility(View.VISIBLE);
                } else {
                    confirmPwdStrength.setVisibility(View.GONE);
                }
            }
        });

        // Only the new and confirm fields get the password filter and the 32-character cap; the
        // old-password field keeps its defaults.
        newPwdEdit.setFilters(new InputFilter[]{
                new PasswordInputFilter(), new InputFilter.LengthFilter(32)
        });
        confirmPwdEdit.setFilters(new InputFilter[]{
                new PasswordInputFilter(), new InputFilter.LengthFilter(32)
        });

        // Watchers fire only on changes, so the initial save-button state is set here directly.
        updateSaveButton();

        // The bars start hidden until their field gains focus.
        newPwdStrength.setVisibility(View.GONE);
        confirmPwdStrength.setVisibility(View.GONE);
        // Type 0 edits the device password, any other type the cloud storage password
        if (modifyPasswordType == 0) {
            titleBar.setTitleText(getResources().getString(R.string.device_setting_modify_device_password));
            oldPwdTips.setVisibility(View.INVISIBLE);
            cloudWarnLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitleText(getResources().getString(R.string.device_setting_cloud_storage_safe));
            oldPwdTips.setVisibility(View.VISIBLE);
            cloudWarnLayout.setVisibility(View.VISIBLE);
            newPwdStrength.setVisibility(View.GONE);
            confirmPwdStrength.setVisibility(View.GONE);
        }
    }

    /**
     * Save is enabled only when all three are non-empty after trimming, so whitespace-only input
     * counts as empty.
     */
    private void updateSaveButton() {
        // Trimming here only affects the emptiness test; the getters still hand the presenter the
        // untrimmed text.
        String oldPwdStr = getOldPassword().trim();
        String newPwdStr = getNewPassword().trim();
        String confirmPwdStr = getConfirmPassword().trim();
        if (oldPwdStr.length() == 0 ||
                newPwdStr.length() == 0 ||
                confirmPwdStr.length() == 0) {
            titleBar.setRightEnable(false);
        } else {
            titleBar.setRightEnable(true);
        }
    }

    @Override
    public String getNewPassword() {
        // Returns the text exactly as entered, without trimming.
        return newPwdEdit.getEditableText().toString();
    }

    @Override
    public void hideSoftKeyboard() {
        // Both checks are needed, because with no focused view getCurrentFocus returns null and
        // there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(ModifyDevPwdActivity.this.getCurrentFocus().
                    getWindowToken(), 0);
        }
    }

    @Override
    public String getOldPassword() {
        return oldPwdEdit.getEditableText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getEditableText().toString();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void showSaveResult(int errCode, String errorMsg) {
        // Every call resets to the result row with the warning icon, and each case then adjusts
        // it. For example, 40002 hides the result row with INVISIBLE, which keeps its space, and
        // shows the wrong-old-password row instead.
        saveWrongLayout.setVisibility(View.GONE);
        saveResultLayout.setVisibility(View.VISIBLE);
        failBtn.setVisibility(View.GONE);
        warnBtn.setVisibility(View.VISIBLE);
        switch (errCode) {
            case -1://change pwd failed
                failBtn.setVisibility(View.VISIBLE);
                warnBtn.setVisibility(View.GONE);
                saveResultText.setText(errorMsg);
                break;
            // These codes show the presenter's message as-is with the warning icon.
            case 0:
            case 40001:
                saveResultText.setText(errorMsg);
                break;
            case 40002: //current pwd is wrong
            // These codes are handled the same way as 40002.
            case -2147483548:
            case -2147483531:
            case -2147483498:
                saveResultLayout.setVisibility(View.INVISIBLE);
                saveWrongLayout.setVisibility(View.VISIBLE);
                saveWrongText.setText(R.string.device_settings_cloud_oldpwd_error);
                break;
            // This and the following codes replace the presenter's message with a fixed string
            // resource.
            case -2147483544:    //device has been logined
                saveResultText.setText(R.string.device_settings_modify_dev_pwd_user_logined);
                break;
            case -2147483623:
                saveResultText.setText(R.string.common_msg_no_permission);
                break;
            case 60001:
                saveResultText.setText(R.string.me_myprofile_password_different);
                break;
            case 60002:
            case 60003:
                saveResultText.setText(R.string.device_modify_password_rule_length);
                break;
            case 60004:
                saveResultText.setText(R.string.device_modify_password_rule_no_sn);
                break;
            default:
                // An unlisted code shows the message with the code appended and the fail icon; for
                // example, errorMsg "x" and code 123 display "x(123)".
                failBtn.setVisibility(View.VISIBLE);
                warnBtn.setVisibility(View.GONE);
                saveResultText.setText(errorMsg + "(" + errCode + ")");
                break;
        }
    }

    @Override
    public void showConfirmDialog(String msg) {
        // The presenter is passed as the listener for the confirm and cancel buttons.
        this.showDialogWithButtons(this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm), msg, pwdPresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and initView, and the @ViewInject fields refer
        // to views in it.
        setContentView(R.layout.device_settings_modify_password);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter's subscriptions end as the screen is torn
        // down.
        pwdPresenter.unsubscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and shows the exit dialog instead of closing the screen; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitDialogFragment().show(getFragmentManager(), "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
