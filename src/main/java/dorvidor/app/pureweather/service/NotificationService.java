/*
 * Started service that keeps an ongoing notification showing the selected city's current weather.
 * onCreate subscribes to the repository's selected-city stream, and each emission rebuilds
 * notification 1. onDestroy disposes the subscription and cancels that same id. The icon,
 * lock-screen visibility and text-style settings are read again at each rebuild.
 */
package dorvidor.app.pureweather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.*;

import app.weather.shared.util.WeatherUtils;
import common.support.app.rx.transformer.RxSchedulers;
import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import io.reactivex.disposables.Disposable;
import weather.app.core.data.repository.AppBootstrap;

public class NotificationService extends Service {

    private Disposable disposable;

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    public static void restart(Context context) {
        stop(context);
        start(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each emitted city redraws the notification. An error ends the stream, and the last
        // notification stays as it was.
        disposable = AppBootstrap.provideCityWeatherRepository().getSelectedCityWeather()
                .compose(RxSchedulers.applyDbSchedulers())
                .subscribe(this::show, e -> { });
    }

    private void show(CityWeather city) {
        Weather w = city.weather;
        // A city without weather leaves any existing notification untouched.
        if (w == null) {
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Creating a channel whose id already exists does not reset it, so repeating this on each
        // update keeps the channel as it is. The channel uses low importance.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("weather",
                NotificationManagerCompat.IMPORTANCE_LOW).setName("常驻天气").build());
        // Icon setting 0 selects the icon for the current weather code; any other value uses the
        // fixed app icon. SECRET visibility hides the notification on the lock screen unless
        // lock-screen weather is enabled.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "weather")
                .setSmallIcon(AppSettings.getNotificationSmallIcon().getValue() == 0
                        ? WeatherUtils.getWeatherBackground(this, w.realtime.weatherCode).getIconRes()
                        : R.drawable.ic_notification_app)
                .setContentTitle(city.name + " " + w.realtime.temp + "° " + w.realtime.weather)
                .setOngoing(true)
                .setVisibility(AppSettings.isLockScreenWeather()
                        ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_SECRET);
        // Style 1 adds today's range from the first forecast plus the AQI number, for example
        // 18°~26° and AQI 42. Other styles show only the title.
        if (AppSettings.getNotificationWeatherStyle().getValue() == 1) {
            builder.setContentText("今日 " + w.forecasts.get(0).tempMin + "°~" + w.forecasts.get(0).tempMax
                    + "° 空气 " + w.realtime.aqi);
        }
        // Reusing id 1 makes each update replace the previous notification.
        manager.notify(1, builder.build());
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        NotificationManagerCompat.from(this).cancel(1);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields nothing; the service is driven only by start and stop.
        return null;
    }
}
