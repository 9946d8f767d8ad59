/*
 * Base view for the custom charts, sharing an anti-aliased white paint with centred 12dp text and
 * 2dp strokes.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PaintView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp from the display density; subclasses multiply their sizes by it.
     */
    protected final float dp;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * dp);
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }
}
