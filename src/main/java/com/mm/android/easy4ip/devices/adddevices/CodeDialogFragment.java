/*
 * Modal dialog for entering a code while adding a device. onCreateView inflates the layout,
 * injects the views itself, and attaches one CodeInputPresenter to both buttons. The presenter
 * drives the dialog back through CodeInputView: it enables controls, shows or hides the progress
 * bar, shows toasts, dismisses the dialog, and hands the code to submitCode. While the dialog
 * shows, the host activity window is dimmed to 0.7 alpha, and onDismiss restores full opacity.
 * Neither the back key nor a touch outside closes it.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.android.easy4ip.devices.adddevices.setup.CodeInputPresenter;
import com.mm.android.easy4ip.devices.adddevices.view.CodeInputView;
import com.mm.android.mobilecommon.toast.ToastUtils;

public class CodeDialogFragment extends DialogFragment implements CodeInputView, DialogInterface.OnKeyListener {
    @ViewInject(R.id.add_device_code)
    private ClearEditText codeInput;
    @ViewInject(R.id.add_device_code_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.add_device_code_confirm)
    private View confirmButton;
    @ViewInject(R.id.add_device_code_cancel)
    private View cancelButton;
    /**
     * Optional. submitCode does nothing when no listener has been set.
     */
    private CodeListener listener;
    /**
     * Set in onDetach and returned by isFinished.
     */
    private boolean detached;

    /**
     * Receives the code passed to submitCode. Set it with setListener before the presenter
     * submits, or the code is dropped.
     */
    public interface CodeListener {
        void onCodeSubmitted(String code);
    }

    public static CodeDialogFragment newInstance() {
        return new CodeDialogFragment();
    }

    /**
     * confirmButton is injected in onCreateView, so this call needs that method to have run.
     */
    @Override
    public void setConfirmEnabled(boolean enabled) {
        this.confirmButton.setEnabled(enabled);
    }

    @Override
    public String getCode() {
        return this.codeInput.getText().toString();
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
        // Hides the progress bar, then calls the input's focus handler directly with true;
        // showLoading does the reverse with false.
        this.codeInput.onFocusChange(this.codeInput, true);
    }

    @Override
    public void showMessage(final String message) {
        // Posts to the UI thread, so the toast appears there whatever thread calls this. With no
        // activity attached, the message is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });
        }
    }

    @Override
    public boolean isFinished() {
        return this.detached;
    }

    @Override
    public void showLoading(String str) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.codeInput.onFocusChange(this.codeInput, false);
    }

    @Override
    public void showResult(final String message, int i) {
        // The int argument is ignored; the message is shown the same way as in showMessage.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });
        }
    }

    @Override
    public void submitCode(String str) {
        if (this.listener != null) {
            this.listener.onCodeSubmitted(str);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the theme that style
        // selects.
        setStyle(1, 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        getDialog().setCanceledOnTouchOutside(false);
        // Dims the host activity window behind the dialog; onDismiss sets it back to 1.0.
        setWindowAlpha(0.7f);
        View view = layoutInflater.inflate(R.layout.device_add_code_dialog, viewGroup, false);
        // Fills the @ViewInject fields. Every view field used below and in the CodeInputView
        // methods depends on this call.
        ViewInjector.inject(this, view);
        getDialog().setOnKeyListener(this);
        // In the code shown, the presenter is held only by the two click listeners.
        CodeInputPresenter codeInputPresenter = new CodeInputPresenter(this, getActivity());
        this.cancelButton.setOnClickListener(codeInputPresenter);
        this.confirmButton.setOnClickListener(codeInputPresenter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.detached = true;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Undoes the dimming from onCreateView before the base dismissal runs.
        setWindowAlpha(1.0f);
        super.onDismiss(dialogInterface);
    }

    // Consumes the back key so the dialog stays open
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Every other key returns false and gets the default
        // handling.
        if (i == 4) {
            return true;
        }
        return false;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        this.codeInput.setEnabled(enabled);
    }

    public void setListener(CodeListener codeListener) {
        this.listener = codeListener;
    }

    public void setWindowAlpha(float alpha) {
        // Skipped when the fragment has no activity, for example after it has been detached.
        if (getActivity() != null) {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = alpha;
            getActivity().getWindow().setAttributes(attributes);
        }
    }
}
