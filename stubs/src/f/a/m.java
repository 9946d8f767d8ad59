// Stand-in: RxJava 2's Observable under its shrunk name; every member hands on to io.reactivex.Observable.
package f.a;

import f.a.a0.d_2;
import f.a.a0.e_2;
import f.a.y.c_2;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class m<T> implements p<T> {
    public final Observable<T> o;

    public m(Observable<T> o) {
        this.o = o;
    }

    /** interval */
    public static m<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new m<>(Observable.interval(initialDelay, period, unit));
    }

    /** just */
    public static <T> m<T> b(T t) {
        return new m<>(Observable.just(t));
    }

    /** compose */
    public <R> m<R> a(ObservableTransformer<? super T, ? extends R> transformer) {
        return new m<>(o.compose(transformer));
    }

    /** doOnNext */
    public m<T> a(d_2<? super T> onNext) {
        return new m<>(o.doOnNext(onNext));
    }

    /** flatMap */
    public <R> m<R> a(e_2<? super T, ? extends p<? extends R>> mapper) {
        return new m<>(o.flatMap(mapper));
    }

    /** map */
    public <R> m<R> c(e_2<? super T, ? extends R> mapper) {
        return new m<>(o.map(mapper));
    }

    /** subscribe */
    public void a(r<? super T> observer) {
        o.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(new c_2(d));
            }

            @Override
            public void onNext(T t) {
                observer.a(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.b();
            }
        });
    }

    /** subscribe(onNext) */
    public c_2 b(d_2<? super T> onNext) {
        return new c_2(o.subscribe(onNext));
    }

    /** subscribe(onNext, onError) */
    public c_2 a(d_2<? super T> onNext, d_2<? super Throwable> onError) {
        return new c_2(o.subscribe(onNext, onError));
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        o.subscribe(observer);
    }
}
