/*
 * Declares the callbacks the presenter drives on the main weather screen, covering loading and
 * errors, weather and update time, alarms, wallpaper, version update, rating and guide prompts.
 */
package dorvidor.app.pureweather.module;

import com.imhanjie.app.mvp.BaseContract$View;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

public interface PureContract$View extends BaseContract$View {

  void hideLoading();

  void showLoadError();

  void showCityWeather(CityWeather cityWeather);

  void showWeather(Weather weather, boolean typeChanged);

  /**
   * isCurve is true when the stored line type setting is 0.
   */
  void setWeatherLineType(boolean isCurve);

  /**
   * PurePresenterImpl passes 1 when new data arrives, then the counts 0, 1, 2 from its 6-second
   * timer.
   */
  void showUpdateTime(Long time);

  void showAlarmDetail(String cityId);

  void showNoAlarm();

  void refreshHomeWallpaper();

  void showVersionUpdate(LatestVersionInfo latestVersionInfo);

  void showRateDialog();

  void showGuide();
}
