/*
 * Lets presenters observe a lifecycle, so BasePresenter gets its view's callbacks.
 */
package com.imhanjie.app.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface BaseContract$Presenter extends DefaultLifecycleObserver {
}
