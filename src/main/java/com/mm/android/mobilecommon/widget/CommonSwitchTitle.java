/*
 * Builds a title bar from an inflated layout with a left button, two image tabs and a right
 * button, and turns clicks on them into position numbers 0 to 3 for a single listener. The same
 * numbers pick the view in getTitleView, which setTitleEnabled uses. Both buttons go through
 * setButton, which shows text or a left-hand drawable depending on the type of the resource id.
 * Clicks made before a listener is set are dropped.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * Title bar with two tabs in the middle to switch between: positions 0 left button, 1 first
 * tab, 2 second tab, 3 right button. The buttons show an icon or a word (a drawable or a string
 * resource).
 */
public class CommonSwitchTitle extends RelativeLayout implements View.OnClickListener {

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    private final TextView leftView;
    private final ImageView tab1View;
    private final ImageView tab2View;
    private final TextView rightView;
    private final View bottomDivider;
    private OnTitleClickListener listener;

    public CommonSwitchTitle(Context context) {
        this(context, null);
    }

    public CommonSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mobile_common_widget_switch_title, this);
        leftView = findViewById(R.id.switch_title_left);
        tab1View = findViewById(R.id.switch_title_tab1);
        tab2View = findViewById(R.id.switch_title_tab2);
        rightView = findViewById(R.id.switch_title_right);
        bottomDivider = findViewById(R.id.switch_title_bottom_divider);
        leftView.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * Icons of the left button, the right button and the two tabs; 0 hides a button.
     */
    public void setIcons(int leftIcon, int rightIcon, int tab1Icon, int tab2Icon) {
        setIconLeft(leftIcon);
        setIconRight(rightIcon);
        // The tabs are ImageViews, so their ids are set directly as images rather than through
        // setButton.
        tab1View.setImageResource(tab1Icon);
        tab2View.setImageResource(tab2Icon);
    }

    /**
     * setIconLeft and setTitleLeft make the same call; both accept either an icon id or a string
     * id.
     */
    public void setIconLeft(int iconId) {
        setButton(leftView, iconId);
    }

    public void setIconRight(int iconId) {
        setButton(rightView, iconId);
    }

    public void setTitleLeft(int resId) {
        setButton(leftView, resId);
    }

    public void setTitleRight(int resId) {
        setButton(rightView, resId);
    }

    /**
     * Picks the form by resource type: a string id is set as text with drawables cleared, and any
     * other id is drawn as a left compound drawable with the text emptied, so switching between
     * icon and word leaves nothing behind. Zero makes the button INVISIBLE, which keeps its space
     * in the layout and leaves its old content in place.
     */
    private void setButton(TextView view, int resId) {
        if (resId == 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setText(resId);
        } else {
            view.setText("");
            view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Positions match those reported to OnTitleClickListener; anything outside 0 to 3 gives null.
     */
    public View getTitleView(int position) {
        switch (position) {
            case 0:
                return leftView;
            case 1:
                return tab1View;
            case 2:
                return tab2View;
            case 3:
                return rightView;
            default:
                return null;
        }
    }

    public void setTitleEnabled(boolean enabled, int position) {
        View view = getTitleView(position);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setVisibleBottomDivider(int visibility) {
        bottomDivider.setVisibility(visibility);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Views are matched by identity, so only the four views wired in the constructor report a
        // position.
        if (v == leftView) {
            listener.onTitleClick(0);
        } else if (v == tab1View) {
            listener.onTitleClick(1);
        } else if (v == tab2View) {
            listener.onTitleClick(2);
        } else if (v == rightView) {
            listener.onTitleClick(3);
        }
    }
}
