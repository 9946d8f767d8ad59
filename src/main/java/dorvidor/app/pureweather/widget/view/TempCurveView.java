/*
 * Daily forecast chart with two series, highs and lows, each drawn as dots, labels and a line
 * through the points. Both series share one vertical scale, from the highest tempMax to the lowest
 * tempMin, computed in onDraw. setForecastDataList only stores the list; refresh redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import dorvidor.app.pureweather.model.Forecast;

import java.util.List;

public class TempCurveView extends PaintView {
    public List<Forecast> forecasts;
    /**
     * Protected so subclasses can switch from cubic curves to straight segments.
     */
    protected boolean smooth = true;
    /**
     * Set in onDraw before both series calls and read by series for scaling.
     */
    private int hi, lo;

    public TempCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForecastDataList(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (forecasts == null || forecasts.isEmpty()) {
            return;
        }
        hi = Integer.MIN_VALUE;
        lo = Integer.MAX_VALUE;
        for (Forecast f : forecasts) {
            hi = Math.max(hi, f.tempMax);
            lo = Math.min(lo, f.tempMin);
        }
        series(canvas, true);
        series(canvas, false);
    }

    private void series(Canvas canvas, boolean max) {
        paint.setColor(max ? 0xFFFFFFFF : 0xFFB3E5FC);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        int n = forecasts.size();
        // Example: height 248, dp 2, hi 30 and lo 10 give a scale of 152 / 20 = 7.6 px per degree,
        // so 30° is at y 48 and 10° at y 200. If hi equals lo, every point sits at 24dp.
        float scale = hi == lo ? 0 : (getHeight() - 48 * dp) / (hi - lo), lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            int t = max ? forecasts.get(i).tempMax : forecasts.get(i).tempMin;
            float x = getWidth() * (i + .5f) / n, y = 24 * dp + (hi - t) * scale;
            if (i == 0) {
                path.moveTo(x, y);
            } else if (smooth) {
                // Both control points sit at the horizontal midpoint, one at the previous height
                // and one at the new, so the curve leaves and reaches each point horizontally.
                path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * dp, paint);
            // High labels go 8dp above their dots and low labels 20dp below.
            canvas.drawText(t + "°", x, y + (max ? -8 : 20) * dp, paint);
            lastX = x;
            lastY = y;
        }
        // The path is stroked after all the dots, in the series color.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
