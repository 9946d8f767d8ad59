// Stand-in: RxJava 2's Completable under its shrunk name; every member hands on to io.reactivex.Completable.
package f.a;

import f.a.a0.a_2;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableTransformer;

public class b_2 implements d_2 {
    public final Completable c;

    public b_2(Completable c) {
        this.c = c;
    }

    /** complete */
    public static b_2 b() {
        return new b_2(Completable.complete());
    }

    /** fromRunnable */
    public static b_2 a(Runnable runnable) {
        return new b_2(Completable.fromRunnable(runnable));
    }

    /** andThen */
    public b_2 a(d_2 next) {
        return new b_2(c.andThen(next));
    }

    /** compose */
    public b_2 a(CompletableTransformer transformer) {
        return new b_2(c.compose(transformer));
    }

    /** subscribe */
    public void a() {
        c.subscribe();
    }

    /** subscribe(onComplete) */
    public void a(a_2 onComplete) {
        c.subscribe(onComplete);
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        c.subscribe(observer);
    }
}
