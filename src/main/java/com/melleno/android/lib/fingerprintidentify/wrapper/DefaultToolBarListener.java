/*
 * Static bridge between this library's fingerprint types and the platform FingerprintManager. Both
 * checks and authenticate look up the system service on every call. authenticate converts the
 * library CryptoObject to the platform one on the way in, then forwards each platform callback to
 * the library AuthenticationCallback, converting the success result's crypto object back. When the
 * lookup gives null, both checks answer false and authenticate returns without calling back. The
 * nested types hold one crypto primitive, one result and the four callback hooks.
 */
package com.melleno.android.lib.fingerprintidentify.wrapper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Static access to the platform FingerprintManager, with its crypto object, result and callback
 * in this library's own types. Without the service every check answers false and authenticate
 * does nothing.
 */
public final class DefaultToolBarListener {

    /**
     * Private, since every entry point is static.
     */
    private DefaultToolBarListener() {
    }

    private static FingerprintManager getManager(Context context) {
        // Null when the device offers no fingerprint service; every caller tests for that before
        // use.
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isHardwareDetected(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /**
     * cancel is an android.os.CancellationSignal or null.
     */
    public static void authenticate(Context context, CryptoObject crypto, int flags, Object cancel,
                                    final AuthenticationCallback callback, Handler handler) {
        FingerprintManager manager = getManager(context);
        // No callback fires in this case, so a caller waiting on one hears nothing.
        if (manager == null) {
            return;
        }
        // Any object for cancel other than an android.os.CancellationSignal or null throws
        // ClassCastException at this cast; flags and handler pass through unchanged.
        manager.authenticate(toPlatformCryptoObject(crypto), (CancellationSignal) cancel, flags,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        callback.onAuthenticationHelp(helpCode, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // The platform result's crypto object is converted back; a null one gives
                        // a result whose crypto object is null.
                        callback.onAuthenticationSucceeded(
                                new AuthenticationResult(fromPlatformCryptoObject(result.getCryptoObject())));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }
                }, handler);
    }

    /**
     * Takes the first set primitive in the order cipher, signature, mac. Each constructor sets at
     * most one. A CryptoObject built from a null primitive has none and maps to null, so
     * authentication then runs without crypto.
     */
    private static FingerprintManager.CryptoObject toPlatformCryptoObject(CryptoObject crypto) {
        if (crypto == null) {
            return null;
        } else if (crypto.getCipher() != null) {
            return new FingerprintManager.CryptoObject(crypto.getCipher());
        } else if (crypto.getSignature() != null) {
            return new FingerprintManager.CryptoObject(crypto.getSignature());
        } else if (crypto.getMac() != null) {
            return new FingerprintManager.CryptoObject(crypto.getMac());
        }
        return null;
    }

    /**
     * Mirror of toPlatformCryptoObject, with the same order and the same null result.
     */
    private static CryptoObject fromPlatformCryptoObject(FingerprintManager.CryptoObject crypto) {
        if (crypto == null) {
            return null;
        } else if (crypto.getCipher() != null) {
            return new CryptoObject(crypto.getCipher());
        } else if (crypto.getSignature() != null) {
            return new CryptoObject(crypto.getSignature());
        } else if (crypto.getMac() != null) {
            return new CryptoObject(crypto.getMac());
        }
        return null;
    }

    /**
     * At most one of signature, cipher or mac is non-null; the two not given are always null.
     */
    public static class CryptoObject {
        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;

        public CryptoObject(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CryptoObject(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoObject(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        public Signature getSignature() {
            return signature;
        }

        public Cipher getCipher() {
            return cipher;
        }

        public Mac getMac() {
            return mac;
        }
    }

    /**
     * Carries the crypto object of a successful match, or null.
     */
    public static final class AuthenticationResult {
        private final CryptoObject cryptoObject;

        public AuthenticationResult(CryptoObject crypto) {
            cryptoObject = crypto;
        }

        public CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * One hook per platform callback; authenticate forwards each unchanged except the success
     * result, which it converts.
     */
    public abstract static class AuthenticationCallback {
        public abstract void onAuthenticationError(int errMsgId, CharSequence errString);

        public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        public abstract void onAuthenticationSucceeded(AuthenticationResult result);

        public abstract void onAuthenticationFailed();
    }
}
