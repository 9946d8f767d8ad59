// Stand-in: SmartRefreshLayout's RefreshFooter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
