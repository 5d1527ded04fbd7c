/*
 * Stand-in for the handmark pull-to-refresh library: PullToRefreshListView, the pull-to-refresh
 * wrapper of a ListView (subclasses may supply their own ListView through createListView). As the
 * library does by default (list view extras), the list holds a loading strip in a frame as its
 * header and its footer, so its first item is at position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(loadingFrame(context), null, false);
        listView.addFooterView(loadingFrame(context), null, false);
        return listView;
    }

    private static FrameLayout loadingFrame(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(new LoadingLayout(context), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return frame;
    }
}
