/*
 * Abstract view for the code-entry step: it finds its widgets in one shared layout, exposes small
 * getters and setters the presenter calls, and leaves account type, usage and extra setup to the
 * four subclasses getVerificationClass returns. The fields are assigned in initViews, so the
 * setters work only after it has run. setupSubclassViews runs after the widgets are found, so a
 * subclass can already call setTitle there.
 */
package com.mm.android.usermodule.register;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.base.BaseFragment;
import com.mm.android.usermodule.widget.ValidEditTextView;

/*
用户注册/重置密码第二步 输入验证码页面
 */
public abstract class VerificationStepFragment2 extends BaseFragment {
    private TextView errorTipView;
    private ValidEditTextView validCodeInput;
    private TextView validTipView;
    private TextView submitButton;
    private TextView titleView;

    public static Class<? extends VerificationStepFragment2> getVerificationClass(int type) {
        // account-type flag selects phone (0) or e-mail (0x40000000), usage flag selects register (0) or reset (1)
        int group = UserModuleUtils.getAccountType(type);
        int index = UserModuleUtils.getOperationType(type);
        if (group == UserModuleUtils.ACCOUNT_PHONE) {
            if (index == 0) {
                return PhoneRegisterStep.class;
            } else if (index == 1) {
                return PhoneResetPasswordStep.class;
            }
        } else if (group == UserModuleUtils.ACCOUNT_EMAIL) {
            if (index == 0) {
                return EmailRegisterStep.class;
            } else if (index == 1) {
                return EmailResetPasswordStep.class;
            }
        }
        return PhoneRegisterStep.class;
    }

    public abstract void setupSubclassViews();

    /*------------------------------------------------------------------------------------------*
     *                                         override                                         *
     *------------------------------------------------------------------------------------------*/

    @Override
    public void initViews() {
        super.initViews();

        titleView = (TextView) findView(R.id.title_name);
        validTipView = (TextView) findView(R.id.valide_code_tip);
        validCodeInput = (ValidEditTextView) findView(R.id.et_valid_code);
        submitButton = (TextView) findView(R.id.submit_button);
        errorTipView = (TextView) findView(R.id.error_tip);

        // Called last so the subclass sees every view already assigned.
        setupSubclassViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_verification_step_2_fragment;
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    public String getValidCode() {
        return validCodeInput.getValidCode();
    }

    public void hideErrorTip() {
        // INVISIBLE keeps the tip's space, so the layout does not shift when the error appears or
        // goes.
        errorTipView.setVisibility(View.INVISIBLE);
    }

    public void showErrorTip(String errorMsg) {
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(errorMsg);
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener clickListener) {
        validCodeInput.setValidCodeOnclickListener(clickListener);
    }

    public void setValidTip(String tip) {
        validTipView.setText(tip);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void addValidCodeWatcher(TextWatcher textWatcher) {
        validCodeInput.addTextWatcher(textWatcher);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void clearValidCode() {
        // Delegates to the input's onValidCodeSent; the presenter calls it after a resend
        // succeeds.
        validCodeInput.onValidCodeSent();
    }
}
