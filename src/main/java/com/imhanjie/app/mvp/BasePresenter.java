/*
 * The constructor subscribes the presenter to its view's lifecycle, and those callbacks drive the
 * rest: onCreate registers with the default EventBus, and onDestroy unregisters and disposes every
 * Disposable given to addDisposable.
 */
package com.imhanjie.app.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows its view's lifecycle: on the event bus while created; its subscriptions end on destroy.
 */
public abstract class BasePresenter<V extends BaseContract$View> implements BaseContract$Presenter {

    private final V view;
    private final List<Disposable> disposables = new ArrayList<>();

    public BasePresenter(@NonNull V view) {
        this.view = view;
        // An owner that is already past created replays ON_CREATE to a newly added observer, so
        // EventBus registration still happens.
        view.getLifecycle().addObserver(this);
    }

    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // EventBus throws here if the subclass declares no @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        for (Disposable d : disposables) {
            d.dispose();
        }
        // Clearing drops the references to the disposed subscriptions.
        disposables.clear();
    }
}
