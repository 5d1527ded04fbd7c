/*
 * Backs the feedback screen. The send button stays disabled while the description is empty.
 * Pressing it checks the email and the description's escaped byte size before uploading through
 * FeedbackManager. The upload reports back through onFeedbackResult, which hides the loading
 * indicator shown at submit time and then shows a success, parameter-error or generic error. The
 * back button closes the view.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.settings.view.SettingsPageView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.userinfo.FeedbackManager;
import com.mm.android.logic.userinfo.UploadFeedbackTask;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.StringUtils;

public class FeedbackPresenter extends BaseWindowController implements UploadFeedbackTask.FeedbackListener, TextWatcher {
    private Context context;
    private SettingsPageView view;

    public FeedbackPresenter(Context context, SettingsPageView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Null or empty text returns false, so an empty description is rejected with the over-limit
     * message. Size is measured after JsonRequests.escapeJsonString in the platform default
     * charset, so escaped or multibyte characters count as several of the 240 bytes.
     */
    private boolean isWithinByteLimit(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }

        String assignText = JsonRequests.escapeJsonString(text);
        byte[] bytes = assignText.getBytes();
        return bytes.length <= 240;
    }

    /**
     * An empty email passes; any non-empty email must satisfy StringUtils.isEmail.
     */
    private boolean isValidEmail(String email) {
        return email.length() <= 0 || StringUtils.isEmail(email);
    }

    // validates the input, then submits the feedback
    private void submitFeedback(String description, String email) {
        // check the email type firstly
        if (!isValidEmail(email)) {
            view.showMessage(context.getString(R.string.me_settings_feekback_error_email));
            return;
        }

        // limit feedback input to 240 bytes
        if (isWithinByteLimit(description)) {
            // The loading indicator shown here is hidden only in onFeedbackResult.
            view.showLoading();
            FeedbackManager.getInstance().uploadFeedback(this, description, email);
        } else {
            view.showMessage(context.getString(R.string.common_over_limit));
        }
    }

    @Override
    public void onFeedbackResult(int ret) {
        view.hideLoading();
        // Only 20000 shows the success text and closes the screen. On 60007 and on any other code
        // the view stays open.
        if (ret == 20000) {
            view.showMessage(context.getString(R.string.me_settings_feekback_success));
            view.close();
        } else if (ret == 60007) {
            view.showMessage(context.getString(R.string.me_settings_feekback_parameter_error));
        } else {
            view.showError(ret);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.close();
                break;
            case R.id.title_right:
                submitFeedback(view.getFeedbackContent(), view.getEmail());
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the description's length decides here, and the email plays no part. The 240-byte
        // limit is checked later, at submit.
        boolean canSubmit = true;
        if (view.getFeedbackContent().length() == 0) {
            canSubmit = false;
        }
        view.setSendEnabled(canSubmit);
    }
}
