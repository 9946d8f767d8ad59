// Stand-in: SmartRefreshLayout's RefreshLayout under its shrunk name.
package d.f.a.a.a;

public interface i_2 {
    void b();

    void d(int ms);
}
