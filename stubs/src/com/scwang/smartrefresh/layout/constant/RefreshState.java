// Stand-in: SmartRefreshLayout's RefreshState.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three states; the library's enum also has release, loading and finish states.
 */
public enum RefreshState {
    None, PullDownToRefresh, Refreshing
}
