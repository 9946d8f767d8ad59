/*
 * Wraps the city-weather DAO in RxJava types, so reads and writes are deferred until subscription.
 * The two observing methods emit the query result on subscribe and again each time Room reports a
 * change to the city_weather table. The repository keeps the database it was built from so that
 * AppBootstrap can tell when to replace it.
 */
package weather.app.core.data.repository;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The stored cities. Completables do their work on the subscribing thread; streams emit now and after every change.
 */
public class CityWeatherRepository {

    /**
     * Package-private so AppBootstrap can compare it with the current database.
     */
    final AppDatabase db;
    private final CityWeatherDao dao;

    CityWeatherRepository(AppDatabase db) {
        this.db = db;
        this.dao = db.cityWeatherDao();
    }

    /** Ends in an error when no city is selected. */
    public Observable<CityWeather> getSelectedCityWeather() {
        return observe(() -> {
            CityWeather selected = dao.findSelected();
            if (selected == null) {
                // On the first query this ends the stream as an error from the create callback; on
                // later changes it arrives through tryOnError.
                throw new NoSuchElementException("no selected city");
            }
            return selected;
        });
    }

    public Observable<List<CityWeather>> observeAll() {
        return observe(dao::loadAll);
    }

    public Single<List<CityWeather>> loadAll() {
        // The query runs when the Single is subscribed to, not when this method is called.
        return Single.fromCallable(dao::loadAll);
    }

    public CityWeather findByCityId(String cityId) {
        // Unlike the other methods, this queries at once on the calling thread.
        return dao.findByCityId(cityId);
    }

    public Completable save(CityWeather cityWeather) {
        return run(() -> dao.save(cityWeather));
    }

    public Completable delete(CityWeather cityWeather) {
        return run(() -> dao.delete(cityWeather));
    }

    public Completable updateWeather(String cityId, Weather weather) {
        return run(() -> dao.updateWeather(cityId, weather));
    }

    public Completable clearSelected() {
        return run(dao::clearSelected);
    }

    public Completable clearLocateFlags() {
        return run(dao::clearLocateFlags);
    }

    public Completable deleteLocated() {
        return run(dao::deleteLocated);
    }

    private Completable run(Action action) {
        // The DAO action runs once for each subscription, so an unsubscribed Completable changes
        // nothing.
        return Completable.fromAction(action);
    }

    private <T> Observable<T> observe(Callable<T> query) {
        return Observable.create(emitter -> {
            // Listens to the city_weather table. Emissions after the first come from whichever
            // thread Room notifies on, not from the subscriber's thread.
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer("city_weather") {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    try {
                        emitter.onNext(query.call());
                    } catch (Exception e) {
                        // tryOnError does nothing once the stream is disposed, so a query that
                        // fails after disposal is not passed to RxJava's global error handler.
                        emitter.tryOnError(e);
                    }
                }
            };
            // The observer is added before the first query, so a write that lands between the two
            // still leads to an emission.
            db.getInvalidationTracker().addObserver(observer);
            // Disposing the subscription removes the observer, so the table stops holding it.
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            // The initial value is produced on the subscribing thread.
            emitter.onNext(query.call());
        });
    }
}
