/*
 * A background job that refreshes the weather of every stored city on a fixed period of hours.
 * schedule replaces any earlier job under the shared unique name, and cancel removes it. doWork
 * loads the cities from the database, fetches each one's weather from the server and writes it
 * through the repository, blocking on every call in turn.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.*;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import weather.app.core.api.ApiFactory;
import weather.app.core.data.repository.AppBootstrap;

import java.util.concurrent.TimeUnit;

public class AutoUpdateWorker extends Worker {

    public AutoUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void schedule(Context context, int hours) {
        // CANCEL_AND_REENQUEUE restarts the period with the new interval. An initial delay equal
        // to the period stops the first run from firing at once, so with hours 3 the first refresh
        // comes after 3 hours.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("auto_update", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                new PeriodicWorkRequest.Builder(AutoUpdateWorker.class, hours, TimeUnit.HOURS)
                        .setInitialDelay(hours, TimeUnit.HOURS).build());
    }

    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("auto_update");
    }

    @Override
    public Result doWork() {
        try {
            for (CityWeather city : AppDatabase.getInstance(getApplicationContext()).cityWeatherDao().loadAll()) {
                // Cities are handled one at a time. blockingFirst takes the first response, and
                // the request carries the label "auto".
                AppBootstrap.provideCityWeatherRepository().updateWeather(city.cityId,
                        ApiFactory.provideWeatherApi().queryWeather(city.cityId, "auto").blockingFirst().data).blockingAwait();
            }
            return Result.success();
        } catch (Exception e) {
            return Result.retry();
        }
    }
}
