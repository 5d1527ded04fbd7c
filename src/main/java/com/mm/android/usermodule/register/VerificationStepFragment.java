/*
 * Abstract base for the first verification step shared by phone and email, register and reset.
 * bindViews finds the views, sets the starting agreement state, then calls the subclass's
 * configureViews, which sets texts, visibility and input watchers. Subclasses supply the account
 * type and usage, and decide when submit is enabled using the checks here. The agreement state is
 * kept in the checkbox view's tag as a Boolean, which toggleAgreement writes and
 * isAgreementChecked reads. getStepClass maps an encoded verification type to the matching
 * subclass.
 */
package com.mm.android.usermodule.register;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.BaseFragment;
import com.mm.android.usermodule.utils.UserModuleUtils;

public abstract class VerificationStepFragment extends BaseFragment {

  /**
   * These fields stay null until bindViews runs, and every setter below assumes it has run.
   */
  ClearEditText accountInput;
  ClearPasswordEditText passwordInput;
  TextView submitButton;
  TextView protocolText;
  TextView protocolUrlText;
  ImageView accountIcon;

  TextView countryTip;
  TextView changeMethodText;
  ImageView backButton;
  TextView titleText;
  /**
   * This field is bound to the same view id as protocolText, so both name one view, and
   * protocolLinkText likewise shares its view with protocolUrlText. The tag on this view holds the
   * Boolean agreement state.
   */
  TextView agreementCheckbox;
  LinearLayout protocolLayout;
  TextView protocolLinkText;

  // Maps the encoded verification type to the matching step-one fragment; phone registration is the fallback.
  public static Class<? extends VerificationStepFragment> getStepClass(int type) {
    // ACCOUNT_PHONE leads to the phone classes and ACCOUNT_EMAIL to the email classes.
    // Usage 0 means register and 1 means reset.
    int accountType = UserModuleUtils.getAccountType(type);
    int usageType = UserModuleUtils.getOperationType(type);
    if (accountType == UserModuleUtils.ACCOUNT_PHONE) {
      if (usageType == 0) {
        return PhoneRegisterFragment.class;
      } else {
        if (usageType == 1) {
          return PhoneResetPasswordFragment.class;
        }
      }
    } else
        if (accountType == UserModuleUtils.ACCOUNT_EMAIL) {
          if (usageType == 0) {
            return EmailRegisterFragment.class;
          } else {
            if (usageType == 1) {
              return EmailResetPasswordFragment.class;
            }
          }
        }
    // Reached for an unknown account type, or for a known type whose usage is neither 0 nor 1; for
    // example, phone with usage 2 still yields PhoneRegisterFragment.
    return PhoneRegisterFragment.class;
  }

