/*
 * Collects the old, new and confirmation passwords and leaves every decision about them to
 * ModifyPasswordPresenter. The presenter drives this activity back through the view callbacks:
 * close, messages, errors, and the save and exit confirmations. The activity's own logic is UI
 * state. Text watchers keep the save button enabled only while all three fields hold non-blank
 * text, and the new and confirm fields show a live strength bar only while focused. The back key
 * is intercepted so that it goes through the exit confirmation instead of finishing.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.ExitDialogFragment;
import com.mm.android.easy4ip.me.myprofile.presenter.ModifyPasswordPresenter;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileInfoView;
import com.mm.android.easy4ip.share.views.PasswordInputFilter;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;
import com.mm.easy4ip.dhcommonlib.widget.PwdStrengthBar;

/**
 * Change-password screen. The presenter reads the old, new and confirmation fields through
 * MyProfileInfoView.
 */
public class ModifyAccPwdActivity extends BaseActivity implements MyProfileInfoView {

    @ViewInject(R.id.me_myprofile_password_edit_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.me_myprofile_password_edit_old)
    private PasswordEditText oldPasswordEdit;
    @ViewInject(R.id.me_myprofile_password_edit_new)
    private PasswordEditText newPasswordEdit;
    @ViewInject(R.id.me_myprofile_password_edit_confirm)
    private PasswordEditText confirmPasswordEdit;
    @ViewInject(R.id.me_myprofile_new_pwd_strength)
    private PwdStrengthBar newPwdStrengthBar;
    @ViewInject(R.id.me_myprofile_confirm_pwd_strength)
    private PwdStrengthBar confirmPwdStrengthBar;

    private ModifyPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_myprofile_modify_password);
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The presenter handles both title-bar buttons and is also the click listener for the
        // dialog shown in showSaveConfirm.
        presenter = new ModifyPasswordPresenter(this, this);

        titleBar.setLeftListener(presenter);
        titleBar.setRightListener(presenter);
        titleBar.setRightIcon(R.drawable.common_save_selector);
        // Save starts disabled; updateSaveButton enables it once all three fields have non-blank
        // text.
        titleBar.setRightEnable(false);

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The old field only gates the save button; it has no strength bar.
                updateSaveButton();
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strength is recomputed from the full text on every edit, deletions included, so
                // the bar follows the current value.
                newPwdStrengthBar.setStrength(PasswordValidator.passwordStrength(editable.toString()));
                updateSaveButton();
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();

                // Works like the new-password watcher, but the confirm field has its own bar,
                // which rates whatever was typed there.
                confirmPwdStrengthBar.setStrength(PasswordValidator.passwordStrength(editable.toString()));
            }
        });
        newPasswordEdit.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                // The bar shows only while the field has focus; it is also hidden at startup
                // further down, before any focus change.
                newPwdStrengthBar.setVisibility(b? View.VISIBLE : View.GONE);
            }
        });
        confirmPasswordEdit.setOnFocusChangeEXListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean b) {
                confirmPwdStrengthBar.setVisibility(b? View.VISIBLE : View.GONE);
            }
        });

        // New and confirm are capped at 32 characters and pass through PasswordInputFilter; the
        // old field gets no filters here.
        newPasswordEdit.setFilters(new InputFilter[]{new PasswordInputFilter(), new InputFilter.LengthFilter(32)});
        confirmPasswordEdit.setFilters(new InputFilter[]{new PasswordInputFilter(), new InputFilter.LengthFilter(32)});

        newPwdStrengthBar.setVisibility(View.GONE);
        confirmPwdStrengthBar.setVisibility(View.GONE);
    }


    /**
     * Checks trimmed text, so a field holding only spaces counts as empty and "  " keeps save
     * disabled. The getters below return untrimmed text, so the presenter sees any surrounding
     * spaces.
     */
    private void updateSaveButton()
    {
        String oldPwd = oldPasswordEdit.getText().toString().trim();
        String newPwd = newPasswordEdit.getText().toString().trim();
        String confirmPwd = confirmPasswordEdit.getText().toString().trim();

        if (oldPwd.length() == 0
                || newPwd.length() == 0
                || confirmPwd.length() == 0)
        {
            titleBar.setRightEnable(false);
        }
        else
        {
            titleBar.setRightEnable(true);
        }
    }

    @Override
    public String getNewPassword() {
        // Untrimmed: spaces the user typed are passed on as part of the password.
        return newPasswordEdit.getText().toString();
    }

    @Override
    public String getOldPassword() {
        return oldPasswordEdit.getText().toString();
    }

    @Override
    public void showExitConfirm() {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        // Shown with an empty tag, so it cannot be looked up by a meaningful tag later.
        exitDialogFragment.show(getFragmentManager(),"");
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Messages go through the async toast, while errors below use the direct toast together
        // with their error code.
        showToastAsync(message);
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString();
    }

    @Override
    public void showError(String message, int errorCode) {
        showToast(message, errorCode);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showSaveConfirm(String message) {
        // The presenter is the dialog's listener, so the user's confirm or cancel choice goes back
        // to it, not to this activity.
        showDialogPositive(this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm), message, presenter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes back so the activity is not finished directly; from back, only the exit
            // confirmation can lead to leaving.
            case KeyEvent.KEYCODE_BACK:
                showExitConfirm();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
