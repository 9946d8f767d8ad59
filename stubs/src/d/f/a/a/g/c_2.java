// Stand-in: SmartRefreshLayout's OnMultiPurposeListener under its shrunk name.
package d.f.a.a.g;

import d.f.a.a.a.e_2;
import d.f.a.a.a.f_2;
import d.f.a.a.a.i_2;
import d.f.a.a.b.b_2;

public interface c_2 {
    void a(i_2 layout);

    void b(i_2 layout);

    void a(i_2 layout, b_2 oldState, b_2 newState);

    void a(e_2 header, int height, int extendHeight);

    void b(e_2 header, int height, int extendHeight);

    void a(e_2 header, boolean success);

    void a(e_2 header, boolean dragging, float percent, int offset, int height, int extendHeight);

    void a(f_2 footer, int height, int extendHeight);

    void b(f_2 footer, int height, int extendHeight);

    void a(f_2 footer, boolean success);

    void a(f_2 footer, boolean dragging, float percent, int offset, int height, int extendHeight);
}
