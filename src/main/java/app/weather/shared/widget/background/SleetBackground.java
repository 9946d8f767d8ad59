/*
 * Sleet, number "07": passes its fill colors and icon; WeatherBackground draws twenty streaks and
 * twenty dots.
 */
package app.weather.shared.widget.background;

import android.content.Context;

import dorvidor.app.pureweather.R;

public class SleetBackground extends WeatherBackground {
    public SleetBackground(Context context, boolean isDay) {
        super(isDay, "07", 0xFF5F7485, 0xFF232C35, R.drawable.d_1_07_sleet);
    }
}
