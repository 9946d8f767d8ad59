/*
 * Row of dots, one per page, with the current page opaque and the rest faded. Attached to a
 * ViewPager2, it tracks the selection through a page callback. The count comes from the adapter at
 * attach time or from setCount.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends PaintView {
    public int count, current;
    public ViewPager2 viewPager;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** countFromAdapter: take the count from the pager's adapter now. */
    public void attachToViewPager(ViewPager2 viewPager, boolean countFromAdapter) {
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(pageCallback);
        if (countFromAdapter) {
            count = viewPager.getAdapter().getItemCount();
        }
        current = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Unregisters the callback from the pager passed in and clears the stored pager, so isAttached
     * returns false.
     */
    public void detachFromViewPager(ViewPager2 viewPager) {
        viewPager.unregisterOnPageChangeCallback(pageCallback);
        this.viewPager = null;
    }

    public boolean isAttached() {
        return viewPager != null;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: for width 300, dp 2 and 5 dots, the gap is 24, the span 96 and the
        // first dot at x 102.
        float gap = 12 * dp, x = (getWidth() - (count - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            // Alpha 255 marks the current page and 100 the others.
            paint.setAlpha(i == current ? 255 : 100);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, 3 * dp, paint);
        }
    }
}
