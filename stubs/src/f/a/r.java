// Stand-in: RxJava 2's Observer under its shrunk name (a = onNext, b = onComplete).
package f.a;

import f.a.y.c_2;

public interface r<T> {
    void onSubscribe(c_2 d);

    void a(T t);

    void onError(Throwable e);

    void b();
}
