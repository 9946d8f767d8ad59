/*
 * Hourly temperature chart: one point per hour joined by lines, with the temperature above each
 * point and the time at the bottom. The preferred width grows with the hour count, and the curve
 * is scaled between the hottest and coldest hour.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import dorvidor.app.pureweather.model.Hour;

import java.util.List;

/** 56dp an hour where the width is free. */
public class HourWeatherView extends PaintView {
    public List<Hour> hours;

    public HourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHourDataList(List<Hour> hours) {
        this.hours = hours;
    }

    /**
     * Layout is requested as well as a redraw because the measured width depends on the number of
     * hours.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int n = hours == null ? 0 : hours.size();
        // resolveSize keeps this width unless the parent's spec is exact or smaller; for example,
        // 24 hours at dp 3 ask for 4032 px.
        setMeasuredDimension(resolveSize((int) (n * 56 * dp), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hours == null || hours.isEmpty()) {
            return;
        }
        int n = hours.size(), hi = Integer.MIN_VALUE, lo = Integer.MAX_VALUE;
        for (Hour h : hours) {
            hi = Math.max(hi, h.temp);
            lo = Math.min(lo, h.temp);
        }
        // Example: height 200, dp 1, hi 30 and lo 20 give bottom 192 and a scale of 13.6 px per
        // degree, so 30° sits at y 24 and 20° at y 160. Equal temperatures draw a flat line at
        // 24dp.
        float bottom = getHeight() - 8 * dp, scale = hi == lo ? 0 : (bottom - 56 * dp) / (hi - lo), lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            Hour h = hours.get(i);
            // Each point is centred in one of n equal slots across the width.
            float x = getWidth() * (i + .5f) / n, y = 24 * dp + (hi - h.temp) * scale;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 3 * dp, paint);
            canvas.drawText(h.temp + "°", x, y - 8 * dp, paint);
            canvas.drawText(h.time, x, bottom, paint);
            lastX = x;
            lastY = y;
        }
    }
}
