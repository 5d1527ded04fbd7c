/*
 * Gives the pull-to-refresh list a StickyListHeadersListView as its inner list. The library calls
 * createListView when it builds the refreshable view, so this override returns the sticky-header
 * list built from the same context and attributes.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListHeadersListView extends PullToRefreshListView {
    public PullToRefreshStickyListHeadersListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv = new StickyListHeadersListView(context, attrs);
        return lv;
    }
}
