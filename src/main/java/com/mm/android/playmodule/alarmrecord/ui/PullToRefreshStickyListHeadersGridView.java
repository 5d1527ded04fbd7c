/*
 * Puts a StickyGridHeadersGridView inside the handmark pull-to-refresh base class as its
 * refreshable view. The base class builds that view through createRefreshableView with the same
 * context and attributes, and pull gestures are handled in the vertical direction only.
 */
package com.mm.android.playmodule.alarmrecord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyListHeadersGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshStickyListHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridView(context, attrs);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
