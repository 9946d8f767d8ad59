/*
 * Nested scroll view that stops intercepting touches while its attached bottom sheet is not fully
 * expanded.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MyMainNestedScrollView extends NestedScrollView {
    public BottomSheetBehavior behavior;

    public MyMainNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBehavior(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false passes the gesture on to child views instead of starting a scroll here.
        // With no behavior set, interception works as usual.
        if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
