/*
 * A FragmentTabHost whose tab-change handling only forwards the new tab's tag to the listener
 * given through setOnTabChangedListener.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

/**
 * @ClassName MyCustomFragmentTabHost
 * @Description 自定义FragmentTabHost主要是重写 OnTabChangedListener
 */

public class MyCustomFragmentTabHost extends FragmentTabHost {
    private TabHost.OnTabChangeListener tabChangeListener;

    public MyCustomFragmentTabHost(Context context) {
        super(context);
    }

    public MyCustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onTabChanged(String tabName) {
        // super.onTabChanged is not called, so FragmentTabHost's own tab-change work is replaced
        // by this forwarding; with no listener set, this method does nothing.
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabName);
        }
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        super.setOnTabChangedListener(l);
        tabChangeListener = l;
    }
}
