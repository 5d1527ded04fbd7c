/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. The icon is the right compound drawable from the
 * layout, or a default resource, and setClearIconVisible swaps it in and out in response to
 * onFocusChange and onTextChanged, while onTouchEvent hit-tests the icon's area. The view is its
 * own focus listener, so outside code gets focus events through setOnFocusChangeEXListener;
 * calling setOnFocusChangeListener from outside would replace it and stop the icon updating on
 * focus. Text changes can be forwarded, with the field attached, to one TextChangeListener, and
 * setCopyAble can suppress the selection and insertion menus.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.common.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    public interface FocusChangeListener{
        void onFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Text changes of this field, with the field that changed.
     */
    public interface TextChangeListener {
        void beforeTextChanged(EditText view, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText view, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText view, Editable s);
    }

    /**
     * Kept even while hidden, so the same drawable can be put back into the right slot.
     */
    private Drawable clearIcon;
    private ClearEditText.FocusChangeListener focusListener;
    private TextChangeListener textChangeListener;
    private final TextWatcher textChangeForwarder = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textChangeListener != null) {
                textChangeListener.beforeTextChanged(ClearEditText.this, s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (textChangeListener != null) {
                textChangeListener.onTextChanged(ClearEditText.this, s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textChangeListener != null) {
                textChangeListener.afterTextChanged(ClearEditText.this, s);
            }
        }
    };
    /**
     * Starts true so the setClearIconVisible(false) call during construction is not skipped by its
     * early return and actually removes the drawable from view.
     */
    private boolean iconVisible = true;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context,null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right-hand
        // one.
        if((clearIcon = getCompoundDrawables()[2]) == null){
            clearIcon = getResources().getDrawable(R.drawable.common_cancel_selector);
        }

        // setCompoundDrawables uses the drawable's own bounds, which start empty, so they are set
        // to its intrinsic size here.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        if(iconVisible == visible){
            return;
        }
        iconVisible = visible;
        // Any error message on the field is cleared each time the icon changes state.
        setError(null);
        // The right slot is emptied, then filled with the icon or left empty, and the left, top
        // and bottom drawables are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                null, getCompoundDrawables()[3]);
        Drawable drawable = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                drawable, getCompoundDrawables()[3]);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(focusListener != null){
            focusListener.onFocusChanged(v, hasFocus);
        }
        this.hasFocus = hasFocus;
        // The icon shows only while focused and non-empty; losing focus always hides it.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Text set while unfocused, including during construction when hasFocus is still false,
        // leaves the icon as it is.
        if(hasFocus){
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // The tap counts only if the icon is showing and x lies in the strip between the text
            // area and the right padding; for example, width 400, right padding 10 and a 40-pixel
            // icon give a total right padding of 50, so x between 350 and 390 clears.
            boolean deleteRange = getCompoundDrawables()[2] != null && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            if(deleteRange){
                // Emptying the text goes through onTextChanged, which hides the icon again because
                // the length is now 0.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnFocusChangeEXListener(ClearEditText.FocusChangeListener mFocusListener) {
        focusListener = mFocusListener;
    }

    /**
     * One listener at a time; null stops the reports.
     */
    public void setTextChangeListener(TextChangeListener listener) {
        // Removing first means the forwarder is never registered twice, so replacing the listener
        // does not double the reports.
        removeTextChangedListener(textChangeForwarder);
        textChangeListener = listener;
        if (listener != null) {
            addTextChangedListener(textChangeForwarder);
        }
    }

    /**
     * false stops copying and pasting: no selection menu and no long press. true restores them.
     */
    public void setCopyAble(boolean copyAble) {
        setLongClickable(copyAble);
        // Text selection stays off whichever value is passed.
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(copyAble ? null : NO_SELECTION_MENU);
        // The insertion-mode callback setter exists only from API 23, so older devices keep their
        // paste handle menu.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            setCustomInsertionActionModeCallback(copyAble ? null : NO_SELECTION_MENU);
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the mode, so no menu appears; one static
     * instance serves every field.
     */
    private static final ActionMode.Callback NO_SELECTION_MENU = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };
}
