/*
 * Offers fingerprint hardware checks and authentication through one static FingerprintCompat,
 * which forwards each call to DefaultToolBarListener. authenticate converts the local CryptoObject
 * to the library's type and unwraps the androidx CancellationSignal to its underlying signal
 * object. It also wraps the AuthCallback, so library events reach it with results converted back
 * into local types. Each instance holds only the Context given to create, while the compat object
 * is shared by all instances and set once when the class loads.
 */
package com.melleno.android.lib.fingerprintidentify.wrapper;

import android.content.Context;
import android.os.Handler;

import androidx.core.os.CancellationSignal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Routes fingerprint checks and authentication through {@link DefaultToolBarListener},
 * converting crypto objects and callbacks between the two.
 */
public final class FingerprintWrapper {

    private Context context;
        /**
         * Assigned in the static initializer below, which runs before create can return any
         * instance that uses it.
         */
        private static final FingerprintCompat compat;

        public static FingerprintWrapper create(Context context) {
            return new FingerprintWrapper(context);
        }

        private FingerprintWrapper(Context ctx) {
            context = ctx;
        }

        public void authenticate(CryptoObject crypto, int flags,
                                 CancellationSignal cancel, AuthCallback callback, Handler handler) {
            compat.authenticate(context, crypto, flags, cancel, callback, handler);
        }

    public boolean isHardwareDetected() {
        return compat.isHardwareDetected(context);
    }

    public boolean hasEnrolledFingerprints() {
        return compat.hasEnrolledFingerprints(context);
    }

    static {
        compat = new FingerprintCompatImpl();
    }

    private static class FingerprintCompatImpl implements FingerprintCompat {

        /**
         * Picks the first non-null of cipher, signature and mac, in that order. A null argument,
         * or a crypto object holding none of the three, gives null.
         */
        static CryptoObject toLocalCryptoObject(DefaultToolBarListener.CryptoObject crypto) {
            if (crypto == null) return null;

            if (crypto.getCipher() != null) {
                return new CryptoObject(crypto.getCipher());
            } else if (crypto.getSignature() != null) {
                return new CryptoObject(crypto.getSignature());
            } else if (crypto.getMac() != null) {
                return new CryptoObject(crypto.getMac());
            } else {
                return null;
            }
        }

        /**
         * The reverse of toLocalCryptoObject, with the same precedence and the same null handling.
         */
        private static DefaultToolBarListener.CryptoObject
        toLibraryCryptoObject(FingerprintWrapper.CryptoObject crypto) {
            if (crypto == null) return null;

            if (crypto.getCipher() != null) {
                return new DefaultToolBarListener.CryptoObject(crypto.getCipher());
            } else if (crypto.getSignature() != null) {
                return new DefaultToolBarListener.CryptoObject(crypto.getSignature());
            } else if (crypto.getMac() != null) {
                return new DefaultToolBarListener.CryptoObject(crypto.getMac());
            } else {
                return null;
            }
        }

        /**
         * Each event is forwarded unchanged, except success, whose crypto object is converted
         * first. callback is dereferenced when any event arrives, so it must not be null.
         */
        private static DefaultToolBarListener.AuthenticationCallback wrapCallback(final AuthCallback callback) {
            return new DefaultToolBarListener.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    callback.onAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(DefaultToolBarListener.AuthenticationResult result) {
                    // If the library result carries no crypto object, or one holding no primitive,
                    // the AuthResult holds null.
                    callback.onAuthenticationSucceeded(
                            new AuthResult(toLocalCryptoObject(result.getCryptoObject())));
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }
            };
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return DefaultToolBarListener.isHardwareDetected(context);
        }

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return DefaultToolBarListener.hasEnrolledFingerprints(context);
        }

        @Override
        public void authenticate(Context context, CryptoObject crypto, int flags,
                                 CancellationSignal cancel, AuthCallback callback, Handler handler) {
            // A null cancel is passed on as null, not dereferenced.
            DefaultToolBarListener.authenticate(context, toLibraryCryptoObject(crypto), flags,
                    cancel != null ? cancel.getCancellationSignalObject() : null,
                    wrapCallback(callback), handler);
        }
    }

    private interface FingerprintCompat {

        boolean isHardwareDetected(Context context);

        boolean hasEnrolledFingerprints(Context context);

        void authenticate(Context context, CryptoObject crypto, int flags,
                          CancellationSignal cancel, AuthCallback callback, Handler handler);
    }

    /**
     * Each constructor stores its argument and sets the other two fields to null, so the
     * conversion precedence sees at most one primitive.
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

        public Cipher getCipher() {
            return cipher;
        }

        public Mac getMac() {
            return mac;
        }

        public Signature getSignature() {
            return signature;
        }
    }

    /**
     * Its crypto object is null when authentication ran without one or the result could not be
     * converted.
     */
    public static final class AuthResult {
        private CryptoObject cryptoObject;

        public AuthResult(CryptoObject crypto) {
            cryptoObject = crypto;
        }

        public CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * Every method is an empty default, so subclasses override only the events they handle.
     */
    public static abstract class AuthCallback {

        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }
}
