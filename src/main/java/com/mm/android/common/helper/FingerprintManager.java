package com.mm.android.common.helper;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Wraps the platform fingerprint reader: checks for hardware and enrolled fingers, starts and
 * cancels one authentication at a time and reports the outcome to a FingerprintCallback.
 * <p>
 * A failed match reports onVerifyFailed with the tries left (MAX_RETRY per session); a lockout
 * from the system reports onVerifyTryLater; any other error except a cancel we asked for reports
 * onAuthenticateError. Built with stopOnFailure = true, a failed match also ends the session.
 */
public class FingerprintManager {

    /** Failed matches allowed in one session before the system locks the reader. */
    public static final int MAX_RETRY = 5;

    private static final int ERROR_CANCELED = 5;
    private static final int ERROR_LOCKOUT = 7;
    private static final int ERROR_LOCKOUT_PERMANENT = 9;

    public interface FingerprintCallback {
        /** A finger was read and did not match; retryTimes tries remain. */
        void onVerifyFailed(int retryTimes);

        void onVerifySuccess();

        /** Whether the reader could be started at all. */
        void onStartAuthenticateResult(boolean startSuccess);

        void onAuthenticateError(int errMsgId);

        /** Too many failures: the system locked the reader for a while. */
        void onVerifyTryLater();
    }

    private final FingerprintManagerCompat manager;
    private final boolean stopOnFailure;
    private FingerprintCallback callback;
    private CancellationSignal cancellationSignal;
    private int failedTimes;

    public FingerprintManager(Context context) {
        this(context, false);
    }

    public FingerprintManager(Context context, boolean stopOnFailure) {
        this.manager = FingerprintManagerCompat.from(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        this.stopOnFailure = stopOnFailure;
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public boolean isFingerprintSupported() {
        try {
            return manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean hasEnrolledFingerprint() {
        try {
            return manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAuthenticating() {
        return cancellationSignal != null && !cancellationSignal.isCanceled();
    }

    /** Starts listening; a running session is cancelled first. */
    public void startAuthenticate() {
        cancelAuthenticate();
        if (!isFingerprintSupported() || !hasEnrolledFingerprint()) {
            if (callback != null) {
                callback.onStartAuthenticateResult(false);
            }
            return;
        }
        failedTimes = 0;
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (signal != cancellationSignal) {
                        return;
                    }
                    cancellationSignal = null;
                    if (callback == null) {
                        return;
                    }
                    if (errMsgId == ERROR_LOCKOUT || errMsgId == ERROR_LOCKOUT_PERMANENT) {
                        callback.onVerifyTryLater();
                    } else {
                        callback.onAuthenticateError(errMsgId);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    if (signal != cancellationSignal) {
                        return;
                    }
                    cancellationSignal = null;
                    if (callback != null) {
                        callback.onVerifySuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal != cancellationSignal) {
                        return;
                    }
                    failedTimes++;
                    if (stopOnFailure) {
                        cancelAuthenticate();
                    }
                    if (callback != null) {
                        callback.onVerifyFailed(Math.max(0, MAX_RETRY - failedTimes));
                    }
                }
            }, null);
        } catch (SecurityException e) {
            cancellationSignal = null;
            if (callback != null) {
                callback.onStartAuthenticateResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onStartAuthenticateResult(true);
        }
    }

    public void cancelAuthenticate() {
        CancellationSignal signal = cancellationSignal;
        cancellationSignal = null;
        if (signal != null && !signal.isCanceled()) {
            signal.cancel();
        }
    }

    /** Cancels and forgets the callback; the object can't report anything afterwards. */
    public void release() {
        cancelAuthenticate();
        callback = null;
    }
}
