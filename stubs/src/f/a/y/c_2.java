// Stand-in: RxJava 2's Disposable under its shrunk name; hands on to io.reactivex.
package f.a.y;

import io.reactivex.disposables.Disposable;

public class c_2 {
    final Disposable d;

    public c_2(Disposable d) {
        this.d = d;
    }

    public void dispose() {
        d.dispose();
    }

    /** isDisposed */
    public boolean a() {
        return d.isDisposed();
    }
}
