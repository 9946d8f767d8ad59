/*
 * Drives the main multi-city weather screen. It mirrors the stored city list into cityWeathers and
 * compares that copy with each repository emission to decide whether the pager must be rebuilt. It
 * keeps the top bar, weather background and selected page in step with the city flagged selected.
 * Page changes save the selected flag and then post an expired event. Location updates either
 * reuse a stored city or fetch a new one through fetchWeather, which stores it as the new
 * selected, located entry, and the resolved location is then remembered in AppSettings; EventBus
 * handlers react to the auto-locate and wallpaper switches.
 */
package dorvidor.app.pureweather.module.new_main;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.imhanjie.app.mvp.BasePresenter;

import common.support.app.core.util.tools.Logger;
import common.support.app.core.util.tools.SharedPrefs;
import common.support.app.core.util.tools.VersionUtils;
import common.support.app.rx.observer.ResultObserver;
import common.support.app.rx.transformer.RxSchedulers;

import weather.app.core.api.ApiFactory;
import weather.app.core.api.WeatherApi;
import weather.app.core.data.repository.AppBootstrap;
import weather.app.core.data.repository.CityWeatherRepository;
import core.app.base.settings.AppSettings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatLng;
import dorvidor.app.pureweather.model.LatestLocation;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPresenterImpl extends BasePresenter<NewContract$View> implements NewContract$Presenter {

    /**
     * Stays null until saveWeatherType is called; restoreDefaultPreview does nothing while it is
     * null.
     */
    public String currentWeatherCode;
    /**
     * In-memory copy of the cities last emitted by the repository; loadData replaces its contents
     * wholesale, and onPageSelected and shareWeather index into it by pager position, so pager
     * positions follow this list's order.
     */
    public List<CityWeather> cityWeathers = new ArrayList<>();
    public CityWeatherRepository cityWeatherRepository = AppBootstrap.provideCityWeatherRepository();

    public WeatherApi weatherApi = ApiFactory.provideWeatherApi();

    public NewPresenterImpl(@NonNull NewContract$View view) {
        super(view);
    }

    /**
     * Runs on lifecycle create: the update check starts an asynchronous request, while the startup
     * dialogs are decided at once from stored settings.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        checkLatestVersion();
        showStartupDialogs();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPageSelected(int position) {
        // Assumes position is a valid index into cityWeathers, that is, the pager was built from
        // the current list size.
        CityWeather cityWeather = cityWeathers.get(position);
        String weatherCode = cityWeather.weather.realtime.weatherCode;
        // The background is reset only when the code differs from the one recorded through
        // saveWeatherType; while currentWeatherCode is null, any non-null code triggers an update.
        if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
            getView().setWeatherType(weatherCode);
        }
        getView().setTopBarTitle(cityWeather.name, cityWeather.locate);
        // An already-selected city needs no write, so the expiry event is posted at once;
        // otherwise the flag is set in memory, the stored selection is cleared and this city
        // saved, and the event is posted only after both writes complete.
        if (cityWeather.selected) {
            postWeatherExpired(cityWeather);
        } else {
            cityWeather.selected = true;
            cityWeatherRepository.clearSelected().andThen(cityWeatherRepository.save(cityWeather))
                    .compose(RxSchedulers.applyCompletable())
                    .subscribe(() -> postWeatherExpired(cityWeather));
        }
    }

    @Override
    public boolean isLocationEnabled() {
        return AppSettings.isAutoLocate();
    }

    @Override
    public void loadData() {
        // observeAll keeps emitting, so this callback runs on every repository change, not just
        // once; each run compares the new list against the previous copy.
        cityWeatherRepository.observeAll().compose(RxSchedulers.applyObservable())
                .subscribe(new ResultObserver<List<CityWeather>>(this) {
                    @Override
                    public void onSuccess(List<CityWeather> cityWeathersFromDb) {
                        // Opens the city list only when nothing is stored and nothing has been
                        // shown yet; an empty emission after cities were shown falls through, and
                        // because the sizes differ the pages are rebuilt to zero.
                        if (cityWeathersFromDb.isEmpty() && cityWeathers.isEmpty()) {
                            getView().openCityList();
                            return;
                        }
                        Logger.log("------------ START ------------");
                        for (CityWeather temp : cityWeathersFromDb) {
                            Logger.log("cw: " + temp.name);
                        }
                        // A size change alone forces a pager rebuild.
                        boolean needRefresh = cityWeathers.size() != cityWeathersFromDb.size();
                        // 判断数据是否更新了
                        for (int i = 0; i < cityWeathersFromDb.size(); i++) {
                            CityWeather rr = cityWeathersFromDb.get(i);
                            int originIdx = cityWeathers.indexOf(rr);
                            if (originIdx != -1) {
                                CityWeather or = cityWeathers.get(originIdx);
                                if (!rr.weather.equals(or.weather)) {
                                    EventBus.getDefault().post(new FragmentWeatherChangedEvent(rr));
                                    continue;
                                } else {
                                    if (originIdx == i) continue;
                                }
                            }
                            needRefresh = true;
                        }

                        // Read before the list is cleared below, since afterwards it would always
                        // be empty.
                        boolean loadedBefore = !cityWeathers.isEmpty();
                        // 更新到最新的数据中
                        cityWeathers.clear();
                        cityWeathers.addAll(cityWeathersFromDb);

                        if (needRefresh) {
                            Logger.log("needRefreshViewPager()");
                            getView().updatePages(cityWeathers.size());
                        }

                        // Uses the first city flagged selected; if none is flagged, no page, title
                        // or background is set.
                        for (int i = 0; i < cityWeathers.size(); i++) {
                            CityWeather cityWeather = cityWeathers.get(i);
                            if (!cityWeather.selected) {
                                continue;
                            }
                            Logger.log("选中: " + cityWeather.name);
                            // The second flag is true only when pages had been shown before and
                            // the page set was not rebuilt in this pass.
                            getView().setCurrentItem(i, loadedBefore && !needRefresh, false);
                            getView().setTopBarTitle(cityWeather.name, cityWeather.locate);
                            String weatherCode = cityWeather.weather.realtime.weatherCode;
                            if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
                                getView().setWeatherType(weatherCode);
                            }
                            break;
                        }
                        Logger.log("------------ END ------------");
                    }
                });
    }

    @Override
    public List<CityWeather> getCities() {
        return cityWeathers;
    }

    /**
     * 是否需要检查更新
     */
    public final void checkLatestVersion() {
        // Skipped entirely when the auto-update setting is off; request failures are ignored
        // below, so the check never reports an error.
        if (!AppSettings.isAutoCheckAppUpdate()) {
            return;
        }
        ApiFactory.provideVersionApi().getLatestVersionInfo()
                .compose(RxSchedulers.applyObservable())
                .subscribe(new ResultObserver<LatestVersionInfo>(this) {
                    @Override
                    public void onSuccess(LatestVersionInfo versionInfo) {
                        // The dialog appears only when the remote version code is strictly greater
                        // than the installed one; equal codes count as current.
                        if (versionInfo.versionCode <= VersionUtils.getVersionCode(App.context)) {
                            return;
                        }
                        getView().showNewVersionDialog(versionInfo);
                    }

                    @Override
                    public void onFailure(String message) {
                        // 检查更新失败时不做处理
                    }
                });
    }

    public final void showStartupDialogs() {
        long launchCount = AppSettings.getLaunchCount();
        // Shows the donate dialog on launch 8 and on every multiple of 49 (49, 98, ...); a count
        // of 0 also passes the modulo test. The reminder dialog is separate and is shown until
        // onReminderAck records it.
        if (launchCount == 8 || launchCount % 49 == 0) {
            getView().showDonateDialog();
        }
        if (!AppSettings.isReminderShown()) {
            getView().showReminderDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent event) {
        // Turning the switch on only asks the view to check the location permission, without
        // touching stored cities.
        if (event.enable) {
            getView().checkLocationPermission(false);
            return;
        }

        // 从列表中删除定位数据
        cityWeatherRepository.loadAll().flatMapCompletable(list -> {
            CityWeather locate = null;
            for (CityWeather e : list) {
                if (e.locate) {
                    locate = e;
                    break;
                }
            }
            if (locate == null) {
                return Completable.complete();
            } else if (list.size() == 1) {
                return cityWeatherRepository.clearLocateFlags();
            }
            // 切换选中
            CityWeather selected = list.get(list.size() - 1);
            selected.selected = true;
            return cityWeatherRepository.delete(locate).andThen(cityWeatherRepository.clearSelected())
                    .andThen(cityWeatherRepository.save(selected));
        }).compose(RxSchedulers.applyCompletable()).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().updateBackground();
    }

    @Override
    public void saveWeatherType(String weatherCode) {
        this.currentWeatherCode = weatherCode;
    }

    @Override
    public void restoreDefaultPreview() {
        if (currentWeatherCode != null) {
            getView().setWeatherType(currentWeatherCode);
        }
    }

    @Override
    public void onReminderAck() {
        AppSettings.setReminderShown(true);
    }

    @Override
    public void shareWeather() {
        // Nothing to share before any city has loaded; otherwise the view's current page index
        // picks the city, so it must lie within cityWeathers.
        if (cityWeathers.isEmpty()) {
            return;
        }
        getView().shareWeatherCard(cityWeathers.get(getView().getCurrentItem()));
    }

    @Override
    public String getLatestWeatherCode() {
        // Uses the same "app_config" file and key as saveLatestWeatherCode; a fixed default code
        // is returned until one has been saved.
        SharedPrefs sharedPrefs = SharedPrefs.with(App.context, "app_config");
        return sharedPrefs.getString("key_latest_weather_code", "d01");
    }

    @Override
    public void saveLatestWeatherCode(String weatherCode) {
        SharedPrefs.with(App.context, "app_config").putString("key_latest_weather_code", weatherCode);
    }

    @Override
    public void onLocationChanged(Location location) {

        // 如果库里有就不请求接口获取天气了，直接使用库中的天气数据
        LatestLocation curLocation = new LatestLocation(location.getDistrict(), location.getCity(), location.getProvince());
        // The stored location carries the city id resolved last time; if it equals the location
        // built from the current district, city and province, that id is reused instead of
        // querying the city again.
        LatestLocation latestLocalLocation = AppSettings.getLatestLocation();

        if (curLocation.equals(latestLocalLocation)) {
            Logger.log("一致");
            Observable.just(latestLocalLocation.getCityId())
                    .flatMap(cityId -> {
                        CityWeather lcw = cityWeatherRepository.findByCityId(cityId);
                        // The cached id may no longer be in the repository, in which case the
                        // weather is fetched as for a new place.
                        if (lcw == null) {
                            Logger.log("不在库中 -> 请求");
                            return fetchWeather(location);
                        }
                        if (lcw.locate) {
                            Logger.log("在库中 -> already locate");
                            return Observable.just(lcw);
                        }
                        Logger.log("在库中 -> mark as locate");
                        // The flag is set in memory first; the transaction below clears the stored
                        // locate flags and then saves this city, while the city is emitted
                        // downstream without waiting for that write.
                        lcw.locate = true;
                        // 插入
                        return Observable.just(lcw)
                                .doOnNext(c -> Completable.fromRunnable(() -> {
                                    AppDatabase.getInstance(App.context).runInTransaction(() -> {
                                        cityWeatherRepository.clearLocateFlags().andThen(cityWeatherRepository.save(c)).subscribe();
                                    });
                                }).subscribe());
                    })
                    .compose(RxSchedulers.applyObservable())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onNext(CityWeather fetchedWeather) {
                            Logger.log("处理完成 2");
                            // 天气获取成功，保存定位位置
                            curLocation.setCityId(fetchedWeather.cityId);
                            AppSettings.setLatestLocation(curLocation);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.log("开始处理 2");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; nothing is reported to the view.
                            Logger.log("处理失败 2: " + e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.log("处理onComplete 2");
                        }
                    });
        } else {
            Logger.log("不一致");
            // A different place always goes to the network; the stored location is replaced only
            // once fetchWeather emits a city.
            fetchWeather(location)
                    .compose(RxSchedulers.applyObservable())
                    .subscribe(new Observer<CityWeather>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.log("开始处理 1");
                        }

                        @Override
                        public void onNext(CityWeather fetchedWeather) {
                            Logger.log("处理完成 1");
                            // 天气获取成功，保存定位位置
                            curLocation.setCityId(fetchedWeather.cityId);
                            AppSettings.setLatestLocation(curLocation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log("处理失败 1: " + e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.log("处理onComplete 1");
                        }
                    });
        }
    }

    /**
     * 请求天气数据并插入到数据库
     */
    @SuppressLint("CheckResult")
    public final Observable<CityWeather> fetchWeather(@NonNull Location location) {
        // Chains two requests: the city lookup for the location yields an area id, which is then
        // passed with the "locate" tag to query that area's weather, and both results are combined
        // into one new CityWeather.
        return weatherApi.queryCity(location)
                .map(response -> response.data)
                .flatMap(c -> Observable.just(c)
                        .map(cityData -> cityData.areaId)
                        .flatMap(areaId -> weatherApi.queryWeather(areaId, "locate")
                                .map(response -> response.data))
                        .map(w -> {
                            // Built with the constructor's second argument true and already
                            // flagged selected, so once saved it becomes the selected city.
                            CityWeather weather = new CityWeather(c.areaId, true);
                            weather.createTime = System.currentTimeMillis();
                            weather.name = c.name;
                            weather.pinyin = c.pinyin;
                            weather.city = c.city;
                            weather.province = c.province;
                            LatLng position = c.position;
                            weather.lat = position.lat;
                            weather.lng = position.lng;
                            weather.selected = true;
                            weather.weather = w;
                            return weather;
                        })
                ).doOnNext(weather -> Completable.fromRunnable(() -> {
                    AppDatabase.getInstance(App.context).runInTransaction(() -> {
                        cityWeatherRepository
                                .clearSelected()
                                .andThen(cityWeatherRepository.deleteLocated())
                                .andThen(cityWeatherRepository.save(weather))
                                .subscribe();
                    });
                }).subscribe());
    }

    /**
     * Broadcasts on the default EventBus that this city's weather is to be treated as expired;
     * onPageSelected posts it each time a page becomes selected, after any selection write.
     */
    public void postWeatherExpired(CityWeather cityWeather) {
        EventBus.getDefault().post(new FragmentWeatherExpiredEvent(cityWeather));
    }
}
