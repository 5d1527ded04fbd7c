/*
 * Handles the first step of binding or changing an account: the user types a phone number or
 * email, a valid code is requested for it, and the flow moves to VerifyCodeFragment. onAttach
 * decodes USER_VERIFICATION_TYPE into accountType and operationType. initData then uses them to
 * configure the ChangeStepOneFragment delegate's title, hint, icon, filters and protocol row. Text
 * watchers and the protocol toggle decide whether submit is enabled. submitAccount rejects an
 * unchanged account in operation 5, calls sendValidCode, and on success pushes the next step with
 * copied arguments plus the entered account.
 */
package com.mm.android.usermodule.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BaseFragmentPresenter;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.widget.ValidCodeDialogs;

public class AccountBindFragment extends BaseFragmentPresenter<ChangeStepOneFragment> implements View.OnClickListener, CommonTitle.TitleClickListener {
    /**
     * Set in onAttach: Phone when the decoded account kind equals ACCOUNT_PHONE, Email for every
     * other value.
     */
    private UniAccountUniversalInfo.AccountType accountType;
    /**
     * Operation code from getOperationType. Here 5 selects change mode (new title, ChangeAccount
     * usage, separate argument key), and 2 or 3 show the protocol row.
     */
    private int operationType;

    /**
     * Only applies to operation 5. Entering the account already stored in
     * USER_VERIFICATION_PARAMETER shows a toast and blocks the request.
     */
    private boolean isSameAsCurrentAccount() {
        if (operationType == 5) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return false;
            }
            UniAccountUniversalInfo currentAccountInfo = (UniAccountUniversalInfo) bundle.getSerializable("USER_VERIFICATION_PARAMETER");
            // Compares the stored account with the trimmed input using case-sensitive
            // String.equals, so only an exact match counts as the same account.
            if (currentAccountInfo.getAccount().equals(viewDelegate.getAccountText())) {
                if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
                    showToast(R.string.user_account_info_the_same_phone_number);
                } else if (accountType == UniAccountUniversalInfo.AccountType.Email) {
                    showToast(R.string.user_account_info_the_same_email_address);
                }
                return true;
            }
        }
        return false;
    }

    private void navigateToNextStep(UniAccountUniversalInfo accountInfo) {
        DensityUtils.hideKeyboard(getActivity());
        // Copies the arguments so the next step also receives USER_VERIFICATION_TYPE and any
        // stored account. In operation 5 the new account goes under
        // USER_VERIFICATION_PARAMETER_NEW so the original entry is kept; otherwise it is stored as
        // USER_VERIFICATION_PARAMETER.
        Bundle bundle = new Bundle(getArguments());
        String key = operationType == 5 ? "USER_VERIFICATION_PARAMETER_NEW" : "USER_VERIFICATION_PARAMETER";
        bundle.putSerializable(key, accountInfo);
        Fragment fragment = VerifyCodeFragment.newInstance();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out);
        // Hides this fragment instead of replacing it and records the step on the back stack, so
        // popping returns here with the typed account still shown. The four animations cover enter
        // and exit and their reverse on pop.
        transaction.hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    public static Fragment newInstance() {
        return new AccountBindFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The submit button and the protocol checkbox both route to onClick, which tells them
        // apart by view id.
        viewDelegate.setClickListeners(this, R.id.submit_button, R.id.protocol);
        viewDelegate.setTitleClickListener(this);
    }

    @Override
    protected Class<ChangeStepOneFragment> getViewClass() {
        return ChangeStepOneFragment.class;
    }

    @Override
    protected void initData() {
        // Starts disabled; the watchers and the protocol toggle enable it once the input passes.
        viewDelegate.setSubmitEnabled(false);
        // Shows the protocol row for operations 2 and 3 only; operation 5 hides it again below,
        // after the input setup.
        viewDelegate.setProtocolVisible(operationType == 3 || operationType == 2);
        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            setupPhoneInput();
        } else {
            setupEmailInput();
        }
        if (operationType == 5) {
            viewDelegate.setTitleCenter(R.string.user_account_info_change_account);
            viewDelegate.setProtocolVisible(false);
        }

        // Builds one line from the service and privacy texts. Each span opens its policy page
        // through the account custom provider and draws without underline in the protocol color.
        viewDelegate.setProtocolText(getResources().getString(R.string.user_register_service_policy),
                getResources().getString(R.string.user_register_privacy_policy),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UnifiedApiProviders.getAccountCustomProvider().openServicePolicy(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.common_color_protocol_color));
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UnifiedApiProviders.getAccountCustomProvider().openPrivacyPolicy(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.common_color_protocol_color));
                    }
                });
    }

    private void setupPhoneInput() {
        viewDelegate.setTitleCenter(R.string.user_account_info_bind_phone_number);
        viewDelegate.setCountryTipVisible(true);
        viewDelegate.setInputHint(R.string.user_register_or_forget_pwd_please_input_phone);
        viewDelegate.setPhoneWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A valid phone number is required, and the protocol checkbox counts only while
                // its row is visible, so hidden-protocol modes depend on the input alone.
                boolean valid = isPhoneValid();
                if (viewDelegate.isProtocolVisible())
                    valid = valid && isProtocolChecked();
                viewDelegate.setSubmitEnabled(valid);
            }
        });
        viewDelegate.setIconResource(R.drawable.user_module_icon_account_phone);
    }

    private void setupEmailInput() {
        viewDelegate.setTitleCenter(R.string.user_account_info_bind_email_address);
        viewDelegate.setCountryTipVisible(false);
        viewDelegate.setInputHint(R.string.user_register_or_forget_pwd_please_input_email);
        viewDelegate.setEmailWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, using the email check from StringUtils.isEmail.
                boolean valid = isEmailValid();
                if (viewDelegate.isProtocolVisible())
                    valid = valid && isProtocolChecked();
                viewDelegate.setSubmitEnabled(valid);
            }
        });
        viewDelegate.setIconResource(R.drawable.user_module_icon_account_email);
    }

    public boolean isEmailValid() {
        return StringUtils.isEmail(viewDelegate.getAccountText());
    }

    public boolean isPhoneValid() {
        // A length test on the trimmed text only. With the phone field capped at 11 digits this
        // means exactly 11; for example, 10 digits keeps submit disabled.
        return viewDelegate.getAccountText().length() >= 11;
    }

    public boolean isProtocolChecked() {
        return viewDelegate.isProtocolChecked();
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            case 0:
                DensityUtils.hideKeyboard(getActivity());
                // Pops when this step sits above another back-stack entry. With only the entry
                // added by UserChangeActivity left, the activity finishes instead of emptying its
                // container.
                if (getFragmentManager().getBackStackEntryCount() > 1)
                {
                    getFragmentManager().popBackStack();
                }
                else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    public void submitAccount() {
        // In change mode an unchanged account stops here, after isSameAsCurrentAccount has shown
        // its toast.
        if (isSameAsCurrentAccount()) {
            return;
        }
        final UniAccountUniversalInfo accountInfo = new UniAccountUniversalInfo();
        accountInfo.setAccountType(accountType);
        // Operation 5 requests the code for ChangeAccount usage; every other operation requests it
        // for BindAccount.
        accountInfo.setUsage(operationType == 5 ? UniAccountUniversalInfo.Usage.ChangeAccount : UniAccountUniversalInfo.Usage.BindAccount);
        accountInfo.setAccount(viewDelegate.getAccountText());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().sendValidCode(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // Drops the reply once the fragment is detached, before any dialog,
                // fragment-manager or toast call that needs an attached activity.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // A what of 1 means the code was sent and the flow advances. Otherwise obj is read
                // as a BusinessException: error code 2026 opens ValidCodeDialogs keyed by Phone or
                // Email, and any other code becomes a toast.
                if (msg.what == 1) {
                    navigateToNextStep(accountInfo);
                } else {
                    BusinessException businessException = (BusinessException) msg.obj;
                    if (businessException.errorCode == 2026)
                    {
                        ValidCodeDialogs.show(getActivity(), accountType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    }else{
                        showToast(ErrorMessageResolver.getErrorMessage(businessException, getActivity()));
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before initData. The arguments must be set before attaching, as UserChangeActivity
        // does. ACCOUNT_PHONE means phone and anything else email.
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        accountType = UserModuleUtils.getAccountType(type) == UserModuleUtils.ACCOUNT_PHONE ? UniAccountUniversalInfo.AccountType.Phone : UniAccountUniversalInfo.AccountType.Email;
        operationType = UserModuleUtils.getOperationType(type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            submitAccount();
        } else if (id == R.id.protocol) {
            // The toggle changes no text, so no watcher runs; submit is therefore re-evaluated
            // here with the same rule the watchers use.
            viewDelegate.toggleProtocolCheck();
            boolean isValid;
            if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
                isValid = isPhoneValid();
                if (viewDelegate.isProtocolVisible())
                    isValid = isValid && isProtocolChecked();
            } else {
                isValid = isEmailValid();
                if (viewDelegate.isProtocolVisible())
                    isValid = isValid && isProtocolChecked();
            }
            viewDelegate.setSubmitEnabled(isValid);
        }
    }
}
