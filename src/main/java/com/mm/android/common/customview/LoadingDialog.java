/*
 * Shows common_loading_dialog in the myDialog style, with a message line that hides itself when
 * the text is empty or null.
 */
package com.mm.android.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.common.R;

/**
 * A spinning wheel with an optional message, shown while work runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.common_loading_dialog);
        messageView = findViewById(R.id.common_loading_message);
        // A touch outside does not close it; cancelability otherwise keeps the Dialog defaults.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
