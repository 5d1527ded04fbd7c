/*
 * Feedback form whose title-bar Send button starts disabled. A FeedbackPresenter watches the
 * content field and switches Send through setSendEnabled. It reads the content and e-mail through
 * the getters and reports progress and results through the loading, message and error callbacks.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.settings.presenter.FeedbackPresenter;
import com.mm.android.easy4ip.me.settings.view.SettingsPageView;
import com.mm.android.logic.utility.ErrorMessageMapper;

/**
 * Feedback form. Send stays disabled until setSendEnabled(true) is called.
 */
public class FeedbackActivity extends BaseActivity implements SettingsPageView {
    @ViewInject(R.id.me_settings_feedback_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.me_settings_feedback_content)
    private EditText contentEdit;
    @ViewInject(R.id.me_settings_feedback_email)
    private ClearEditText emailEdit;

    private void initViews() {
        // The presenter is kept in no field, only by the listeners registered below.
        FeedbackPresenter presenter = new FeedbackPresenter(this, this);
        this.titleBar.setLeftListener(presenter);
        this.titleBar.setRightListener(presenter);
        this.titleBar.setRightText(getResources().getString(R.string.common_send));
        this.titleBar.setRightTextColor(getResources().getColor(R.color.common_theme_color));
        this.titleBar.setRightEnable(false);
        // Only the content field is watched, so edits to the e-mail field alone never change the
        // Send state.
        this.contentEdit.addTextChangedListener(presenter);
    }

    @Override
    public String getFeedbackContent() {
        // Both getters return the field's current text, an empty string when the field is blank.
        return this.contentEdit.getEditableText().toString();
    }

    @Override
    public String getEmail() {
        return this.emailEdit.getEditableText().toString();
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        this.titleBar.setRightEnable(enabled);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public void showError(int errorCode) {
        // The code is mapped to a localized message, and both are passed on to showToast.
        String message = ErrorMessageMapper.getErrorMessage(errorCode, this);
        showToast(message, errorCode);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        // The loading dialog is shown with an empty message.
        showLoadingDialog("", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the injected fields are used only
        // afterwards, in initViews.
        setContentView(R.layout.me_settings_feedback);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
