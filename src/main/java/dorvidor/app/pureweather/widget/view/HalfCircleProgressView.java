/*
 * Semicircular gauge: a faint full arc as the track, a gradient arc whose sweep is value over
 * maxValue, and the raw value as centred text. Setters only store values; refresh must be called
 * to redraw.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class HalfCircleProgressView extends PaintView {
    public int maxValue = 100, value, firstColor, secondColor;

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 200, height 150 and dp 2 give stroke 16, cx 100, r = min(100, 150) - 16 =
        // 84 and cy 100, so the arc top sits at y 16.
        float sw = 8 * dp, cx = getWidth() / 2f, r = Math.min(cx, getHeight()) - sw, cy = r + sw;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);
        // Alpha 51 of 255 draws the track at about 20% opacity.
        paint.setAlpha(51);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 180, false, paint);
        paint.setAlpha(255);
        paint.setShader(new LinearGradient(cx - r, 0, cx + r, 0, firstColor, secondColor, Shader.TileMode.CLAMP));
        // The sweep is clamped at maxValue; value 50 of 100 gives 90°. The text below still shows
        // the unclamped value.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 180f * Math.min(value, maxValue) / maxValue, false, paint);
        // The gradient is cleared so the text uses the plain paint color.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        canvas.drawText(String.valueOf(value), cx, cy - r / 4, paint);
    }
}
