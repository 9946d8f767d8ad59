/*
 * Rain, number "06": passes its fill colors and icon; WeatherBackground draws forty slanted
 * streaks.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class RainBackground extends WeatherBackground {
    public RainBackground(Context context, boolean isDay) {
        super(isDay, "06", 0xFF4C6A85, 0xFF1D2733, R.drawable.d_1_06_rain);
    }
}
