/*
 * Inflates a title bar layout, keeps its four text views and bottom divider, and offers setters
 * for their text, icon, color and visibility. The left, right and second-right buttons share
 * setButton, which shows a string resource as text or any other resource as a left-hand drawable,
 * and hides the button entirely for 0. The ID_ constants are the single numbering used both by
 * viewOf, behind setTitleEnabled and setIconVisible, and by onClick, which maps the clicked view's
 * layout id to them for the listener.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * Title bar: a left button, the title in the middle, a right button and a second right button,
 * and a divider at the bottom. A button shows an icon (drawable resource) or a word (string
 * resource); 0 hides it. Clicks report the button's id to the TitleClickListener.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    /**
     * These are also the values passed to TitleClickListener and accepted by setTitleEnabled and
     * setIconVisible; any other value makes those two calls do nothing.
     */
    public static final int ID_LEFT = 0;
    public static final int ID_CENTER = 1;
    public static final int ID_RIGHT = 2;
    public static final int ID_RIGHT2 = 3;

    public interface TitleClickListener {
        void onTitleClick(int id);
    }

    private TextView textViewLeft;
    private TextView textViewCenter;
    private TextView textViewRight;
    private TextView textViewRight2;
    private View bottomDivider;
    private TitleClickListener listener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.mobile_common_widget_common_title, this);
        textViewLeft = findViewById(R.id.title_left);
        textViewCenter = findViewById(R.id.title_center);
        textViewRight = findViewById(R.id.title_right);
        textViewRight2 = findViewById(R.id.title_right2);
        bottomDivider = findViewById(R.id.title_bottom_divider);
        textViewLeft.setOnClickListener(this);
        textViewCenter.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
        textViewRight2.setOnClickListener(this);
    }

    /**
     * Sets the left and right buttons (icon or word, 0 hides) and the title (string resource, 0
     * leaves it empty).
     */
    public void initView(int leftRes, int rightRes, int titleRes) {
        // Only the left and right buttons are set here; the second right button keeps whatever it
        // had.
        setButton(textViewLeft, leftRes);
        setButton(textViewRight, rightRes);
        if (titleRes != 0) {
            textViewCenter.setText(titleRes);
        } else {
            textViewCenter.setText("");
        }
    }

    private void setButton(TextView view, int res) {
        // Zero clears the text and drawable and uses GONE, so the button frees its space;
        // CommonSwitchTitle's buttons go INVISIBLE instead.
        if (res == 0) {
            view.setText("");
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The resource type name decides the form: a string id becomes text, and any other id,
        // such as a drawable, becomes the left compound drawable. Each branch clears the other
        // form, so a button switched from icon to word shows only the word.
        if ("string".equals(getResources().getResourceTypeName(res))) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setText(res);
        } else {
            view.setText("");
            view.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
    }

    /**
     * Returns null for ids outside ID_LEFT to ID_RIGHT2, and the callers check for null before
     * use.
     */
    private TextView viewOf(int id) {
        switch (id) {
            case ID_LEFT:
                return textViewLeft;
            case ID_CENTER:
                return textViewCenter;
            case ID_RIGHT:
                return textViewRight;
            case ID_RIGHT2:
                return textViewRight2;
            default:
                return null;
        }
    }

    public void setTitleTextCenter(String text) {
        textViewCenter.setText(text);
    }

    public void setTitleTextCenter(int resId) {
        textViewCenter.setText(resId);
    }

    public void setTitleLeft(int res) {
        setButton(textViewLeft, res);
    }

    public void setTitleRight(int res) {
        setButton(textViewRight, res);
    }

    public void setIconRight2(int res) {
        setButton(textViewRight2, res);
    }

    public void setTitleTextLeft(String text) {
        // Clears any icon and forces the button visible, so this works even on a button that
        // setButton hid with 0.
        textViewLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textViewLeft.setText(text);
        textViewLeft.setVisibility(View.VISIBLE);
    }

    public void setTitleTextRight(String text) {
        textViewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textViewRight.setText(text);
        textViewRight.setVisibility(View.VISIBLE);
    }

    public void setTextColorLeft(int colorRes) {
        // Takes a color resource and reads it as a color state list with the current theme, so a
        // selector resource can vary the color by state.
        textViewLeft.setTextColor(getResources().getColorStateList(colorRes, getContext().getTheme()));
    }

    public void setTextColorRight(int colorRes) {
        textViewRight.setTextColor(getResources().getColorStateList(colorRes, getContext().getTheme()));
    }

    public void setVisibleLeft(int visibility) {
        textViewLeft.setVisibility(visibility);
    }

    public void setVisibleRight(int visibility) {
        textViewRight.setVisibility(visibility);
    }

    public void setVisibleRight2(int visibility) {
        textViewRight2.setVisibility(visibility);
    }

    public void setVisibleBottom(int visibility) {
        bottomDivider.setVisibility(visibility);
    }

    /**
     * Enables or disables the button with the given id; a disabled button takes no clicks.
     */
    public void setTitleEnabled(boolean enabled, int id) {
        TextView view = viewOf(id);
        if (view != null) {
            view.setEnabled(enabled);
            // Alpha goes to 0.5 when disabled and back to 1 when enabled, so the button also looks
            // dimmed.
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public void setIconVisible(boolean visible, int id) {
        TextView view = viewOf(id);
        if (view != null) {
            // Uses GONE, not INVISIBLE, so the hidden view gives up its room.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getTextViewLeft() {
        return textViewLeft;
    }

    public TextView getTextViewCenter() {
        return textViewCenter;
    }

    public TextView getTextViewRight() {
        return textViewRight;
    }

    public TextView getTextViewRight2() {
        return textViewRight2;
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The clicked view is matched by its layout id and translated to the ID_ constants, so
        // callers never see the raw R.id values.
        int id = v.getId();
        if (id == R.id.title_left) {
            listener.onTitleClick(ID_LEFT);
        } else if (id == R.id.title_center) {
            listener.onTitleClick(ID_CENTER);
        } else if (id == R.id.title_right) {
            listener.onTitleClick(ID_RIGHT);
        } else if (id == R.id.title_right2) {
            listener.onTitleClick(ID_RIGHT2);
        }
    }
}
