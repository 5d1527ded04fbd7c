/*
 * Stand-in for the handmark pull-to-refresh library: PullToRefreshAdapterViewBase
 */
package com.handmark.pulltorefresh.library;

public class PullToRefreshAdapterViewBase {
}
