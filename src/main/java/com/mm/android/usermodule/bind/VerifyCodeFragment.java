/*
 * Drives the screen where a user enters a verification code sent to a phone or email account.
 * onAttach unpacks the verification type argument into an account type and an operation code and
 * picks the account info. initData then uses those fields to choose the title, the tip and the
 * submit label. On submit, the typed code is written into the account info and one
 * account-provider request is chosen by the operation code. Each request's callback ignores
 * results once the fragment is detached. On success it either finishes the activity with RESULT_OK
 * or, for operation 6, pushes AccountBindFragment; on failure it shows an inline error or a toast.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Context;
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
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BaseFragmentPresenter;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.widget.ValidCodeDialogs;
import com.mm.android.usermodule.widget.ValidEditTextView;

/**
 * The view field comes from the base presenter and is typed ChangeStepTwoFragment, the class
 * getViewClass returns; every screen update here goes through it.
 */
public class VerifyCodeFragment extends BaseFragmentPresenter<ChangeStepTwoFragment> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener, CommonTitle.TitleClickListener {
    /**
     * Account-type part of the incoming verification type; goToNextStep reuses it to build the
     * next step's type.
     */
    private int accountTypeCode;
    /**
     * Account the code was sent to. submit stores the typed code in it, and a successful
     * verifyValidCode replaces that code with the string returned in the message.
     */
    private UniAccountUniversalInfo accountInfo;
    private UniAccountUniversalInfo.AccountType accountType;
    /**
     * Operation code that selects the titles, the submit label and the request made by submit;
     * only 2 to 6 trigger a request.
     */
    private int verifyType;
    /**
     * True only when the app provider's secondary flag equals 1; goToNextStep reads it.
     */
    private boolean useSecondaryFlag;

    /**
     * Runs only after verifyValidCode succeeds, so accountInfo already holds the code returned by
     * the server. The current fragment is hidden rather than replaced, so popping the back stack
     * shows it again with its state intact.
     */
    public void goToNextStep() {
        DensityUtils.hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // The next step always gets operation 5 combined with this fragment's account-type code,
        // whatever operation this screen was opened with.
        int verification = UserModuleUtils.buildVerificationType(accountTypeCode, 5);
        // Only an email account outside secondary mode has its account type toggled (email to
        // phone); phone accounts and secondary mode pass the built value unchanged.
        if (accountType == UniAccountUniversalInfo.AccountType.Email && !useSecondaryFlag) {
            verification = UserModuleUtils.toggleAccountType(verification);
        }
        // Only the USER_VERIFICATION_PARAMETER key is filled here, so the next fragment gets the
        // same account object this screen verified.
        bundle.putInt("USER_VERIFICATION_TYPE", verification);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", accountInfo);
        Fragment fragment = AccountBindFragment.newInstance();
        fragment.setArguments(bundle);
        // The four animations are enter, exit, pop-enter and pop-exit. addToBackStack lets
        // onTitleClick pop back to this screen.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
                .hide(this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static Fragment newInstance() {
        return new VerifyCodeFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        // The tip starts hidden; showPhoneCodeSent turns it back on only for phone accounts with
        // operation 6, and email accounts never show it.
        view.setTipVisible(false);
        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            showPhoneCodeSent();
        } else {
            showEmailCodeSent();
        }
        // Operation 6 leads to another screen, so its button reads "next step"; every other
        // operation ends the activity on success, so it reads "confirm".
        if (verifyType == 6) {
            view.setSubmitText(R.string.common_button_next_step);
        } else {
            view.setSubmitText(R.string.common_button_confirm);
        }
        view.resetValidCode();
    }

    @Override
    protected void initViews() {
        super.initViews();
        view.setClickListeners(this, R.id.submit_button);
        view.setTitleClickListener(this);
        view.setValidCodeClickListener(this);
        // Submit is enabled only while the trimmed code is non-empty; for example, "  " trims to
        // length 0 and keeps the button disabled.
        view.addValidCodeWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                view.setSubmitEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    private void showPhoneCodeSent() {
        view.setTitleCenter(getPhoneTitleRes());
        // The account number is masked with maskPhone before it is put into the localized "code
        // sent" text.
        view.setValidTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringUtils.maskPhone(accountInfo.getAccount())));
        if (verifyType == 6) {
            view.setTipVisible(true);
        }
    }

    /**
     * Operations 2 and 3 share the bind title, 4 and 6 share the verify title, and 5 uses the
     * change-account title. Any other value falls back to the bind title, so the method never
     * fails.
     */
    private int getPhoneTitleRes() {
        switch (verifyType) {
            case 2:
                return R.string.user_account_info_bind_phone_number;
            case 3:
                return R.string.user_account_info_bind_phone_number;
            case 4:
                return R.string.user_account_info_verify_phone_number;
            case 6:
                return R.string.user_account_info_verify_phone_number;
            case 5:
                return R.string.user_account_info_change_account;
            default:
                return R.string.user_account_info_bind_phone_number;
        }
    }

