/*
 * Turns raw weather fields into display objects: a weather code into a WeatherBackground subclass,
 * an AQI number into an AqiInfo level, and a wind text into its first number, all through
 * stateless static helpers.
 */
package app.weather.shared.util;

import android.content.Context;

import app.weather.shared.util.aqi.AqiInfo;
import app.weather.shared.widget.background.*;

public class WeatherUtils {

    /** "d" or "n" and two digits; unknown kinds are clear. */
    public static WeatherBackground getWeatherBackground(Context context, String weatherCode) {
        // valueOf turns null into "null", which starts with "n" and matches no case, so it gives a
        // night ClearBackground; an empty code gives a day one, and "n06" gives a night
        // RainBackground.
        String code = String.valueOf(weatherCode);
        boolean isDay = !code.startsWith("n");
        // Math.min keeps substring in range when the code is empty.
        switch (code.substring(Math.min(1, code.length()))) {
            case "02":
                return new HazeBackground(context, isDay);
            case "03":
                return new CloudyBackground(context, isDay);
            case "04":
                return new OvercastBackground(context, isDay);
            case "05":
                return new FogBackground(context, isDay);
            case "06":
                return new RainBackground(context, isDay);
            case "07":
                return new SleetBackground(context, isDay);
            case "08":
                return new SnowBackground(context, isDay);
            default:
                return new ClearBackground(context, isDay);
        }
    }

    public static AqiInfo getAqiInfo(int aqi) {
        int[] bounds = {50, 100, 150, 200, 300};
        int level = 0;
        // The level counts the bounds that lie strictly below aqi: 50 gives 0, 51 gives 1 and 301
        // or more gives 5, so the result always indexes one of AqiInfo's six entries; negative
        // values give 0.
        while (level < bounds.length && aqi > bounds[level]) {
            level++;
        }
        return new AqiInfo(level);
    }

    public static int getWindLevel(String wf) {
        // Keeps only the first run of ASCII digits, so "ab12cd34" gives "12"; text without digits,
        // or null, yields 0, and a run too long for int makes parseInt throw
        // NumberFormatException.
        String n = String.valueOf(wf).replaceAll("\\D*(\\d*).*", "$1");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }
}
