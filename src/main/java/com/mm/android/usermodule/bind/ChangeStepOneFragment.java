/*
 * Provides the view layer for the account-entry step driven by AccountBindFragment. bindViews
 * looks up the title, icon, country tip, input, submit button and protocol row, and the presenter
 * configures them through the setters. The protocol checkbox stores its checked state as a Boolean
 * tag and swaps its drawable to match, starting from the app provider's privacy-protocol check
 * state. setPhoneWatcher and setEmailWatcher each attach the presenter's watcher and replace the
 * input filters for that kind of account.
 */
package com.mm.android.usermodule.bind;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.BaseFragment;

public class ChangeStepOneFragment extends BaseFragment {
    private ClearEditText accountInput;
    private ImageView accountIcon;
    private TextView submitButton;
    private TextView protocolCheck;
    private TextView protocolUrl;
    private LinearLayout protocolLayout;
    private TextView countryTip;
    private CommonTitle titleBar;

    @Override
    public void bindViews() {
        super.bindViews();
        titleBar = (CommonTitle) findView(R.id.common_title);
        accountIcon = (ImageView) findView(R.id.account_username_icon);
        countryTip = (TextView) findView(R.id.country_tip);
        accountInput = (ClearEditText) findView(R.id.account_username);
        submitButton = (TextView) findView(R.id.submit_button);
        protocolLayout = (LinearLayout) findView(R.id.protocol_layout);
        protocolCheck = (TextView) findView(R.id.protocol);
        protocolUrl = (TextView) findView(R.id.protocol_url);
        // Must run before any isProtocolChecked call, because that call unboxes the tag written
        // here.
        updateProtocolCheck();

        titleBar.initView(R.drawable.user_module_title_back, 0, 0);
    }

    private void updateProtocolCheck() {
        // Any state other than 1 starts the box checked; a state of 1 starts it unchecked.
        if (UnifiedApiProviders.getAppProvider().getPrivacyProtocolCheckState() != 1)
        {
            protocolCheck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_checked, 0, 0, 0);
            protocolCheck.setTag(true);
        }
        else
        {
            protocolCheck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_default, 0, 0, 0);
            protocolCheck.setTag(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_1_fragment;
    }

    public String getAccountText() {
        // Trimmed, so leading or trailing spaces never count toward the length or equality checks
        // in the presenter.
        return accountInput.getText().toString().trim();
    }

    public void setEmailWatcher(TextWatcherAdapter textWatcherAdapter) {
        accountInput.addTextChangedListener(textWatcherAdapter);
        // Replaces any earlier filters: first the email character pattern, then a 64-character
        // cap.
        accountInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"),
                new InputFilter.LengthFilter(64)
        });
    }

    public void setPhoneWatcher(TextWatcherAdapter phoneTextWatcherAdapter) {
        accountInput.addTextChangedListener(phoneTextWatcherAdapter);
        // Caps input at 11 characters and switches to the phone keyboard, so isPhoneValid's length
        // >= 11 can only be met by exactly 11.
        accountInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[^0-9]"),
                new InputFilter.LengthFilter(11)
        });
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public boolean isProtocolVisible() {
        return protocolLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isProtocolChecked() {
        // Unboxes the tag written by updateProtocolCheck or toggleProtocolCheck; it relies on
        // bindViews having run first.
        return (boolean)protocolCheck.getTag();
    }

    public void setIconResource(int resId) {
        accountIcon.setImageResource(resId);
    }

    public void setInputHint(int resId) {
        accountInput.setHint(resId);

    }

    public void setProtocolText(String serviceTip, String privacyTip, ClickableSpan servicePolicyClickableSpan,
                                ClickableSpan privacyPolicyClickableSpan) {
        // The two spans sit back to back: the service span runs from 0 to its length and the
        // privacy span from there to the end. For example, lengths 5 and 7 give [0,5) and [5,12);
        // an empty part gets no span.
        String source = serviceTip + privacyTip;
        SpannableString msp = new SpannableString(source);
        if (!TextUtils.isEmpty(serviceTip)) {
            msp.setSpan(servicePolicyClickableSpan, 0, serviceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(privacyTip)) {
            msp.setSpan(privacyPolicyClickableSpan, serviceTip.length(), serviceTip.length() + privacyTip.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolUrl.setText(msp);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the pressed color.
        protocolUrl.setMovementMethod(LinkMovementMethod.getInstance());
        protocolUrl.setHighlightColor(Color.TRANSPARENT);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setTitleCenter(int resId) {
        titleBar.setTitleTextCenter(resId);
    }

    public void setTitleClickListener(CommonTitle.TitleClickListener titleClickListener) {
        titleBar.setOnTitleClickListener(titleClickListener);
    }

    public void setCountryTipVisible(boolean isPhone) {
        countryTip.setVisibility(isPhone ? View.VISIBLE : View.GONE);
    }

    public void setProtocolVisible(boolean isProtocolAccept) {
        protocolLayout.setVisibility(isProtocolAccept ? View.VISIBLE : View.GONE);
    }

    public void toggleProtocolCheck() {
        boolean isProtocolChecked = isProtocolChecked();
        // Flips the drawable and the tag together so the icon always matches what
        // isProtocolChecked returns.
        int drawable = isProtocolChecked ?
                R.drawable.user_module_common_checkbox_small_default : R.drawable.user_module_common_checkbox_small_checked;
        protocolCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        protocolCheck.setTag(!isProtocolChecked);
    }
}
