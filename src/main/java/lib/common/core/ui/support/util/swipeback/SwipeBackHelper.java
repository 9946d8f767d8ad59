/*
 * Sets the swipe-back flag on an activity, which must be a BaseActivity or the cast throws
 * ClassCastException.
 */
package lib.common.core.ui.support.util.swipeback;

import android.app.Activity;

import dorvidor.app.pureweather.module.BaseActivity;

public class SwipeBackHelper {

    public static void setSwipeBackEnable(Activity activity, boolean enable) {
        ((BaseActivity) activity).swipeBackEnabled = enable;
    }
}
