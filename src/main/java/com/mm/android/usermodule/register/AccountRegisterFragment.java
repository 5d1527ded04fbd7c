/*
 * Runs the first step of verifying an account: it reads account type, usage, account and password
 * from the step view, asks the account provider to send a verification code, and on success pushes
 * VerificationCodeFragment with the filled UniAccountUniversalInfo. The step view (stepView, from
 * BaseFragmentPresenter) is the class getViewClass picks from the "USER_VERIFICATION_TYPE"
 * argument, and bindListeners routes its four clickable ids to onClick. The type and the country
 * string travel forward in fragment arguments, so the next step can pick its matching view.
 * Switching method replaces this fragment with a fresh one whose type has its account kind
 * toggled.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BaseFragmentPresenter;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.widget.ValidCodeDialogs;

public class AccountRegisterFragment extends BaseFragmentPresenter<VerificationStepFragment> implements View.OnClickListener {

    /**
     * Hides the keyboard, then pops one back-stack entry when more than one exists; with one or
     * none the whole activity finishes, so leaving the first step ends the flow instead of leaving
     * an empty container.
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
        return new AccountRegisterFragment();
    }

    /**
     * Weak passwords are rejected before any network call. The request carries both the original
     * password and a copy hashed and AES-encrypted with the key from the common lib provider; the
     * same info object is later handed to openCodeVerifyStep, so the next step works with exactly
     * these values.
     */
    private void submitRegister() {
        DensityUtils.hideKeyboard(getActivity());
        if (!StringUtils.isStrongPassword(stepView.getPassword())) {
            showToast(R.string.user_register_or_forget_pwd_pwd_setted_too_simple);
            return;
        }

        final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccountType(stepView.getAccountType());
        info.setUsage(stepView.getUsage());
        info.setAccount(stepView.getAccount());
        info.setOriginalPassword(this.stepView.getPassword());
        info.setPassword(CryptoUtils2.hashAndEncryptAes(
                stepView.getPassword(), UnifiedApiProviders.getDHCommonLibProvider().getCryptoKey()));

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().sendValidCode(info, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // The reply can arrive after the fragment is detached; returning early avoids
                // using a missing activity, and in that case the progress dialog is not dismissed
                // here.
                if (!AccountRegisterFragment.this.isAdded() || AccountRegisterFragment.this.getActivity() == null) {
                    return;
                }

                AccountRegisterFragment.this.dismissProgressDialog();
                // A what of 1 counts as success; any other value is expected to carry a
                // BusinessException in obj, which is cast without a check.
                if (msg.what == 1) {
                    openCodeVerifyStep(info);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error code 2026 opens a ValidCodeDialogs dialog keyed for phone or e-mail by
                    // the step view's account type; every other error becomes a toast with the
                    // resolved message.
                    if (exception.errorCode == 2026) {
                        ValidCodeDialogs.show(getActivity(), stepView.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showToastMessage(ErrorMessageResolver.getErrorMessage(exception, getActivity()));
                    }
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        stepView.setClickListeners(this, R.id.submit_button, R.id.protocol, R.id.change_method, R.id.title_back);
    }

    @Override
    public Class<? extends VerificationStepFragment> getViewClass() {
        // When the argument is missing the type defaults to 0, and
        // VerificationStepFragment.getStepClass maps it to the concrete view class.
        return VerificationStepFragment.getStepClass(getArguments().getInt("USER_VERIFICATION_TYPE", 0));
    }

    @Override
    protected void initData() {
        super.initData();
        // Each policy link is a ClickableSpan that opens its page through the account custom
        // provider; updateDrawState removes the underline and applies the protocol color.
        stepView.setProtocolText(
                getResources().getString(R.string.user_register_service_policy),
                getResources().getString(R.string.user_register_privacy_policy),
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        UnifiedApiProviders.getAccountCustomProvider().openServicePolicy(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setUnderlineText(false);
                        paint.setColor(getResources().getColor(R.color.common_color_protocol_color));
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        UnifiedApiProviders.getAccountCustomProvider().openPrivacyPolicy(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setUnderlineText(false);
                        paint.setColor(getResources().getColor(R.color.common_color_protocol_color));
                    }
                }
        );
    }

    /**
     * Copies the type and country string from this fragment's arguments and stores info under
     * "USER_VERIFICATION_PARAMETER", which VerificationCodeFragment.initData reads back. This
     * fragment is hidden rather than replaced and the transaction goes on the back stack, so back
     * returns to this view as it was; the last two animations play on that pop.
     */
    public void openCodeVerifyStep(UniAccountUniversalInfo info) {
        Fragment fragment = VerificationCodeFragment.newInstance();
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        String countries = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", type);
        args.putSerializable("USER_VERIFICATION_PARAMETER", info);
        args.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countries);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
                .hide(this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The new fragment gets only the toggled type, not the country string, so its later
     * openCodeVerifyStep passes the default "". Replace without addToBackStack means back does not
     * return to the previous method.
     */
    public void switchVerificationMethod() {
        Fragment fragment = AccountRegisterFragment.newInstance();
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", UserModuleUtils.toggleAccountType(type));
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id over the ids registered in bindListeners; other ids are ignored.
        int i = v.getId();
        if (i == R.id.submit_button) {
            submitRegister();
        } else if (i == R.id.protocol) {
            stepView.toggleAgreement();
        } else if (i == R.id.change_method) {
            switchVerificationMethod();
        } else if (i == R.id.title_back) {
            handleBack();
        }
    }
}
