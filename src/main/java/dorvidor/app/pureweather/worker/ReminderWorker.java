/*
 * Shared base for the daily weather reminders: each subclass passes a forecast index and calls
 * schedule with its time of day. schedule works out the delay to the next occurrence of that clock
 * time and enqueues a 24-hour periodic job keyed by the subclass's name, so morning and evening
 * jobs replace only themselves. doWork reads the selected city from the database and posts one
 * notification per subclass.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.core.app.*;
import androidx.work.*;

import app.weather.shared.util.WeatherUtils;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Daily notification of the selected city's weather: day 0 today, 1 tomorrow. */
abstract class ReminderWorker extends Worker {

    /**
     * Index into the stored forecast list, fixed by the subclass.
     */
    private final int day;

    ReminderWorker(Context context, WorkerParameters params, int day) {
        super(context, params);
        this.day = day;
    }

    static void schedule(Context context, Class<? extends ReminderWorker> worker, String time) {
        // Expects "HH:mm". A value without a colon or with non-digit parts throws from the array
        // index or from parseInt.
        String[] split = time.split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(split[1]));
        // Seconds and milliseconds keep their current values. Adding a day before the modulo keeps
        // the delay non-negative: at 20:00 with "07:30", next is 45000000 ms in the past, and
        // -45000000 + 86400000 gives 41400000 ms, which is 11.5 hours.
        long delay = (next.getTimeInMillis() - System.currentTimeMillis() + 86400000L) % 86400000L;
        // Re-scheduling with a new time replaces the previous job under the same class name.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(worker.getName(), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                new PeriodicWorkRequest.Builder(worker, 24, TimeUnit.HOURS)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS).build());
    }

    static void cancel(Context context, Class<? extends ReminderWorker> worker) {
        WorkManager.getInstance(context).cancelUniqueWork(worker.getName());
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        CityWeather city = AppDatabase.getInstance(context).cityWeatherDao().findSelected();
        // With no selected city, or one whose weather was never stored, the job ends as success,
        // so it is not retried.
        if (city == null || city.weather == null) {
            return Result.success();
        }
        // The stored list must hold at least day+1 entries, otherwise get throws and the run
        // fails.
        Forecast forecast = city.weather.forecasts.get(day);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The platform accepts this call on every run: an existing channel with the same id is
        // kept, with at most its name updated.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("reminder",
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("天气提醒").build());
        // The tag is the subclass name with id 0, so each reminder replaces its own previous
        // notification while the morning and evening ones stay separate. The small icon follows
        // the day's weather code.
        manager.notify(getClass().getName(), 0, new NotificationCompat.Builder(context, "reminder")
                .setSmallIcon(WeatherUtils.getWeatherBackground(context, forecast.weatherCodeDay).getIconRes())
                .setContentTitle(city.name + (day == 0 ? " 今日天气" : " 明日天气"))
                .setContentText(forecast.weatherDay + " " + forecast.tempMin + "°~" + forecast.tempMax + "°")
                .setAutoCancel(true)
                .build());
        return Result.success();
    }
}
