/*
 * Haze, number "02": passes its fill colors and icon; WeatherBackground scatters sixty small dots.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class HazeBackground extends WeatherBackground {
    public HazeBackground(Context context, boolean isDay) {
        super(isDay, "02", 0xFFA89F80, 0xFF3F3A2C, R.drawable.d_1_02_haze);
    }
}
