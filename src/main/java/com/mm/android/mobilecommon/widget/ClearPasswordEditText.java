/*
 * Turns a clearable text field into a password field unless the layout names another input type,
 * and lets callers switch copying off. While copying is off, the selection toolbar never opens,
 * long press is off, and cut, copy and paste requests that reach the field are refused.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.mm.android.common.customview.ClearEditText;

/**
 * Password field with a clear button. Copying out of it (and pasting into it) can be turned
 * off.
 */
public class ClearPasswordEditText extends ClearEditText {
    private boolean copyAble = true;

    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only a layout without an android:inputType attribute gets the password type; an input
        // type given in the layout is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return copyAble;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return copyAble;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setCopyAble(boolean copyAble) {
        this.copyAble = copyAble;
        setLongClickable(copyAble);
        setTextIsSelectable(false);
    }

    public boolean isCopyAble() {
        return copyAble;
    }

    /**
     * Cut, copy and paste are refused while copying is off.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // This is a second guard for requests that come without the toolbar, such as keyboard
        // shortcuts; other ids, like select-all, still pass through.
        if (!copyAble && (id == android.R.id.cut || id == android.R.id.copy || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText)) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
