/*
 * Snow, number "08": passes its fill colors and icon; WeatherBackground draws forty round dots.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class SnowBackground extends WeatherBackground {
    public SnowBackground(Context context, boolean isDay) {
        super(isDay, "08", 0xFF8FA9C4, 0xFF2B3A4C, R.drawable.d_1_08_snow);
    }
}
