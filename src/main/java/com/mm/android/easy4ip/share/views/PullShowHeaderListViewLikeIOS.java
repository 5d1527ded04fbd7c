package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list with a header layout above its groups (the search row of "my devices").
 */
public class PullShowHeaderListViewLikeIOS extends ExpandableListView {
    private View header;

    public PullShowHeaderListViewLikeIOS(Context context) {
        super(context);
    }

    public PullShowHeaderListViewLikeIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the header; a later call replaces the earlier header. */
    public void setHeaderLayout(Context context, int layoutId) {
        if (header != null) {
            removeHeaderView(header);
        }
        header = LayoutInflater.from(context).inflate(layoutId, this, false);
        addHeaderView(header);
    }
}
