// Stand-in: SmartRefreshLayout's RefreshFooter under its shrunk name.
package d.f.a.a.a;

public interface f_2 {
}
