/*
 * Checks once, while being built, whether the sensor exists and a finger is enrolled, and marks
 * itself ready only when both hold. Each startListening opens one authentication with a fresh
 * CancellationSignal and maps its outcome: a match reports success, a rejected finger goes to
 * handleFailure, a system lockout goes to lockOut, a cancel reports nothing and any other error
 * reports failure. stopListening cancels through that same signal, so its effect comes back as the
 * silently dropped cancel error.
 */
package com.melleno.android.lib.fingerprintidentify.impl;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.os.CancellationSignal;

import com.melleno.android.lib.fingerprintidentify.base.BaseFingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.wrapper.FingerprintWrapper;

/**
 * Identification through the platform fingerprint sensor. Ready means the sensor exists and a
 * finger is enrolled; listening means an authentication is running.
 */
public class AndroidFingerprint extends BaseFingerprintIdentify {

    private final FingerprintWrapper wrapper;
    private boolean hardwareDetected;
    private boolean fingerprintEnrolled;
    private CancellationSignal cancellationSignal;

    public AndroidFingerprint(Context context, ErrorListener listener) {
        super(context, listener);
        wrapper = FingerprintWrapper.create(context);
        // A runtime exception from either check goes to onError, and any flag not yet set stays
        // false, so setReady gets false.
        try {
            hardwareDetected = wrapper.isHardwareDetected();
            // Enrollment is asked only when the sensor exists.
            fingerprintEnrolled = hardwareDetected && wrapper.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            onError(e);
        }
        setReady(hardwareDetected && fingerprintEnrolled);
    }

    public boolean isHardwareDetected() {
        return hardwareDetected;
    }

    public boolean isFingerprintEnrolled() {
        return fingerprintEnrolled;
    }

    @Override
    protected void startListening() {
        // A new signal for each session; stopListening cancels whichever one is current.
        cancellationSignal = new CancellationSignal();
        setListening(true);
        try {
            wrapper.authenticate(null, 0, cancellationSignal, new FingerprintWrapper.AuthCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintWrapper.AuthResult result) {
                    setListening(false);
                    notifyIdentifyResult(true);
                }

                @Override
                public void onAuthenticationFailed() {
                    handleFailure();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    setListening(false);
                    // The cancel that stopListening causes lands here; it ends listening but
                    // reports no result.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        lockOut();
                    } else {
                        notifyIdentifyResult(false);
                    }
                }
            }, null);
        } catch (RuntimeException e) {
            // If authenticate throws, listening is undone and the attempt counts as a failed
            // identification.
            setListening(false);
            onError(e);
            notifyIdentifyResult(false);
        }
    }

    @Override
    protected void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so that a second stop does not cancel again.
            cancellationSignal = null;
        }
        setListening(false);
    }
}
