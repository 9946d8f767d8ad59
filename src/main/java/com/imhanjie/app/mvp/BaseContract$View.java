/*
 * Requires views to own a lifecycle, which BasePresenter observes from construction.
 */
package com.imhanjie.app.mvp;

import androidx.lifecycle.LifecycleOwner;

public interface BaseContract$View extends LifecycleOwner {
}
