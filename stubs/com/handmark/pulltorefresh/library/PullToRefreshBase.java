/*
 * Stand-in for the handmark pull-to-refresh library: PullToRefreshBase
 */
package com.handmark.pulltorefresh.library;

public class PullToRefreshBase {
}
