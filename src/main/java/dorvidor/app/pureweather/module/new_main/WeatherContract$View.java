/*
 * Callbacks a single-city weather page offers its presenter: showing the city name, weather,
 * background and update time, toggling the refresh indicator, and showing the no-city and empty
 * states.
 */
package dorvidor.app.pureweather.module.new_main;

import androidx.annotation.NonNull;

import com.imhanjie.app.mvp.BaseContract$View;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public interface WeatherContract$View extends BaseContract$View {

    void showNoCity();

    void showCityName(String cityName);

    void showWeatherBackground(String weatherCode);

    void showCityWeather(@NonNull CityWeather cityWeather);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void showUpdateTime(Long time);

}
