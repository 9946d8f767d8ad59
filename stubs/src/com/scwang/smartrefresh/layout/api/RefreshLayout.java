// Stand-in: SmartRefreshLayout's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/**
 * Only two finish methods, returning void; the library's interface returns the layout.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishRefresh(int delayed);
}
