/*
 * Ignores all touch, so pages change only through setCurrentItem, and the one-argument call jumps
 * without the sliding animation.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager: pages change through the tabs, not by swiping.
 */
public class MyCustomScrollViewPager extends ViewPager {

    public MyCustomScrollViewPager(Context context) {
        super(context);
    }

    public MyCustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here and in onTouchEvent leaves every touch to the pages' own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument overload is not overridden and keeps its caller's smooth flag.
        super.setCurrentItem(item, false);
    }
}
