/*
 * Drives a TextView from an Android CountDownTimer. While counting, it disables clicks and shows
 * the whole seconds left in black; when time runs out, it restores the retry text in blue and
 * re-enables clicks. Nothing happens until start() is called on the timer.
 */
package com.mm.android.easy4ip.share.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;

public class ResendCountDownTimer extends CountDownTimer {
    private TextView textView;
    private Context context;

    public ResendCountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    /**
     * Joins the arguments in order; StringBuilder writes a null entry as the text null.
     */
    public static String concat(String... strs) {
        StringBuilder result = new StringBuilder();
        String[] parts = strs;
        int count = strs.length;

        for (int index = 0; index < count; ++index) {
            String str = parts[index];
            result.append(str);
        }

        return result.toString();
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.register_email_retrieve));
        textView.setClickable(true);
        textView.setTextColor(context.getResources().getColor(R.color.device_add_text_blue));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as "59s".
        textView.setText(concat(String.valueOf(millisUntilFinished / 1000), "s"));
        textView.setTextColor(context.getResources().getColor(R.color.common_text_black));
    }
}
