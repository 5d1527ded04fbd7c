/*
 * Switches fingerprint login on and off from a settings screen whose Context is also its
 * MsgNotifyView. Tapping the switch icon either shows a confirmation dialog for closing, or checks
 * hardware and enrolment and then starts authentication, unless an authentication error was
 * recorded within the last 60 seconds. FingerprintManager reports back through authCallback, which
 * sets the view's state, shows messages and posts a "dismissDialog" event on EventBus to close the
 * dialog. After release the manager is null, so methods that use it must not be called.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.helper.FingerprintManager;
import com.mm.android.easy4ip.me.settings.view.MsgNotifyView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.FingerprintDialogHelper;

import org.greenrobot.eventbus.EventBus;

public class FingerprintPresenter extends BaseWindowController {
    private Context context;
    private MsgNotifyView view;

    private FingerprintManager fingerprintManager;

    /**
     * Every callback except onStartAuthenticateResult posts the dismissDialog event, so the dialog
     * opened by verifyFingerprint is closed whatever the outcome.
     */
    private FingerprintManager.FingerprintCallback authCallback = new FingerprintManager.FingerprintCallback() {
        @Override
        public void onVerifyFailed(int retryTimes) {
            // The current dialog is dismissed first, then a "tryAgain" dialog is shown; retryTimes
            // is not used.
            view.showMessage(context.getResources().getString(R.string.common_verify_failed));
            EventBus.getDefault().post(new ArgumentHolder("dismissDialog") {
            });
            FingerprintDialogHelper.showFingerprintDialog((Activity) context, "tryAgain");
        }

        @Override
        public void onVerifySuccess() {
            view.showMessage(context.getResources().getString(R.string.common_open_success));
            // Fingerprint states used here are 1 after success, 0 after closing and -1 after an
            // authentication error.
            view.setFingerprintState(1);
            EventBus.getDefault().post(new ArgumentHolder("dismissDialog") {
            });
        }

        @Override
        public void onStartAuthenticateResult(boolean startSuccess) {
            Log.i("32752", "onStartAuthenticateResult -> " + startSuccess);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            Log.i("32752", "onAuthenticateError");
            // Recording the time here is what makes verifyFingerprint refuse for the next 60
            // seconds.
            AbilityHelper.setFingerprintAuthenticateError(System.currentTimeMillis());
            view.setFingerprintState(-1);
            EventBus.getDefault().post(new ArgumentHolder("dismissDialog") {
            });
        }

        @Override
        public void onVerifyTryLater() {
            view.showMessage(context.getResources().getString(R.string.multi_verify_error_try_later));
            EventBus.getDefault().post(new ArgumentHolder("dismissDialog") {
            });
        }

    };

    /**
     * stopOnFailure reaches the FingerprintManager constructor only when true. Otherwise the
     * one-argument constructor is used.
     */
    public FingerprintPresenter(Context context, boolean stopOnFailure) {
        this.context = context;
        // The context must implement MsgNotifyView or this cast throws ClassCastException. It is
        // also cast to Activity whenever a dialog is shown.
        this.view = (MsgNotifyView) context;
        if (stopOnFailure) {
            fingerprintManager = new FingerprintManager(context, stopOnFailure);
        } else {
            fingerprintManager = new FingerprintManager(context);
        }
        fingerprintManager.setCallback(authCallback);
    }

    /**
     * Shows a message when the hardware lacks support or no fingerprint is enrolled. Verification
     * starts, with authentication, only when both checks pass.
     */
    private void checkAndVerify() {
        if (fingerprintManager.isFingerprintSupported()) {
            if (!fingerprintManager.hasEnrolledFingerprint()) {
                view.showMessage(context.getResources().getString(R.string.not_set_touch_id_open));
            } else {
                verifyFingerprint(true);
            }

        } else {
            view.showMessage(context.getResources().getString(R.string.fingerprint_not_support));
        }
    }

    public void cancelAuth() {
        fingerprintManager.cancelAuthenticate();
    }

    /**
     * Does not check whether authentication was running: cancelAuthenticate is called anyway, then
     * state 0 is set and the close message shown.
     */
    public void closeFingerprint() {
        fingerprintManager.cancelAuthenticate();
        view.setFingerprintState(0);
        view.showMessage(context.getResources().getString(R.string.common_close_success));
    }

    public void release() {
        // The null check makes a second release call do nothing.
        if (fingerprintManager != null) {
            fingerprintManager.release();
            fingerprintManager = null;
            authCallback = null;
        }
    }

    public void pauseAuth() {
        fingerprintManager.cancelAuthenticate();
    }

    /**
     * With start false the dialog is shown but no authentication is started.
     */
    public void verifyFingerprint(boolean start) {
        long lastErrorTime = AbilityHelper.getFingerprintAuthenticateError();
        long curTime = System.currentTimeMillis();
        // If an error was recorded at time t, calls up to t + 60000 ms get only the try-later
        // message, and a call at t + 60001 ms shows the dialog.
        if ((curTime - lastErrorTime) > 60000) {
            FingerprintDialogHelper.showFingerprintDialog((Activity) (context), "verifyFingerprint");
            if (start) {
                fingerprintManager.startAuthenticate();
            }
        } else {
            view.showMessage(context.getResources().getString(R.string.multi_verify_error_try_later));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.close();
                break;
            case R.id.fingerprint_login_right_icon:
                // Taps are ignored when the view reports fingerprint as unavailable. A checked
                // switch asks for confirmation through the "closeFingerprint" dialog instead of
                // closing at once, while an unchecked one goes through checkAndVerify.
                if (view.isFingerprintAvailable()) {
                    if (view.isChecked()) {
                        FingerprintDialogHelper.showFingerprintDialog((Activity) (context), "closeFingerprint");
                    } else {
                        checkAndVerify();
                    }
                }
                break;
            default:
                break;
        }
    }
}
