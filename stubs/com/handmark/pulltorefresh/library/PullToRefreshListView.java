/*
 * Stand-in for the handmark pull-to-refresh library: PullToRefreshListView
 */
package com.handmark.pulltorefresh.library;

public class PullToRefreshListView {
}
