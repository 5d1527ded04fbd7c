/*
 * ViewPager whose touch paging can be turned off with setLocked; while it is locked, both the
 * intercept and touch handlers return false, so the pager neither intercepts nor pages.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can be locked against touch paging and ignores
 * IllegalArgumentException thrown while intercepting touch events
 */
public class HackyViewPager extends ViewPager {
	
	private boolean locked = false;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				// An IllegalArgumentException from the pager's intercept logic is logged and
				// treated as not intercepting.
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!locked) {
			return super.onTouchEvent(event);
		}
		return false;
	}
	
	public void setLocked(boolean locked){
		this.locked = locked;
	}

}
