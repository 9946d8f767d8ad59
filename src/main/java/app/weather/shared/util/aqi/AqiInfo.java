/*
 * Turns an air-quality level into display data by using it to index four parallel six-entry
 * tables: a quality string resource, a Chinese advice text and two color resources. Any level
 * outside 0 to 5 makes every getter throw ArrayIndexOutOfBoundsException.
 */
package app.weather.shared.util.aqi;

import dorvidor.app.pureweather.R;

public class AqiInfo {
    private static final int[] QUALITY = {R.string.aqi_0, R.string.aqi_1, R.string.aqi_2, R.string.aqi_3, R.string.aqi_4, R.string.aqi_5};
    private static final String[] TIPS = {"空气很好，适合外出", "空气尚可，敏感人群少外出",
            "敏感人群减少户外活动", "减少户外活动，戴好口罩", "避免户外活动", "留在室内，关好门窗"};
    private static final int[] FIRST = {R.color.aqi_0_a, R.color.aqi_1_a, R.color.aqi_2_a, R.color.aqi_3_a, R.color.aqi_4_a, R.color.aqi_5_a};
    private static final int[] SECOND = {R.color.aqi_0_b, R.color.aqi_1_b, R.color.aqi_2_b, R.color.aqi_3_b, R.color.aqi_4_b, R.color.aqi_5_b};

    /**
     * WeatherUtils.getAqiInfo only produces values from 0 to 5.
     */
    public final int level;

    public AqiInfo(int level) {
        this.level = level;
    }

    public int getQualityRes() {
        return QUALITY[level];
    }

    public String getTips() {
        return TIPS[level];
    }

    public int getFirstColorRes() {
        return FIRST[level];
    }

    public int getSecondColorRes() {
        return SECOND[level];
    }
}
