/*
 * Drives the main weather screen by subscribing to the repository's selected-city weather stream
 * and pushing each non-null value to the view. It re-queries the network when the cached data is
 * over 20 minutes old, and runs a 6-second ticker that feeds the shown update time. refreshWeather
 * saves each reply through the repository and does nothing in its own success callback, so the
 * screen changes only through what the stream or a SelectedChangedEvent delivers next. The field
 * cityWeather holds the last value and gates refreshWeather and showAlarms, which both return
 * early until it is set.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.mvp.BasePresenter;
import com.imhanjie.app.network.model.BaseResponse;

import common.support.app.core.util.tools.Logger;
import common.support.app.core.util.tools.SharedPrefs;
import common.support.app.core.util.tools.VersionUtils;
import common.support.app.rx.observer.ResultObserver;
import common.support.app.rx.transformer.RxSchedulers;

import weather.app.core.data.repository.AppBootstrap;
import weather.app.core.data.repository.CityWeatherRepository;
import weather.app.core.api.ApiFactory;
import weather.app.core.api.WeatherApi;
import core.app.base.settings.AppSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurePresenterImpl extends BasePresenter<PureContract$View>
    implements PureContract$Presenter {

  public WeatherApi weatherApi;
  public CityWeatherRepository cityWeatherRepository;
  public CityWeather cityWeather;
  public Disposable refreshDisposable;
  public Disposable selectedDisposable;

  public PurePresenterImpl(@NonNull PureContract$View view) {
    super(view);
    weatherApi = ApiFactory.provideWeatherApi();
    cityWeatherRepository = AppBootstrap.provideCityWeatherRepository();
  }

  /**
   * Ignores null input. typeChanged is true for the first value and whenever the realtime weather
   * code differs from the previous one, while equal codes give false, including two nulls, which
   * TextUtils.equals treats as equal.
   */
  public final void updateCityWeather(CityWeather cityWeather) {
    if (cityWeather == null) {
      return;
    }

    Logger.log("MAIN UPDATE !!");

    boolean typeChanged = this.cityWeather == null ||
        !TextUtils.equals(this.cityWeather.weather.realtime.weatherCode,
            cityWeather.weather.realtime.weatherCode);

    // 更新数据
    this.cityWeather = cityWeather;

    getView().showWeather(this.cityWeather.weather, typeChanged);

    // A stored line type of 0 selects the curve.
    getView().setWeatherLineType(AppSettings.getWeatherLineType().getValue() == 0);

    // Passes 1 at once, and the timer restarted just below then supplies its own counts.
    getView().showUpdateTime(1L);

    // 刷新计时器
    restartRefreshTimer();

    // 超过 20 分钟从网络请求一次数据
    long now = new Date().getTime();
    // 20 * 60 * 1000 = 1,200,000 ms, so a timestamp stored 21 minutes ago triggers a refresh
    // tagged "expired", while one from 19 minutes ago does not.
    if (now - this.cityWeather.weather.updateTimeStamp > 20 * 60 * 1000) {
      refreshWeather("expired");
    }
  }

  @Override
  public void saveLatestWeatherTypeColor(int color) {
    // This file name and key must match those in getLatestWeatherTypeColor, or the saved colour
    // will not be read back.
    SharedPrefs.with(App.context, "app_config")
        .putInt("key_latest_weather_type_color", color);
  }

  @Override
  public int getLatestWeatherTypeColor() {
    // Returns 0 when no colour has ever been saved.
    return SharedPrefs.with(App.context, "app_config")
        .getInt("key_latest_weather_type_color", 0);
  }

  @Override
  public CityWeather getCityWeather() {
    return cityWeather;
  }

  @Override
  public void showCityWeather() {
    if (cityWeather == null) {
      return;
    }
    getView().showCityWeather(cityWeather);
  }

  /**
   * Stopping first keeps at most one ticker alive, since each call to updateCityWeather would
   * otherwise stack another interval subscription.
   */
  public final void restartRefreshTimer() {
    stopRefreshTimer();
    startRefreshTimer();
  }

  public final void startRefreshTimer() {
    // The first tick, 0, arrives after 6 s and is followed by 1 at 12 s and so on. This disposable
    // is not passed to addDisposable, which is why onDestroy stops it explicitly.
    refreshDisposable = Observable.interval(6, 6, TimeUnit.SECONDS)
        .compose(RxSchedulers.applyObservable())
        .subscribe(aLong -> getView().showUpdateTime(aLong));
  }

  @SuppressLint("CheckResult")
  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    super.onCreate(owner);

    // true makes a stream error during launch show the load error.
    observeSelectedCity(true);

    // 获取最新版本信息
    if (AppSettings.isAutoCheckAppUpdate()) {
      ApiFactory.provideVersionApi().getLatestVersionInfo()
          .compose(RxSchedulers.applyObservable())
          .subscribe(new ResultObserver<LatestVersionInfo>(this) {

            @Override
            public void onSuccess(LatestVersionInfo versionInfo) {
              // The dialog appears only when the server's versionCode is strictly greater than the
              // installed one. A failed request is ignored by the empty onFailure.
              if (versionInfo.versionCode <= VersionUtils.getVersionCode(App.context)) {
                return;
              }
              PurePresenterImpl.this.getView().showVersionUpdate(versionInfo);
            }

            @Override
            public void onFailure(String message) {
            }
          });
    }

    // 判断是否展示应用评分提示框
    long openCount = AppSettings.getLaunchCount();
    // Shows the dialog at launch count 10 and at every multiple of 99, such as 99 or 198. Because
    // 0 % 99 == 0, a count of 0 also qualifies.
    if (openCount == 10 || openCount % 99 == 0) {
      getView().showRateDialog();
    }

    // 判断是否展示新手引导
    if (!AppSettings.isReminderShown()) {
      getView().showGuide();
    }
  }

  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    // Without a selected city the stream has ended: coming back follows the store again.
    if (selectedDisposable.isDisposed()) {
      // false keeps errors on this resubscription from showing the load error.
      observeSelectedCity(false);
    }
  }

  public final void observeSelectedCity(boolean firstStart) {
    selectedDisposable = AppBootstrap.provideCityWeatherRepository().getSelectedCityWeather()
        .compose(RxSchedulers.applyDbSchedulers())
        .subscribe(this::updateCityWeather, throwable -> {
          if (firstStart) {
            getView().showLoadError();
          }
        });
    // The subscription is handed to the base presenter's disposable tracking and is also kept in
    // selectedDisposable, so that onStart can test whether it has ended.
    addDisposable(selectedDisposable);
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    // The refresh timer is outside addDisposable, so it has to be stopped here.
    super.onDestroy(owner);
    // 停止计时器
    stopRefreshTimer();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
    getView().refreshHomeWallpaper();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelectedChanged(SelectedChangedEvent event) {
    // The event's weather goes through updateCityWeather, so the timer restarts and an expired
    // value triggers a refresh.
    updateCityWeather(event.cityWeather);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
    // This uses the same mapping as updateCityWeather: a stored value of 0 selects the curve.
    getView().setWeatherLineType(AppSettings.getWeatherLineType().getValue() == 0);
  }

  public final void stopRefreshTimer() {
    // The null check covers a destroy that arrives before any weather has started the timer.
    if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
      refreshDisposable.dispose();
    }
  }

  @Override
  public void acknowledgeIntro() {
    // onCreate reads this flag and skips the guide once it is true.
    AppSettings.setReminderShown(true);
  }

  @Override
  public void refreshWeather(String from) {
    if (cityWeather == null) {
      return;
    }

    // from is forwarded unchanged, for example "expired" from updateCityWeather. Each reply's data
    // is saved under cityWeather.cityId before it reaches the observer.
    weatherApi.queryWeather(cityWeather.cityId, from)
        .doOnNext(it ->
            cityWeatherRepository.updateWeather(cityWeather.cityId, it.data).subscribe()
        )
        .compose(RxSchedulers.applyObservable())
        .subscribe(new ResultObserver<BaseResponse<Weather>>(this) {

          // The loading indicator is hidden in onFinish, the ResultObserver hook, and not in
          // onSuccess.
          @Override
          public void onFinish() {
            getView().hideLoading();
          }

          @Override
          public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {
          }
        });
  }

  @Override
  public void showAlarms() {
    if (cityWeather == null) {
      return;
    }

    // A non-empty alarm list opens the detail for this city's id, and an empty list shows the
    // no-alarm state instead.
    if (!cityWeather.weather.alarms.isEmpty()) {
      getView().showAlarmDetail(cityWeather.cityId);
    } else {
      getView().showNoAlarm();
    }
  }
}
