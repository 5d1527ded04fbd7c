/*
 * Countdown that ignores ticks and calls the optional listener once when the full time elapses.
 * Calling cancel() stops it without calling onFinish.
 */
package com.mm.easy4ip.dhcommonlib.timer;

import android.os.CountDownTimer;

public class FinishCountdown extends CountDownTimer {
    private OnFinishListener listener;

    public FinishCountdown(long millisInFuture, long countDownInterval, OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public interface OnFinishListener {
        void onFinished();
    }
}
