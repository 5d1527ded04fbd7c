package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of play controls that reports where it stands after each scroll: at the left
 * end, in the middle, at the right end, or NONE when the content fits without scrolling.
 */
public class MyCustomHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {
        LEFT, MIDDLE, RIGHT, NONE
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(ScrollType scrollType);
    }

    private ScrollStateListener listener;

    public MyCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int range = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
        if (range <= 0) {
            listener.onScrollStateChanged(ScrollType.NONE);
        } else if (l <= 0) {
            listener.onScrollStateChanged(ScrollType.LEFT);
        } else if (l >= range) {
            listener.onScrollStateChanged(ScrollType.RIGHT);
        } else {
            listener.onScrollStateChanged(ScrollType.MIDDLE);
        }
    }
}
