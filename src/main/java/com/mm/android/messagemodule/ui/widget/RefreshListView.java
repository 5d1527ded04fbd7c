/*
 * Pull-to-refresh list whose only change to the library widget is how it restores saved instance
 * state.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RefreshListView extends PullToRefreshListView {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
            // Replaces the library restore without calling super, so after any restore the mode is
            // pull-from-start, whatever was saved.
            setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
