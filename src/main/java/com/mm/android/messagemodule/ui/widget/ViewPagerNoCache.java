package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that builds only the page it is asked to show, with no neighbour pages made ahead
 * (the alarm message pages take their day from the adapter when they are built, so a neighbour
 * made early would keep the wrong day), and whose swiping can be switched off.
 * <p>
 * ViewPager itself always keeps a page on each side of the current one, whatever its offscreen
 * limit, so the adapter is wrapped: a position other than the one last passed to setCurrentItem
 * gets an empty placeholder, which is dropped (and the real page built) when that position is
 * selected.
 */
public class ViewPagerNoCache extends ViewPager {
    private static final Object PLACEHOLDER = new Object();

    private boolean pagingEnabled = true;
    private int wantedItem = -1;
    private PagerAdapter pages;

    public ViewPagerNoCache(Context context) {
        super(context);
        followSwipes();
    }

    public ViewPagerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
        followSwipes();
    }

    /** A page reached by swiping is built as it is selected. */
    private void followSwipes() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerAdapter wrapper = ViewPagerNoCache.super.getAdapter();
                if (position != wantedItem && wrapper != null) {
                    wantedItem = position;
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        pages = adapter;
        wantedItem = -1;
        super.setAdapter(adapter == null ? null : new CurrentOnly(adapter));
        // built once the caller has had the chance to pick another page, so none is made early
        post(this::showCurrent);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        showCurrent();
    }

    /** Builds the page at the current position if it is not the one last wanted. */
    private void showCurrent() {
        PagerAdapter wrapper = super.getAdapter();
        if (wrapper != null && wantedItem != getCurrentItem()) {
            wantedItem = getCurrentItem();
            wrapper.notifyDataSetChanged();
        }
    }

    /** The adapter given to setAdapter (not the wrapper). */
    @Override
    public PagerAdapter getAdapter() {
        return pages;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        wantedItem = item;
        PagerAdapter wrapper = super.getAdapter();
        if (wrapper != null) {
            // drops the placeholder of that position, so its page is built now
            wrapper.notifyDataSetChanged();
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    private final class CurrentOnly extends PagerAdapter {
        private final PagerAdapter pages;

        CurrentOnly(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return pages.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position != wantedItem) {
                return PLACEHOLDER;
            }
            return pages.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != PLACEHOLDER) {
                pages.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != PLACEHOLDER) {
                pages.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object != PLACEHOLDER && pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return object == PLACEHOLDER ? POSITION_NONE : pages.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return pages.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }
    }
}
