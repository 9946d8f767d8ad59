/*
 * Operations a single city's weather page calls on its presenter: recording the shown weather
 * code, loading a given city, and two refresh entry points.
 */
package dorvidor.app.pureweather.module.new_main;

import androidx.annotation.NonNull;

import com.imhanjie.app.mvp.BaseContract$Presenter;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public interface WeatherContract$Presenter extends BaseContract$Presenter {

    void saveWeatherCode(String weatherCode);

    void loadCityWeather(@NonNull CityWeather cityWeather);

    void refreshWeather();

    void onRefresh();

}
