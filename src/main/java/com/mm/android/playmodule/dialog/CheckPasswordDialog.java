/*
 * Shows a dialog fragment that asks for a password, limits what can be typed, and passes the
 * result and a window index to a PasswordCheckListener. The length cap, character filter and
 * confirm-button rule depend on two switches: the longPassword flag and the provider's
 * complex-password setting. Clicking confirm shows progress and calls the listener, and the caller
 * then reports the outcome through showError or setPendingErrorRes. An error that arrives before
 * the view exists is held in pendingErrorRes and shown from onActivityCreated. dismiss clears the
 * password and drops the progress bar and input references.
 */
package com.mm.android.playmodule.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * The listener and resources live only in fields, so an instance rebuilt through the empty
 * constructor has a null callback and zero resources, which the code treats as no listener and no
 * title.
 */
@SuppressLint("ValidFragment")
public class CheckPasswordDialog extends BaseDialogFragment {

    private final int minLength = 6;

    /**
     * May be null, and every use checks it first.
     */
    private PasswordCheckListener callback;

    private ClearPasswordEditText passwordInput;

    private TextView cancelButton;

    private TextView confirmButton;

    private TextView titleView;

    private TextView subtitleView;

    /**
     * A value of 0 leaves the layout's own text in place, as does subtitleRes.
     */
    private int titleRes;

    private int subtitleRes;

    private TextView errorTipView;

    private ProgressBar progressBar;

    /**
     * Returned untouched to the listener in onConfirm, and the three-argument constructor leaves
     * it at 0.
     */
    private int windowIndex;

    /**
     * 0 means no pending error. It is set by setPendingErrorRes and reset by dismiss and onCancel.
     */
    private int pendingErrorRes = 0;

    private boolean longPassword = false;

    public CheckPasswordDialog() {

    }

