/*
 * Stand-in for the handmark pull-to-refresh library: ILoadingLayout, the labels shown by the
 * header/footer while pulling, ready to release and refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
