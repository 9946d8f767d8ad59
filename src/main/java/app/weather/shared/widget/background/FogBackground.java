/*
 * Fog, number "05": passes its fill colors and icon; WeatherBackground draws six translucent
 * horizontal bands.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class FogBackground extends WeatherBackground {
    public FogBackground(Context context, boolean isDay) {
        super(isDay, "05", 0xFF9AA5AE, 0xFF3A4047, R.drawable.d_1_05_fog);
    }
}
