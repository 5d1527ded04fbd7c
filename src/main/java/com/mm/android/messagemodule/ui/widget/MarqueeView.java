/*
 * A ViewFlipper whose flip timing, animations and text settings come from MarqueeViewStyle
 * attributes read once at construction. init sets the flip interval, then loads the in and out
 * animations and sets them. The attribute duration is applied only when the attribute is present.
 * The notice list, text settings, gravity and item listener are kept in fields for callers, and
 * getPosition reads the current child's tag as an Integer.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private List<String> notices;
    private Context context;
    /**
     * Records whether mvAnimDuration was present, so the default 500 never replaces the durations
     * set in the animation resources.
     */
    private boolean animDurationSet = false;
    private int flipInterval = 2000;
    private int animDuration = 500;
    private int textSize = 14;
    private int textColor = -1;
    private boolean singleLine = false;
    private int gravity = 19;
    private ItemClickListener itemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (this.notices == null) {
            this.notices = new ArrayList();
        }

        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        this.flipInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, this.flipInterval);
        this.animDurationSet = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        this.singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        this.animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, this.animDuration);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension is read in pixels and passed through ViewUtils2.px2sp; without the
            // attribute, textSize keeps its default of 14.
            this.textSize = (int)typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, (float)this.textSize);
            this.textSize = ViewUtils2.px2sp(this.context, this.textSize);
        }

        this.textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, this.textColor);
        int gravityType = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        // Values 1 and 2 select other gravity values; 0 or any other value leaves the default 19
        // in place.
        switch(gravityType) {
            case 1:
                this.gravity = 17;
                break;
            case 2:
                this.gravity = 21;
        }

        // Every attribute read comes before recycle, because a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
        this.setFlipInterval(this.flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.message_module_anim_marquee_in);
        if (this.animDurationSet) {
            animIn.setDuration((long)this.animDuration);
        }

        this.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.message_module_anim_marquee_out);
        if (this.animDurationSet) {
            animOut.setDuration((long)this.animDuration);
        }

        this.setOutAnimation(animOut);
    }

    public List<String> getNotices() {
        return this.notices;
    }

    public int getPosition() {
        // Needs a current child whose tag is an Integer; a missing child or a null tag throws
        // NullPointerException.
        return (Integer)this.getCurrentView().getTag();
    }

    public void setNotices(List<String> notices) {
        // Keeps the caller's list itself, so later changes to that list are seen through
        // getNotices.
        this.notices = notices;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
    }
}
