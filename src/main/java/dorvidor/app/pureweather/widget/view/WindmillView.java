/*
 * Draws a windmill with the inherited paint: a mast from the hub down to the bottom edge, three
 * blades 120 degrees apart, and a hub circle. setWindLevel stores the speed and asks for a redraw.
 * Each onDraw advances angle and, while the level is positive, schedules the next frame.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Blades turn windLevel degrees a frame; detached, it is not drawn and so stops. */
public class WindmillView extends PaintView {
    public int windLevel;
    public float angle;

    public WindmillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hub sits at 40% of the height, and the blade length is the smaller of half the width
        // and the hub height. For example, a 200x400 view gives cx 100, cy 160, len 100 and a
        // stroke of 10.
        float cx = getWidth() / 2f, cy = getHeight() * .4f, len = Math.min(cx, cy);
        paint.setStrokeWidth(len / 10);
        canvas.drawLine(cx, cy, cx, getHeight(), paint);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Each blade is drawn upward from the hub on a canvas rotated about the hub; save and
            // restore stop the rotations from adding up.
            canvas.rotate(angle + i * 120, cx, cy);
            canvas.drawLine(cx, cy, cx, cy - len, paint);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, len / 8, paint);
        // At level 0 or below no further frame is requested, so the blades stay at their last
        // angle.
        if (windLevel > 0) {
            // The modulo keeps angle within [0, 360) for positive levels; for example, 358 with
            // level 3 becomes 1.
            angle = (angle + windLevel) % 360;
            postInvalidateOnAnimation();
        }
    }
}
