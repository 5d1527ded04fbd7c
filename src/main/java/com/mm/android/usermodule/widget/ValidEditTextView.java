/*
 * Holds a code input limited to six characters next to a send button. onValidCodeSent clears the
 * input, disables the button and runs a 60-second CountDownTimer that writes the remaining seconds
 * on the button each tick. When the timer finishes, the button is enabled again and labelled for a
 * refetch. Clicks are passed to the listener, and the timer is cancelled when the view leaves its
 * window.
 */
package com.mm.android.usermodule.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.usermodule.R;

/**
 * Verification code field with its send button. After a code was sent the button counts down and
 * stays disabled; when the count ends it offers to fetch a new code, which goes to the
 * ValidCodeClickListener.
 */
public class ValidEditTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Seconds before another code may be requested.
     */
    private static final int RESEND_SECONDS = 60;

    public interface ValidCodeClickListener {
        void resendValidCode();
    }

    private EditText codeInput;
    private TextView sendButton;
    private ValidCodeClickListener listener;
    /**
     * The running timer. It is kept so that a new send or a detach can cancel it.
     */
    private CountDownTimer countDown;

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.user_module_valid_edit_text_view, this, true);
        codeInput = (EditText) findViewById(R.id.valid_code_input);
        sendButton = (TextView) findViewById(R.id.valid_code_send);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        sendButton.setOnClickListener(this);
    }

    public String getValidCode() {
        return codeInput.getText().toString().trim();
    }

    public void setValidCodeOnclickListener(ValidCodeClickListener listener) {
        this.listener = listener;
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    /**
     * A code has just been sent: the field is emptied and the countdown starts again.
     */
    public void onValidCodeSent() {
        codeInput.setText("");
        // The previous timer is cancelled first so that two timers never write to the button at
        // once.
        if (countDown != null) {
            countDown.cancel();
        }
        sendButton.setEnabled(false);
        sendButton.setText(getContext().getString(R.string.common_second_hint, RESEND_SECONDS));
        countDown = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remainder is rounded up. For example, 59,400 ms gives (59400 + 999) / 1000 =
                // 60, and 1 ms gives 1, so the button never shows 0 before onFinish.
                int left = (int) ((millisUntilFinished + 999) / 1000);
                sendButton.setText(getContext().getString(R.string.common_second_hint, left));
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setText(R.string.user_verify_valid_code_refetch_valid_code);
            }
        };
        countDown.start();
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored. The button is disabled during the countdown, so
        // no request is passed on then.
        if (v.getId() == R.id.valid_code_send && listener != null) {
            listener.resendValidCode();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates a detached button.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
