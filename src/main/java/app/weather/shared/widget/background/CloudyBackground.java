/*
 * Cloudy sky, number "03": passes its fill colors and icon up; WeatherBackground draws two
 * translucent white clouds.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class CloudyBackground extends WeatherBackground {
    public CloudyBackground(Context context, boolean isDay) {
        super(isDay, "03", 0xFF5C9FD6, 0xFF1C2A40, R.drawable.d_1_03_cloudy);
    }
}
