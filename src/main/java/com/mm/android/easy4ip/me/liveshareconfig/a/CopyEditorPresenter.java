/*
 * Backs a text editor screen whose save action is enabled only while the view holds text. Pressing
 * the right title button checks the text and asks the view to show an over-limit error when it
 * fails. The check escapes the text for JSON first and allows at most 256 bytes. The left title
 * button hands back navigation to the view.
 */
package com.mm.android.easy4ip.me.liveshareconfig.a;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.liveshareconfig.b.CopyEditorView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.JsonRequests;

public class CopyEditorPresenter extends BaseWindowController implements TextWatcher {
    private CopyEditorView view;
    private Context context;
    public CopyEditorPresenter(Context context,CopyEditorView view){
        this.context=context;
        this.view=view;
    }
    /**
     * Null or empty text fails. Otherwise the limit applies to the escaped form measured with
     * getBytes() in the platform default charset (UTF-8 on Android), so any non-ASCII character
     * counts as two to four bytes.
     */
    private boolean isValidLength(String sText) {
        if (sText == null || sText.length() == 0) {
            return false;
        }
        sText = JsonRequests.escapeJsonString(sText);
        return (sText.getBytes().length <= 256);
    }
    private void showLengthError(String text) {
        // Empty text also fails the check, so it shows the same over-limit message. Valid text
        // does nothing here.
        if (!isValidLength(text)) {
            view.showError(context.getString(R.string.common_over_limit));
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // The base class sees the click first, before the buttons are checked.
        if (i == R.id.title_left) {
            view.onBack();
        } else if (i == R.id.title_right) {
            showLengthError(view.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit. Save is enabled as soon as at least one character is present and
        // disabled again when the field is cleared.
        if (view.getText().length() == 0) {
            view.setSaveEnabled(false);
        } else {
            view.setSaveEnabled(true);
        }
    }
}
