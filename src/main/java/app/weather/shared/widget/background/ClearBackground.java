/*
 * Clear sky, number "01": passes its day and night fill colors and its icon; WeatherBackground
 * draws a sun or moon.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class ClearBackground extends WeatherBackground {
    public ClearBackground(Context context, boolean isDay) {
        super(isDay, "01", 0xFF3D8FE0, 0xFF0F1E3A, R.drawable.d_1_01_clear);
    }
}
