package com.mm.android.easy4ip.share.views.CustomizedSwipeRefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the cloud record list, on the library's SwipeRefreshLayout: a pull
 * calls RefreshListener.onRefresh when refreshing is enabled; stopRefresh hides the spinner.
 */
public class CustomizedSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public CustomizedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomizedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final RefreshListener listener) {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
