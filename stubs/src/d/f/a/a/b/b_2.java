// Stand-in: SmartRefreshLayout's RefreshState under its shrunk name.
package d.f.a.a.b;

public enum b_2 {
    None, PullDownToRefresh, Refreshing
}
