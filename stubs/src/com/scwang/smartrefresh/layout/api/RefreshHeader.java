// Stand-in: SmartRefreshLayout's RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Declares only onStateChanged; the library's header also supplies its view and drag callbacks.
 */
public interface RefreshHeader {
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
