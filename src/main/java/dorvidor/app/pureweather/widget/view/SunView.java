/*
 * Sun-path arc between sunrise and sunset, with the sun placed by how much of the daylight span
 * has passed. setSunTime stores the hour:minute strings; refresh computes progress from the
 * device's current local time and redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Calendar;

public class SunView extends PaintView {
    public String sunrise, sunset;
    /** 0 at sunrise to 1 at sunset. */
    public float progress;

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSunTime(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    /**
     * Example: sunrise 06:00 (360), sunset 18:00 (1080) and now 12:00 (720) give 0.5. Before
     * sunrise or after sunset the value clamps to 0 or 1.
     */
    public void refresh() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), rise = minutes(sunrise);
        progress = Math.max(0, Math.min(1, (now - rise) / (float) (minutes(sunset) - rise)));
        invalidate();
    }

    /**
     * Minutes since midnight from an hour:minute string; "6:30" gives 390.
     */
    private static int minutes(String time) {
        String[] s = time.split(":");
        return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sunrise == null) {
            return;
        }
        float cx = getWidth() / 2f, r = Math.min(cx - 24 * dp, getHeight() - 40 * dp), cy = r + 8 * dp;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 180, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(sunrise, cx - r, cy + 20 * dp, paint);
        canvas.drawText(sunset, cx + r, cy + 20 * dp, paint);
        // The angle is π·(1+progress): 0 puts the sun at the left end, 1 at the right end and 0.5
        // at 1.5π, the top, since y grows downward.
        double a = Math.PI * (1 + progress);
        paint.setColor(0xFFFFD54F);
        canvas.drawCircle(cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), 6 * dp, paint);
    }
}
