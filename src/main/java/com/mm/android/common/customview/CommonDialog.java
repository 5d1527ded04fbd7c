/*
 * Builds a dialog from common_dialog_layout. Its title and message hide themselves when set to
 * empty or null text. Its right button and divider start hidden, so a fresh dialog shows only the
 * left button. The setters return the dialog for chaining. A click on either button first calls
 * that button's listener, if one is set, with LEFT or RIGHT, and then dismisses, so a listener
 * never has to close the dialog itself.
 */
package com.mm.android.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.common.R;

/**
 * Dialog with a title, a message and one or two buttons (left, and right when shown). Each
 * button closes the dialog after telling its listener; which is LEFT or RIGHT.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Values passed as which to DialogClickListener.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public interface DialogClickListener {
        void onClick(CommonDialog dialog, int which);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;
    private final View buttonDivider;
    private DialogClickListener leftListener;
    private DialogClickListener rightListener;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.common_dialog_layout);
        titleView = findViewById(R.id.common_dialog_title);
        messageView = findViewById(R.id.common_dialog_message);
        leftButton = findViewById(R.id.common_dialog_left_button);
        rightButton = findViewById(R.id.common_dialog_right_button);
        buttonDivider = findViewById(R.id.common_dialog_button_divider);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Starts with one button; setRightButton brings the right one back.
        setShowRightButton(false);
    }

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Overridden so that titles go to the layout's own title view and hide it when empty, rather
     * than going to the window title.
     */
    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title becomes null text, which hides the title view.
        setTitleText(title == null ? null : title.toString());
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(int messageId) {
        return setMessage(getContext().getString(messageId));
    }

    public CommonDialog setLeftButton(String text, DialogClickListener listener) {
        leftButton.setText(text);
        leftListener = listener;
        return this;
    }

    /**
     * Sets and shows the right button.
     */
    public CommonDialog setRightButton(String text, DialogClickListener listener) {
        rightButton.setText(text);
        rightListener = listener;
        return setShowRightButton(true);
    }

    /**
     * The divider follows the right button, so no lone divider sits beside the left button.
     */
    public CommonDialog setShowRightButton(boolean show) {
        rightButton.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the left button stays.
     */
    public CommonDialog setSingleButton() {
        return setShowRightButton(false);
    }

    public CommonDialog setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so any view that is not the left button is
        // taken as the right one.
        DialogClickListener listener = v == leftButton ? leftListener : rightListener;
        int which = v == leftButton ? LEFT : RIGHT;
        if (listener != null) {
            listener.onClick(this, which);
        }
        // Runs after the listener, and also when none is set, so every button click closes the
        // dialog.
        dismiss();
    }
}
