/*
 * Provides the view layer for the code-entry step. bindViews looks up the title, code input,
 * submit button and tip views, and a presenter drives them through the setters. The presenter
 * reads the typed code, attaches watchers and a code-click listener to the input, shows error
 * text, and tells the input when a code has been sent.
 */
package com.mm.android.usermodule.bind;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.BaseFragment;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class ChangeStepTwoFragment extends BaseFragment {
    private ValidEditTextView validCodeInput;
    private TextView submitButton;
    private TextView validTip;
    private CommonTitle titleBar;
    private TextView tipText;
    private TextView errorTip;

    @Override
    public void bindViews() {
        super.bindViews();
        titleBar = (CommonTitle) findView(R.id.common_title);
        validTip = (TextView) findView(R.id.valide_code_tip);
        validCodeInput = (ValidEditTextView) findView(R.id.et_valid_code);
        submitButton = (TextView) findView(R.id.submit_button);
        tipText = (TextView) findView(R.id.tip);
        errorTip = (TextView) findView(R.id.error_tip);

        // Back icon only; the centre text is set later through setTitleCenter.
        titleBar.initView(R.drawable.user_module_title_back, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_2_fragment;
    }

    public String getValidCode() {
        return validCodeInput.getValidCode();
    }

    public void showError(String errorTipStr) {
        // Makes the error view visible on each call and overwrites its text; nothing in this class
        // hides it again.
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(errorTipStr);
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener validCodeClickListener) {
        validCodeInput.setValidCodeOnclickListener(validCodeClickListener);
    }

    public void setValidTip(String tip) {
        validTip.setText(tip);
    }

    public void setSubmitEnabled(boolean submitEnabled) {
        submitButton.setEnabled(submitEnabled);
    }

    public void setSubmitText(int resId)
    {
        submitButton.setText(resId);
    }

    public void addValidCodeWatcher(TextWatcher validCodeWatcher) {
        validCodeInput.addTextWatcher(validCodeWatcher);
    }

    public void setTitleCenter(int resId) {
        titleBar.setTitleTextCenter(resId);
    }

    public void setTitleClickListener(CommonTitle.TitleClickListener titleClickListener) {
        titleBar.setOnTitleClickListener(titleClickListener);
    }

    public void setTipVisible(boolean visible) {
        tipText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void resetValidCode() {
        // Forwards to the input's onValidCodeSent handler.
        validCodeInput.onValidCodeSent();
    }
}
