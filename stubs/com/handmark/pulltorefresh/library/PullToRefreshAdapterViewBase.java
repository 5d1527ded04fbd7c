/*
 * Stand-in for the handmark pull-to-refresh library: PullToRefreshAdapterViewBase, the
 * pull-to-refresh wrapper of an adapter view (list or grid): it sets the adapter and empty view
 * and knows when the list is scrolled to its first or last item.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {
    private boolean scrollEmptyView = true;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public final void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setScrollEmptyView(boolean doScroll) {
        // In this stub the flag is only stored and nothing reads it; in the library it decides
        // whether the empty view moves along with the pull.
        scrollEmptyView = doScroll;
    }

    public final boolean isScrollEmptyView() {
        return scrollEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        int last = view.getAdapter().getCount() - 1;
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() >= last && lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