    private void showEmailCodeSent() {
        view.setTitleCenter(getEmailTitleRes());
        // Email addresses are masked with maskAccount instead of maskPhone.
        view.setValidTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, StringUtils.maskAccount(accountInfo.getAccount())));
    }

    /**
     * Mirrors getPhoneTitleRes with email strings, using the same operation-to-title mapping and
     * the same bind-title fallback.
     */
    private int getEmailTitleRes() {
        switch (verifyType) {
            case 2:
                return R.string.user_account_info_bind_email_address;
            case 3:
                return R.string.user_account_info_bind_email_address;
            case 4:
                return R.string.user_account_info_verify_email_address;
            case 6:
                return R.string.user_account_info_verify_email_address;
            case 5:
                return R.string.user_account_info_change_account;
            default:
                return R.string.user_account_info_bind_email_address;
        }
    }

    @Override
    protected Class<? extends ChangeStepTwoFragment> getViewClass() {
        return ChangeStepTwoFragment.class;
    }

    @Override
    public void onAttach(Context context) {
        // Every field initData and submit depend on is filled here, so arguments must be set
        // before the fragment is attached; a missing type key reads as 0.
        super.onAttach(context);
        // The flag is read once per attach; later changes in the app provider are not seen until
        // the fragment attaches again.
        useSecondaryFlag = UnifiedApiProviders.getAppProvider().getSecondaryFlag() == 1;
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        accountTypeCode = UserModuleUtils.getAccountType(verificationType);
        // Only ACCOUNT_PHONE means phone; every other code is treated as email.
        accountType = accountTypeCode == UserModuleUtils.ACCOUNT_PHONE ?
                UniAccountUniversalInfo.AccountType.Phone
                : UniAccountUniversalInfo.AccountType.Email;
        verifyType = UserModuleUtils.getOperationType(verificationType);
        // Changing the account carries the new account under its own key
        if (verifyType == 5) {
            // For operation 5 the old account stays under USER_VERIFICATION_PARAMETER and is read
            // again in changeAccount.
            accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER_NEW");
        } else {
            accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered in initViews, but the id check keeps other views
        // from triggering a request.
        if (v.getId() == R.id.submit_button){
            submit();
        }
    }

    /**
     * The code is copied into accountInfo before dispatch, so every request sends the value typed
     * at click time. An operation outside 2 to 6 does nothing, not even a progress dialog.
     */
    private void submit() {
        accountInfo.setValideCode(view.getValidCode());
        if (verifyType == 2) {
            bindAccount();
        } else if (verifyType == 3) {
            bindNewAccount();
        } else if (verifyType == 4) {
            unbindAccount();
        } else if (verifyType == 6) {
            verifyValidCode();
        } else if (verifyType == 5) {
            changeAccount();
        }
    }

    private void changeAccount() {
        // The old account comes from the arguments at call time, and accountInfo holds the new
        // account, so the provider gets the pair in old-then-new order.
        UniAccountUniversalInfo oldInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().changeAccount(oldInfo, accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // The callback can arrive after the fragment is detached. Returning here avoids
                // touching a null activity or the view, but it also leaves dismissProgressDialog
                // uncalled.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // A what value of 1 means success. Any other value is handled as failure, with
                // msg.obj cast to BusinessException.
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_change_account_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Here 23021 shows the inline error and also the timeout dialog; the other
                    // requests treat 23021 like 23020 and 23022.
                    switch (exception.errorCode) {
                        case 23020:
                        case 23022:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                        case 23021:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            showTimeoutDialog();
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }

                }
            }
        });
    }

    /**
     * Confirming only finishes the activity without calling setResult, so the caller gets whatever
     * result was set before, which by Android default is RESULT_CANCELED.
     */
    private void showTimeoutDialog() {
        new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.common_alert_hint)
                .setMessage(R.string.user_verify_valid_code_operation_time_out)
                .setRightButton(R.string.common_button_confirm, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        getActivity().finish();
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    private void unbindAccount() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().unbindAccount(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_unbind_account_success);
                    // The provider is notified of the unbind before the activity finishes, while
                    // getActivity is still valid.
                    UnifiedApiProviders.getAccountProvider().onAccountUnbound();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    switch (exception.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    private void bindNewAccount() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Handling is identical to bindAccount; only the provider method differs.
        UnifiedApiProviders.getAccountProvider().bindNewAccount(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_bind_account_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    switch (exception.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    private void bindAccount() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().bindAccount(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_bind_account_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    switch (exception.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    private void verifyValidCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().verifyValidCode(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    // The string returned on success replaces the typed code so goToNextStep
                    // forwards the server's value to AccountBindFragment.
                    accountInfo.setValideCode((String) msg.obj);
                    goToNextStep();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    switch (exception.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            view.showError(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void resendValidCode() {
        // The app provider is told about the send before the request starts, whether or not the
        // send later succeeds.
        UnifiedApiProviders.getAppProvider().onSendValidCode();
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().sendValidCode(accountInfo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    // After a successful resend the code field is reset again, as it is in
                    // initData.
                    view.resetValidCode();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    switch (exception.errorCode) {
                        // Error 2026 opens ValidCodeDialogs with a key chosen by account type;
                        // every other error is shown as a toast.
                        case 2026:
                            ValidCodeDialogs.show(getActivity(), accountType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                            break;
                        default:
                            showToast(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onTitleClick(int type) {
        // Only type 0 is handled. With more than one back-stack entry it pops to the previous
        // fragment, but with one or none it finishes the activity; for example, a count of 1
        // finishes.
        if (type == 0) {
            DensityUtils.hideKeyboard(getActivity());
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }
}
