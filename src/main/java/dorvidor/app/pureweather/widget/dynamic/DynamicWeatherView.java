/*
 * View that paints a WeatherBackground filling its bounds; setType swaps the background and
 * triggers a redraw.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.weather.shared.widget.background.WeatherBackground;

public class DynamicWeatherView extends View {
    public WeatherBackground type;

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(WeatherBackground type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no background nothing is drawn. The size is set on every draw so it follows layout
        // changes.
        if (type != null) {
            type.setSize(getWidth(), getHeight());
            type.draw(canvas);
        }
    }
}
