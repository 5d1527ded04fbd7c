/*
 * Adds pull-up "load more" to a SwipeRefreshLayout that wraps a ListView, on top of the inherited
 * pull-down refresh. bindListView must run first: it stores the list, adds a hidden footer and
 * installs the scroll listener. Both a finger move (dispatchTouchEvent) and a scroll-state change
 * can fire a load; each first passes canLoadMore, which reads the touch positions and the loading
 * flag. triggerLoadMore enters the loading state before calling the listener. The caller must end
 * the load with setLoading(false), which hides the footer, turns pull-down refresh back on and
 * clears the recorded touch positions.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;

public class SwipeRefreshView extends SwipeRefreshLayout {

    private ListView listView;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollStateListener scrollStateListener;
    private View footerView;
    private boolean loading;
    private boolean loadEnable = true;
    private boolean refreshEnable = true;
    private float touchDownY;
    private float touchUpY;
    /**
     * System touch slop in pixels: the shortest upward drag that counts as a pull-up.
     */
    private final int touchSlop;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.common_theme_color);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 上拉滑动加载
     */
    public void bindListView(ListView listView, boolean loadEnable) {
        if (listView == null) {
            return;
        }
        this.listView = listView;
        // The footer exists only when loading is enabled at bind time; with footerView null,
        // setLoading ignores every call.
        if (loadEnable) {
            footerView = View.inflate(getContext(), R.layout.message_list_footer_layout, null);
            RelativeLayout layout = new RelativeLayout(getContext());
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(footerView, lp);
            // The footer sits centred inside a wrapper that stays in the list; only the footer's
            // own visibility is switched by setLoading.
            this.listView.addFooterView(layout);
        }
        setLoadEnable(loadEnable);
        setLoading(false);
        // Must come after this.listView is assigned, because the listener is installed on that
        // field.
        attachScrollListener();
    }

    @Override
    public boolean canChildScrollUp() {
        AbsListView absListView = listView;
        // The list counts as scrolled when its first visible position is not 0, or when its first
        // child's top is above the top padding; SwipeRefreshLayout starts a pull-down only when
        // this returns false. Example: first position 0 with child top equal to the padding gives
        // false.
        return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() != 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // On MOVE, touchUpY tracks the current finger position of this gesture.
                touchUpY = ev.getY();
                // A move can fire a load in the middle of a drag, before the scroll state changes.
                if (canLoadMore()) {
                    triggerLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUpY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true while refresh is off consumes the touch, so the pull-down gesture cannot
        // start during a load.
        return !refreshEnable || super.onTouchEvent(ev);
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    public void setLoading(boolean loading) {
        if (listView != null && footerView != null) {
            this.loading = loading;
            if (this.loading) {
                setRefreshEnable(false);
                footerView.setVisibility(View.VISIBLE);
                // Jumps to the last row so the now-visible footer comes into view.
                listView.setSelection(listView.getCount() - 1);
            } else {
                setRefreshEnable(true);
                footerView.setVisibility(View.GONE);
                // Zeroing both positions means no later move can pass the drag check until a new
                // ACTION_DOWN records a fresh start point.
                touchDownY = 0;
                touchUpY = 0;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    private boolean canLoadMore() {
        // The finger must have moved up by at least touchSlop: down at 800 and now at 760 with a
        // slop of 24 gives 40, which passes.
        boolean touchUp = touchDownY - touchUpY >= touchSlop;

        boolean isLastVisible = false;
        if (listView != null && listView.getAdapter() != null) {
            isLastVisible = listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        }

        boolean idle = !loading && !isRefreshing();
        return loadEnable && touchUp && isLastVisible && idle;
    }

    private void triggerLoadMore() {
        if (loadMoreListener != null) {
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }

    private void attachScrollListener() {
        // This replaces any scroll listener already on the list, which is why state changes are
        // forwarded to scrollStateListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(view, scrollState);
                }

                if (canLoadMore()) {
                    triggerLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }

}