    public CheckPasswordDialog(PasswordCheckListener callback, int titleRes, int subtitleRes) {
        this.callback = callback;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    public CheckPasswordDialog(PasswordCheckListener callback, int titleRes, int subtitleRes, int windowIndex) {
        this.callback = callback;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.windowIndex = windowIndex;
    }

    /**
     * Either switch being on selects the 32-character cap and the long-mode character filter, and
     * otherwise the cap is 6.
     */
    private boolean usesLongPassword() {
        return longPassword || UnifiedApiProviders.getFuncControlProvider().isComplexPasswordEnabled();
    }

    // Filters the typed password and enables the confirm button once its length is acceptable
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            passwordInput.removeTextChangedListener(this);
            passwordInput.getFilters()[0] = null;
            // Re-applied on each edit so that a mode change takes effect on the next keystroke.
            passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(usesLongPassword() ? 32 : 6) });
            passwordInput.addTextChangedListener(this);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detached while the text is filtered so that text the helper writes into the field
            // does not call this method again.
            passwordInput.removeTextChangedListener(this);
            String allowed = usesLongPassword() ? StringUtils.removeInvalidPasswordChars(s.toString())
                    : StringUtils.keepAlphanumeric(s.toString());
            // The byte limit follows the same mode as the character filter, 32 or 6.
            int maxBytes = usesLongPassword() ? 32 : 6;
            CryptoUtils2.limitEditTextBytes(s.length(), allowed, passwordInput, maxBytes);
            passwordInput.addTextChangedListener(this);
            // Read back after filtering so the button state reflects the text actually in the
            // field.
            String password = passwordInput.getText().toString();
            // Under the complex switch, 7 characters keep confirm disabled and 8 to 32 enable it.
            // In short mode the 6-character cap means only exactly 6 characters enable it.
            if (UnifiedApiProviders.getFuncControlProvider().isComplexPasswordEnabled()) {
                ViewUtils2.setEnabled(password.length() >= 8 && password.length() <= 32, confirmButton);
            } else if (longPassword) {
                ViewUtils2.setEnabled(password.length() >= 0 && password.length() <= 32, confirmButton);
            } else {
                ViewUtils2.setEnabled(password.length() >= 6, confirmButton);
            }
        }
    };

    /**
     * Does nothing once the activity is gone or finishing. A missing dialog or window is caught as
     * a NullPointerException and leaves the layout unchanged.
     */
    private void adjustDialogWidth() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = null;
        try {
            params = getDialog().getWindow().getAttributes();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (params != null) {
            // Moves the dialog upwards from the centre
            params.y = (int) -((DensityUtils.getDensity(getActivity()) * 100 / 3f));
            int ori = getResources().getConfiguration().orientation;
            // Configuration orientation 1 is portrait and 2 is landscape. Landscape takes
            // DensityUtils' screen height, and any other value takes the width.
            int w = ori == 1 ? DensityUtils.getScreenWidth(getActivity()) : (ori == 2 ? DensityUtils.getScreenHeight(getActivity())
                    : DensityUtils.getScreenWidth(getActivity()));
            params.width = w;
            getDialog().getWindow().setAttributes(params);
        }
    }

    public void clearPassword() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    /**
     * Does nothing until the dialog is visible, so earlier errors must go through
     * setPendingErrorRes.
     */
    public void showErrorTip() {
        if (isVisible()) {
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    /**
     * Becomes a no-op after dismiss, because dismiss nulls passwordInput.
     */
    public void hideKeyboard() {
        if (getActivity() == null || passwordInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    /**
     * Ignored when the id is 0 or the view is not built yet. Unlike the constructor's resources,
     * the id is not kept for onCreateView.
     */
    public void setSubtitle(int resId) {
        if (resId != 0 && subtitleView != null) {
            subtitleView.setText(subtitleView.getResources().getString(resId));
        }
    }

    public void setTitle(int resId) {
        if (resId != 0 && titleView != null) {
            titleView.setText(titleView.getResources().getString(resId));
        }
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    /**
     * Ends a check started by showProgress and re-enables confirm. An errorRes of 0 hides the tip
     * with INVISIBLE, so its space stays reserved.
     */
    public void showError(int errorRes) {
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            if (errorRes != 0) {
                errorTipView.setVisibility(View.VISIBLE);
                errorTipView.setText(errorTipView.getResources().getString(errorRes));
            }
            else {
                errorTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Use this when the error may come before the dialog's view is created, or before it is
     * visible: a view already made shows it at once.
     */
    public void setPendingErrorRes(int pendingErrorRes) {
        // Stored first so that onActivityCreated can show it later, because showPendingError needs
        // a non-null progressBar.
        this.pendingErrorRes = pendingErrorRes;
        showPendingError();
    }

    /**
     * Disables confirm so that repeated taps cannot resubmit until showError or a pending error
     * re-enables it.
     */
    public void showProgress() {
        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
            errorTipView.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            errorTipView.setText(null);
        }
    }

    public void setLongPassword(boolean longPassword) {
        // A mode change dismisses the dialog, because its filters and button state were set for
        // the old mode. Passing the current value only reassigns it.
        if (longPassword != this.longPassword) {
            dismiss();
        }
        this.longPassword = longPassword;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this, showPendingError and showProgress-dependent code see a null progressBar, and
        // getPassword returns an empty string. errorTipView and confirmButton are kept.
        clearPassword();
        pendingErrorRes = 0;
        progressBar = null;
        passwordInput = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows an error that was reported before the view existed.
        showPendingError();
    }

    private void showPendingError() {
        if (pendingErrorRes != 0 && progressBar != null) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorTipView.getResources().getString(pendingErrorRes));
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Unlike dismiss, cancelling keeps the view references and only resets the text and the
        // pending error.
        clearPassword();
        pendingErrorRes = 0;
        super.onCancel(arg0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes width and offset because the screen dimensions swap on rotation.
        adjustDialogWidth();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_dialog_check_play_video_password, container, false);

        titleView = (TextView) view.findViewById(R.id.title);
        if (titleRes != 0)
            titleView.setText(titleView.getResources().getString(titleRes));
        subtitleView = (TextView) view.findViewById(R.id.title1);
        if (subtitleRes != 0) {
            subtitleView.setText(subtitleView.getResources().getString(subtitleRes));
        }
        progressBar = (ProgressBar) view.findViewById(R.id.waiting_progressbar);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        errorTipView = (TextView) view.findViewById(R.id.tv_error_tip);
        passwordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw);
        // Starting state: confirm is disabled under the complex switch and otherwise enabled only
        // in long mode. The watcher recomputes it on every edit.
        if (UnifiedApiProviders.getFuncControlProvider().isComplexPasswordEnabled()) {
            ViewUtils2.setEnabled(false, confirmButton);
        } else {
            ViewUtils2.setEnabled(longPassword, confirmButton);
        }
        passwordInput.addTextChangedListener(passwordWatcher);
        // This uses only the flag, so under the complex switch alone the cap starts at 6 until the
        // first edit's beforeTextChanged raises it to 32.
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(longPassword ? 32 : 6) });
        passwordInput.setCopyAble(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does not dismiss the dialog, which is left to the listener's cancel.
                passwordInput.setText("");
                hideKeyboard();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Progress is shown before the listener runs, so a listener that answers at once
                // with showError overrides it.
                showProgress();
                if (callback != null) {
                    callback.onConfirm(windowIndex, getPassword());
                }
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the tip so the next showing starts without an old error.
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
            errorTipView.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogWidth();
    }

    /**
     * Returns an empty string once dismiss has nulled the field.
     */
    public String getPassword() {
        if (passwordInput != null) {
            return passwordInput.getText().toString();
        }
        else {
            return "";
        }
    }

    public interface PasswordCheckListener {
        void cancel();

        void onConfirm(int windowIndex, String password);
    }
}
