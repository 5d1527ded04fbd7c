package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that builds only the page shown, with no neighbour pages made ahead (the alarm
 * message pages take their day when they are built), and whose swiping can be switched off.
 */
public class ViewPagerNoCache extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerNoCache(Context context) {
        super(context);
        keepNoNeighbours();
    }

    public ViewPagerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
        keepNoNeighbours();
    }

    /**
     * ViewPager's public setter keeps at least one page on each side, so the limit is set on its
     * field.
     */
    private void keepNoNeighbours() {
        try {
            Field field = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            field.setAccessible(true);
            field.setInt(this, 0);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
