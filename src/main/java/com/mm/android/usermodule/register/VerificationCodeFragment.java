/*
 * Runs the code-entry step: it shows where the code was sent, takes the typed code, and then
 * registers the account or resets the password according to the step view's usage. accountInfo
 * comes from the first step through the "USER_VERIFICATION_PARAMETER" argument, receives the code,
 * goes to the account provider, and on success is returned to the calling activity as its result.
 * Failures either show an inline tip, offer a dialog leading to login, or toast. Resending reuses
 * the same accountInfo with sendValidCode.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BaseFragmentPresenter;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.widget.ValidCodeDialogs;
import com.mm.android.usermodule.widget.ValidEditTextView;

/*
用户注册/重置密码第二步 输入验证码页面
 */
public class VerificationCodeFragment extends BaseFragmentPresenter<VerificationStepFragment2> implements View.OnClickListener,
        ValidEditTextView.ValidCodeClickListener {
    /**
     * Filled by initData from the arguments and shared by submit, resend and finishWithResult; it
     * is also the object handed back to the caller.
     */
    public UniAccountUniversalInfo accountInfo;

    /**
     * With more than one back-stack entry it pops to the earlier step; otherwise it finishes the
     * activity.
     */
    private void handleBack() {
        DensityUtils.hideKeyboard(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public static Fragment newInstance() {
        return new VerificationCodeFragment();
    }

    /**
     * Shared by register and reset failures. Codes 23020 to 23022 show the message inline under
     * the input; 23002, or 23003 only while registering, open the account-exists dialog; anything
     * else toasts. So 23003 during a password reset falls through to a toast.
     */
    private void handleRegisterError(BusinessException exception) {
        int code = exception.errorCode;
        if (code == 23020 || code == 23021 || code == 23022) {
            stepView.showErrorTip(
                    ErrorMessageResolver.getErrorMessage(exception, getActivity()));
        } else if (code == 23002 ||
                (code == 23003 && stepView.getUsage() == UniAccountUniversalInfo.Usage.Register)) {
            showAccountExistsDialog();
        } else {
            showToastMessage(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
        }
    }

    /**
     * The caller gets accountInfo, now holding the verification code, under
     * "USER_VERIFICATION_PARAMETER".
     */
    private void finishWithResult() {
        // Clears a stale inline error, and sets the result before finish so the caller receives
        // RESULT_OK with the data.
        stepView.hideErrorTip();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", this.accountInfo);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void submitRegistration() {
        accountInfo.setValideCode(stepView.getValidCode());

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // The country string defaults to "" when the first step did not pass one, and goes to
        // register alongside accountInfo.
        String countries = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        UnifiedApiProviders.getAccountProvider().register(accountInfo, countries, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!VerificationCodeFragment.this.isAdded() || VerificationCodeFragment.this.getActivity() == null) {
                    return;
                }
                VerificationCodeFragment.this.dismissProgressDialog();
                // Success toasts and closes the activity through finishWithResult; failure casts
                // obj to BusinessException and sorts it in handleRegisterError.
                if (msg.what == 1) {
                    showToast(R.string.user_register_register_success);
                    finishWithResult();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    handleRegisterError(exception);
                }
            }
        });
    }

    private void submitPasswordReset() {
        accountInfo.setValideCode(stepView.getValidCode());

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Same flow as registration but without the country string and with its own success
        // message.
        UnifiedApiProviders.getAccountProvider().resetPassword(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!VerificationCodeFragment.this.isAdded() || VerificationCodeFragment.this.getActivity() == null) {
                    return;
                }
                VerificationCodeFragment.this.dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_forget_pwd_forget_pwd_success);
                    finishWithResult();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    handleRegisterError(exception);
                }
            }
        });
    }

    private void showAccountExistsDialog() {
        // The message is chosen by account type. The right button finishes the activity without
        // setting a result; the left button has no listener.
        int messageId = (stepView.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) ?
                R.string.user_register_register_failed_for_exist_phone :
                R.string.user_register_register_failed_for_exist_email;
        new AlertDialog2.Builder(getActivity())
                .setMessage(messageId)
                .setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_register_register_failed_and_login_now, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isButtonClickedCallback) {
                        getActivity().finish();
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    protected void bindListeners() {
        stepView.setClickListeners(this, R.id.submit_button, R.id.title_back);
        stepView.setValidCodeClickListener(this);
        stepView.addValidCodeWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when the trimmed code is non-empty, so "  " gives length
                // 0 and keeps it disabled.
                stepView.setSubmitEnabled(s.toString().trim().length() != 0);
            }
        });
    }

    @Override
    protected Class<? extends VerificationStepFragment2> getViewClass() {
        // Missing type defaults to 0, which getVerificationClass maps like any other value.
        return VerificationStepFragment2.getVerificationClass(getArguments().getInt("USER_VERIFICATION_TYPE", 0));
    }

    @Override
    protected void initData() {
        // The tip masks a phone with maskPhone and an e-mail with maskAccount; any other account
        // type shows the account unchanged. A missing argument leaves accountInfo null and the tip
        // unset.
        accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        if (accountInfo == null) {
            return;
        }
        String account = accountInfo.getAccount();
        if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringUtils.maskPhone(account));
        } else if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
            account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, StringUtils.maskAccount(account));
        }
        stepView.setValidTip(account);
    }

    public void submitValidCode() {
        accountInfo.setValideCode(stepView.getValidCode());
        // Usage is read from the step view, not from accountInfo; a usage other than Register or
        // ResetPassword sends nothing.
        if (stepView.getUsage() == UniAccountUniversalInfo.Usage.Register) {
            submitRegistration();
        } else if (stepView.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword) {
            submitPasswordReset();
        }
    }

    /*------------------------------------------------------------------------------------------*
     *                                  implements View.OnClickListener                         *
     *------------------------------------------------------------------------------------------*/

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.submit_button) {
            submitValidCode();
        } else if (i == R.id.title_back) {
            handleBack();
        }
    }

    /*------------------------------------------------------------------------------------------*
     *                                   implements ValidCodeClickListener                      *
     *------------------------------------------------------------------------------------------*/

    @Override
    public void resendValidCode() {
        // Called by ValidEditTextView through ValidCodeClickListener. Success calls clearValidCode
        // on the step view; error 2026 opens the same dialog as the first step, and other errors
        // toast.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().sendValidCode(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!VerificationCodeFragment.this.isAdded() || VerificationCodeFragment.this.getActivity() == null) {
                    return;
                }
                VerificationCodeFragment.this.dismissProgressDialog();

                if (msg.what == 1) {
                    stepView.clearValidCode();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    if (exception.errorCode == 2026) {
                        ValidCodeDialogs.show(getActivity(),
                                stepView.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showToastMessage(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                    }
                }
            }
        });
    }
}
