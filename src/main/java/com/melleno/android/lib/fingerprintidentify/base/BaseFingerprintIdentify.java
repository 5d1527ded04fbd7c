/*
 * Runs one fingerprint identification session. startIdentify resets the attempt count and the
 * cancelled flag, then asks the subclass to start listening. Subclasses report each failed read
 * through handleFailure, which posts onRetry with the attempts left and listens again until
 * maxAttempts is reached, then reports failure. notifyIdentifyResult and lockOut set the count to
 * the limit, post the final callback and cancel. After that, all three report nothing until
 * startIdentify runs again.
 */
package com.melleno.android.lib.fingerprintidentify.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base class for fingerprint identification: counts failed attempts, retries up to a limit
 * and reports the outcome to the listener on the main thread.
 */
public abstract class BaseFingerprintIdentify {

    protected Context context;
    private ErrorListener errorListener;

    private IdentifyListener listener;

    private int attemptCount = 0;
    private int maxAttempts = 3;

    private boolean ready = false;
    private boolean listening = false;
    private boolean identifying = false;
    private boolean cancelled = false;

    private Handler handler;

    public BaseFingerprintIdentify(Context context, ErrorListener listener) {
        this.context = context;
        this.errorListener = listener;
        // Bound to the main looper, so every posted listener callback runs on the main thread
        // whichever thread reported the event.
        handler = new Handler(Looper.getMainLooper());
    }


    public void cancel() {
        cancelled = true;
        stopListening();
    }

    protected abstract void stopListening();

    protected abstract void startListening();

    public boolean isReady() {
        // Needs both flags, whereas isFingerprintEnable looks only at ready.
        return ready && listening;
    }

    public boolean isFingerprintEnable() {
        return ready;
    }

    public boolean isListening() {
        return listening;
    }

    protected boolean canRetry() {
        return true;
    }

    protected void onError(Throwable exception) {
        if (errorListener != null && exception != null) {
            errorListener.onError(exception);
        }
    }

    protected void notifyIdentifyResult(final boolean isSucceed) {
        // Once cancelled, later results are dropped until startIdentify clears the flag.
        if (cancelled) return;

        attemptCount = maxAttempts;

        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isSucceed) {
                        listener.onSucceed();
                    } else {
                        listener.onFailed(isSucceed);
                    }
                }
            });
        }
        // cancel runs after the post is queued, so the callback still fires afterwards even though
        // listening has already stopped.
        cancel();
    }

    protected void handleFailure() {
        if (cancelled) return;

        // With maxAttempts 3, the first failure gives count 1 and onRetry(2), the second gives
        // count 2 and onRetry(1), and the third reaches 3 and reports failure.
        attemptCount++;
        if (attemptCount < maxAttempts) {
            if (listener != null) {
                final int remaining = maxAttempts - attemptCount;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRetry(remaining);
                    }
                });
            }

            // Returns true in this class, so listening restarts after every retry unless a
            // subclass overrides it.
            if (canRetry()) {
                startListening();
            }
        } else {
            notifyIdentifyResult(false);
        }
    }

    protected void lockOut() {
        if (cancelled) return;

        attemptCount = maxAttempts;

        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLockout();
                }
            });
        }
        cancel();
    }

    protected void runOnMainThread(Runnable action) {
        handler.post(action);
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    protected void setListening(boolean listening) {
        this.listening = listening;
    }

    /**
     * With maxAttempts of 0 or 1, the first failure already reports the final result.
     */
    public void startIdentify(int maxAttempts, IdentifyListener listener) {
        this.maxAttempts = maxAttempts;
        this.listener = listener;
        this.identifying = true;
        this.cancelled = false;

        attemptCount = 0;

        startListening();
    }

    public interface ErrorListener {
        void onError(Throwable exception);
    }

    public interface IdentifyListener {
        void onSucceed();

        void onFailed(boolean isDeviceLocked);

        void onRetry(int leftAttempts);

        void onLockout();
    }
}
