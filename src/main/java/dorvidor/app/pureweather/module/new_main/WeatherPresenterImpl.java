/*
 * Presenter for one city's weather page: it keeps the current CityWeather, pushes its parts to the
 * view and refreshes from the network. Fresh data is written to the repository instead of the view
 * and returns through FragmentWeatherChangedEvent into loadCityWeather. A one-minute timer keeps
 * the relative update time current, and EventBus handlers react to expiry and change events for
 * the same city.
 */
package dorvidor.app.pureweather.module.new_main;

import android.text.TextUtils;

import com.imhanjie.app.mvp.BasePresenter;

import common.support.app.rx.transformer.RxSchedulers;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.*;
import io.reactivex.Observable;
import weather.app.core.api.ApiFactory;
import weather.app.core.data.repository.AppBootstrap;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.*;

public class WeatherPresenterImpl extends BasePresenter<WeatherContract$View> implements WeatherContract$Presenter {

    /**
     * Set by loadCityWeather and read by the timer, refresh and event handlers, so loadCityWeather
     * must run before the first tick.
     */
    private CityWeather cityWeather;
    /**
     * Last code sent to showWeatherBackground, used to skip resending an unchanged background.
     */
    private String weatherCode;

    public WeatherPresenterImpl(WeatherContract$View view) {
        super(view);
        // The first tick comes after 60 s and then every 60 s, on the schedulers applied by
        // RxSchedulers.applyObservable.
        addDisposable(Observable.interval(60, 60, TimeUnit.SECONDS).compose(RxSchedulers.applyObservable()).subscribe(tick -> {
            if (cityWeather.weather != null) {
                getView().showUpdateTime(cityWeather.weather.updateTimeStamp);
            }
        }));
    }

    @Override
    public void saveWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public void loadCityWeather(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
        getView().showCityName(cityWeather.name);
        if (cityWeather.weather == null) {
            getView().showEmptyView();
            return;
        }
        getView().showCityWeather(cityWeather);
        String code = cityWeather.weather.realtime.weatherCode;
        // On the first load weatherCode is null, so any code differs and the background is set. A
        // reload with the same code skips it.
        if (!TextUtils.equals(weatherCode, code)) {
            saveWeatherCode(code);
            getView().showWeatherBackground(code);
        }
    }

    @Override
    public void refreshWeather() {
        // setRefreshing(false) runs in both the success and the error branch, so the spinner stops
        // either way.
        String cityId = cityWeather.cityId;
        // 存入库后经 NewPresenterImpl 以 FragmentWeatherChangedEvent 带回
        addDisposable(ApiFactory.provideWeatherApi().queryWeather(cityId, "refresh")
                .doOnNext(r -> AppBootstrap.provideCityWeatherRepository().updateWeather(cityId, r.data).subscribe())
                .compose(RxSchedulers.applyObservable())
                .subscribe(r -> getView().setRefreshing(false), e -> getView().setRefreshing(false)));
    }

    @Override
    public void onRefresh() {
        refreshWeather();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherExpired(FragmentWeatherExpiredEvent event) {
        // Refreshes only for this presenter's city and only when the data is older than 20 minutes
        // (1,200,000 ms). Data updated 25 minutes ago triggers a refresh; data updated 10 minutes
        // ago does not.
        if (event.cityWeather.equals(cityWeather)
                && System.currentTimeMillis() - cityWeather.weather.updateTimeStamp > 20 * 60 * 1000) {
            getView().setRefreshing(true);
            refreshWeather();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(FragmentWeatherChangedEvent event) {
        // Events for other cities are ignored. A match reloads everything, including the
        // background-code check.
        if (event.cityWeather.equals(cityWeather)) {
            loadCityWeather(event.cityWeather);
        }
    }
}
