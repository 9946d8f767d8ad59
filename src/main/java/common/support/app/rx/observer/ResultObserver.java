package common.support.app.rx.observer;

import com.imhanjie.app.mvp.BasePresenter;

import common.support.app.core.util.tools.Logger;
import f.a.r;
import f.a.y.c_2;

/**
 * Delivers results to a presenter until it is destroyed. onFinish follows completion or failure.
 */
public abstract class ResultObserver<T> implements r<T> {

    private final BasePresenter<?> presenter;

    public ResultObserver(BasePresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(c_2 d) {
        presenter.addDisposable(d);
    }

    @Override
    public void a(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("request failed: " + e);
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void b() {
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
