/*
 * Declares what the main weather screen asks of its presenter: reading and showing the selected
 * city's weather, refreshing it, showing alarms, marking the intro seen, and storing a remembered
 * weather colour.
 */
package dorvidor.app.pureweather.module;

import com.imhanjie.app.mvp.BaseContract$Presenter;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public interface PureContract$Presenter extends BaseContract$Presenter {

  CityWeather getCityWeather();

  void showCityWeather();

  void refreshWeather(String from);

  void showAlarms();

  void acknowledgeIntro();

  void saveLatestWeatherTypeColor(int latestWeatherTypeColor);

  int getLatestWeatherTypeColor();
}
