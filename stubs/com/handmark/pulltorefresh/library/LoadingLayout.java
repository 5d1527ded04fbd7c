/*
 * Stand-in for the handmark pull-to-refresh library: LoadingLayout, the header or footer strip of
 * a pull-to-refresh view. It shows the label of its current state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's abstract frame layout with an image, a progress bar and texts, this stub is
 * a bare text view that only shows the current label.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;

    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Loading…";
    private int state = STATE_PULL;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
        show(STATE_PULL);
    }

    void show(int state) {
        this.state = state;
        setText(state == STATE_REFRESHING ? refreshingLabel : state == STATE_RELEASE ? releaseLabel : pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        show(state);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
        show(state);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        show(state);
    }
}
