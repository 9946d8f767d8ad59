/*
 * Builds reusable transformers that callers apply with compose, so Observable and Completable
 * chains subscribe on the IO scheduler and deliver on the Android main thread; the database
 * variant returns the same Observable transformer.
 */
package common.support.app.rx.transformer;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work on the IO scheduler, results on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applyObservable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applyDbSchedulers() {
        return applyObservable();
    }

    public static CompletableTransformer applyCompletable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
