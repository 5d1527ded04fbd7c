/*
 * Lets the user change their password using two non-copyable password fields and a done button.
 * The button's enabled state is recomputed after each edit, and a strength check on the new
 * password gates every request. The done-button path hashes and AES-encrypts both passwords with
 * the common-lib provider key before calling modifyPassword. The title-bar path through
 * submitPasswordChange hands the field text to updatePassword as typed. Both callbacks ignore
 * results once the activity is destroyed, toast the outcome, and on success post an AccountEvent
 * on the default EventBus.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.eventbus.event.account.AccountEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.callback.ApiMessageCallback;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordActivity extends BaseFragmentActivity implements CommonTitle.TitleClickListener, ClearEditText.TextChangeListener {

    /**
     * Enabled only while isInputValid holds; it is recomputed once in initViews and again from
     * afterTextChanged after every edit.
     */
    private Button doneButton;
    private ClearPasswordEditText newPasswordEt, oldPasswordEt;
    private CommonTitle titleBar;

    /**
     * Both fields are read before the check, but only the new password is judged; if it is too
     * weak nothing is sent and only the toast from checkPasswordStrength appears.
     */
    private void submitPasswordChange() {
        String newPassword = newPasswordEt.getText().toString();
        String oldPassword = oldPasswordEt.getText().toString();
        if (checkPasswordStrength()) {
            updatePassword(oldPassword, newPassword);
        }
    }

    /**
     * Registers this activity on both fields so afterTextChanged can re-evaluate the done button,
     * then gives each field the same filter pair: the character pattern first, then a 32-character
     * cap from InputFilter.LengthFilter.
     */
    private void setupInputFilters() {
        newPasswordEt.setTextChangeListener(this);
        oldPasswordEt.setTextChangeListener(this);
        //添加过滤器
        newPasswordEt.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)
        });
        oldPasswordEt.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)
        });
    }

    private void setupTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // Back icon on the left, no right icon (0), and the modify-password title; the back icon
        // reports type 0 to onTitleClick.
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_account_safe_modify_password);
        titleBar.setOnTitleClickListener(this);
    }


    private void initViews() {
        oldPasswordEt = (ClearPasswordEditText) findViewById(R.id.user_module_modify_passwd_old_et);
        oldPasswordEt.setCopyAble(false);
        newPasswordEt = (ClearPasswordEditText) findViewById(R.id.user_module_modify_passwd_new_et);
        newPasswordEt.setCopyAble(false);
        doneButton = (Button) findViewById((R.id.user_module_modify_passwd_done_btn));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strength check runs before the progress dialog opens, so a weak password
                // leaves no dialog to dismiss.
                if (!checkPasswordStrength()) {
                    return;
                }
                showProgress(R.layout.user_module_progress_dialog);
                // Both passwords go through hashAndEncryptAes with the same provider key, so the
                // old and new values sent to modifyPassword are derived the same way.
                String oldPassword = CryptoUtils2.hashAndEncryptAes(oldPasswordEt
                                .getText()
                                .toString(),
                        UnifiedApiProviders
                                .getDHCommonLibProvider()
                                .getCryptoKey());
                String newPassword = CryptoUtils2.hashAndEncryptAes(newPasswordEt
                                .getText()
                                .toString(),
                        UnifiedApiProviders
                                .getDHCommonLibProvider()
                                .getCryptoKey());
                UnifiedApiProviders.getAccountProvider().modifyPassword(oldPassword, newPassword, new ApiMessageCallback() {

                    @Override
                    public void onMessage(Message msg) {
                        // The reply can arrive after the screen is closed; returning before
                        // dismissProgress keeps dialog and toast calls off a destroyed activity.
                        if (isActivityDestroyed()) {
                            return;
                        }
                        dismissProgress();
                        // Success needs both what == 1 and arg1 == 0; obj is then read as a
                        // Boolean, where true means the change was accepted and false shows the
                        // failure toast.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            Boolean ret = (Boolean) msg.obj;
                            if (ret)
                            {
                                showToastById(R.string.user_account_safe_modify_password_success);
                                postPasswordChangedEvent();
                            }
                            else
                            {
                                showToastById(R.string.user_account_safe_modify_password_faild);
                            }
                        } else if (msg.obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) msg.obj;
                            showToast2(ErrorMessageResolver.getErrorMessage(businessException, UpdatePasswordActivity.this));
                        }
                    }
                });
            }
        });

        setupInputFilters();

        setupTitleBar();
        // Sets the starting state from the still-empty fields, so the button begins disabled.
        doneButton.setEnabled(isInputValid());
    }

    /**
     * Both fields are trimmed first: the old password needs at least one character and the new one
     * at least 8. For example, a new password of " abc1234 " trims to 7 characters and keeps the
     * button disabled.
     */
    private boolean isInputValid() {
        return oldPasswordEt.getText().toString().trim().length() > 0 && newPasswordEt.getText().toString().trim().length() >= 8;
    }

    /**
     * Passes the given strings to modifyPassword without the hashing step of the done-button path.
     * Success handling matches that path, and every other message goes through
     * ErrorMessageResolver.
     */
    private void updatePassword(String oldPassword, String newPassword) {
        showProgress(R.layout.user_module_progress_dialog);
        UnifiedApiProviders.getAccountProvider().modifyPassword(oldPassword, newPassword, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (isActivityDestroyed()) {
                    return;
                }
                dismissProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    Boolean ret = (Boolean) msg.obj;
                    if (ret) {
                        showToastById(R.string.user_account_safe_modify_password_success);
                        postPasswordChangedEvent();

                    } else {
                        showToastById(R.string.user_account_safe_modify_password_faild);
                    }
                } else {
                    showToast2(ErrorMessageResolver.getErrorMessage((BusinessException)msg.obj, UpdatePasswordActivity.this));
                }
            }
        });
    }

    /**
     * Notifies EventBus subscribers after each accepted change; this is called only from the two
     * success branches.
     */
    private void postPasswordChangedEvent() {
        EventBus.getDefault().post(new AccountEvent(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.user_module_activity_setting_update_password);
        initViews();
    }

    /**
     * Tests the untrimmed new-password text with StringUtils.isStrongPassword and shows the
     * too-simple toast on failure, so callers only need the boolean.
     */
    private boolean checkPasswordStrength() {
        if (!StringUtils.isStrongPassword(newPasswordEt.getText().toString())) {
            showToastById(R.string.user_register_or_forget_pwd_pwd_setted_too_simple);
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(EditText editText, Editable s) {
        // Fires for either field through ClearEditText.TextChangeListener and keeps the done
        // button in step with isInputValid.
        doneButton.setEnabled(isInputValid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newPasswordEt.setTextChangeListener(null);
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 closes the screen, type 2 submits through submitPasswordChange, and any other
        // type is ignored.
        switch (type) {
            case 0:
                finish();
                break;
            case 2:
                submitPasswordChange();
                break;
        }
    }
}