  /**
   * Sets the starting agreement state: unchecked with tag false when the app type is 1, otherwise
   * checked with tag true. isAgreementChecked casts this tag, so this must run before any
   * agreement check.
   */
  private void updateAgreementCheckbox() {
    boolean registerMode = UnifiedApiProviders.getAppProvider().getAppType() == 1;
    if (registerMode) {
      agreementCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_default, 0, 0, 0);
      agreementCheckbox.setTag(false);
    } else {
      agreementCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_checked, 0, 0, 0);
      agreementCheckbox.setTag(true);
    }
  }

  public void setAccountHint(int id) {
    accountInput.setHint(id);
  }

  /**
   * Builds one string from both parts and makes each non-empty part clickable over its own range;
   * for example, parts of 5 and 7 characters get spans 0 to 5 and 5 to 12. If both parts are empty
   * the text is left unchanged. LinkMovementMethod makes the spans respond to taps, and the
   * transparent highlight hides the press colour.
   */
  public void setProtocolText(String stringone, String stringtwo, ClickableSpan clickable1, ClickableSpan clickable2) {
    SpannableString stringUrl = new SpannableString(stringone + stringtwo);
    if (TextUtils.isEmpty(stringone) && TextUtils.isEmpty(stringtwo)) {
      return;
    }
    if (TextUtils.isEmpty(stringone)) {
      stringUrl.setSpan(clickable2, 0, stringtwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (TextUtils.isEmpty(stringtwo)) {
      stringUrl.setSpan(clickable1, 0, stringone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      stringUrl.setSpan(clickable1, 0, stringone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      stringUrl.setSpan(clickable2, stringone.length(),stringone.length() + stringtwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    this.protocolLinkText.setText(stringUrl);
    this.protocolLinkText.setMovementMethod(LinkMovementMethod.getInstance());
    this.protocolLinkText.setHighlightColor(Color.TRANSPARENT);
  }

  public void setSubmitEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
  }

  public void setTitle(int resId) {
    this.titleText.setText(resId);
  }

  public void setChangeMethodVisible(boolean visible) {
    changeMethodText.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setCountryTipVisible(boolean visible) {
    countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setProtocolVisible(boolean visible) {
    protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Flips the state stored in the tag and swaps the icon to match, so a checked box shows the
   * default icon and stores false. Subclasses that gate submit on the agreement override this to
   * check again afterwards.
   */
  public void toggleAgreement() {
    boolean checked = isAgreementChecked();
    int icon = checked ? R.drawable.user_module_common_checkbox_small_default : R.drawable.user_module_common_checkbox_small_checked;
    agreementCheckbox.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    agreementCheckbox.setTag(!checked);
  }

  @Override
  public void bindViews() {
    super.bindViews();
    accountInput = (ClearEditText) findView(R.id.account_username);
    passwordInput = (ClearPasswordEditText) findView(R.id.account_password);
    submitButton = (TextView) findView(R.id.submit_button);
    protocolText = (TextView) findView(R.id.protocol);
    protocolUrlText = (TextView) findView(R.id.protocol_url);

    countryTip = (TextView) findView(R.id.country_tip);
    changeMethodText = (TextView) findView(R.id.change_method);
    backButton = (ImageView) findView(R.id.title_back);
    titleText = (TextView) findView(R.id.title_name);
    protocolLayout = (LinearLayout) findView(R.id.protocol_layout);

    agreementCheckbox = (TextView) findView(R.id.protocol);
    protocolLinkText = (TextView) findView(R.id.protocol_url);
    accountIcon = (ImageView) findView(R.id.account_username_icon);

    // Order matters here: the agreement tag is set before configureViews, so any subclass logic
    // that reads the agreement finds a tag in place.
    updateAgreementCheckbox();
    configureViews();
  }

  @Override
  public int getLayoutId() {
    return R.layout.user_module_user_verification_step_1_fragment;
  }

  /**
   * True once the trimmed account text is non-empty, so whitespace alone counts as empty.
   */
  public boolean hasAccount() {
    return !"".equals(getAccount());
  }

  /**
   * Requires a trimmed length of at least 8, and bindPasswordWatcher caps input at 32, so valid
   * lengths run from 8 to 32.
   */
  public boolean isPasswordValid() {
    return getPassword().length() >= 8;
  }

  /**
   * This is only a length test on the trimmed text. With the 11-character cap from
   * bindPhoneWatcher, it passes at exactly 11.
   */
  public boolean isPhoneValid() {
    return getAccount().length() >= 11;
  }

  public boolean isAgreementAccepted() {
    return isAgreementChecked();
  }

  public String getAccount() {
    return accountInput.getText().toString().trim();
  }

  public String getPassword() {
    return passwordInput.getText().toString().trim();
  }

  /**
   * Together with getUsage, this tells which of the four flows a subclass runs.
   */
  public abstract UniAccountUniversalInfo.AccountType getAccountType();

  public abstract UniAccountUniversalInfo.Usage getUsage();

  /**
   * Adds the watcher and replaces any existing filters with a regex filter and a 64-character cap.
   * bindPhoneWatcher sets filters on the same field and would replace these, so a subclass calls
   * only one of the two.
   */
  public void bindAccountWatcher(TextWatcherAdapter listener) {
    accountInput.addTextChangedListener(listener);
    accountInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(64)});
  }

  public void bindPasswordWatcher(TextWatcherAdapter listener) {
    passwordInput.addTextChangedListener(listener);
    // The password is capped at 32 characters, alongside its regex filter.
    passwordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
  }

  public void bindPhoneWatcher(TextWatcherAdapter listener) {
    accountInput.addTextChangedListener(listener);
    accountInput.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(11)});
    // Also switches the keyboard to phone input; the length cap here is 11 characters.
    accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
  }

  public abstract void configureViews();

  public boolean isAgreementChecked() {
    // Reads the Boolean tag set by updateAgreementCheckbox or toggleAgreement. Unboxing throws if
    // no tag has been set yet, so this needs bindViews to have run.
    return (Boolean) agreementCheckbox.getTag();
  }

  public void setAccountIcon(int iconResId) {
    this.accountIcon.setImageResource(iconResId);
  }

  public void setChangeMethodText(int id) {
    this.changeMethodText.setText(id);
  }
}
