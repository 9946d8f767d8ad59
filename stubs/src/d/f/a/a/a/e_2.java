// Stand-in: SmartRefreshLayout's RefreshHeader under its shrunk name.
package d.f.a.a.a;

import d.f.a.a.b.b_2;

public interface e_2 {
    void a(i_2 layout, b_2 oldState, b_2 newState);
}
