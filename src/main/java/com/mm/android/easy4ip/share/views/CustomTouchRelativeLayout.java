/*
 * A RelativeLayout that notifies an optional TouchListener whenever the framework asks it whether
 * to intercept a touch event, so a caller learns of touches even when a child goes on to handle
 * them.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomTouchRelativeLayout extends RelativeLayout {
    public TouchListener listener;

    public CustomTouchRelativeLayout(Context context) {
        super(context);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onTouch();
        }
        // Returns the superclass decision unchanged, so the listener observes events without
        // taking them from children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnMyTouchLister(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouch();
    }
}
