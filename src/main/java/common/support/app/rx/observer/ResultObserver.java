/*
 * Turns an RxJava Observer into callbacks for subclasses: each subscription is registered with the
 * presenter through addDisposable, each item goes to onSuccess, and an error is logged and then
 * passed on as its message.
 */
package common.support.app.rx.observer;

import com.imhanjie.app.mvp.BasePresenter;

import common.support.app.core.util.tools.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers results to a presenter until it is destroyed. onFinish follows completion or failure.
 */
public abstract class ResultObserver<T> implements Observer<T> {

    private final BasePresenter<?> presenter;

    public ResultObserver(BasePresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("request failed: " + e);
        // Throwable.getMessage can be null, so onFailure overrides must accept a null message.
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
