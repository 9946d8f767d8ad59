/*
 * Overcast, number "04": passes its fill colors and icon; WeatherBackground draws four clouds, all
 * in one grey.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class OvercastBackground extends WeatherBackground {
    public OvercastBackground(Context context, boolean isDay) {
        super(isDay, "04", 0xFF7D8B99, 0xFF2A3038, R.drawable.d_1_04_overcast);
    }
}
