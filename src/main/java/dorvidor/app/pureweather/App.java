/*
 * Application entry point: publishes itself as the static context, initialises SharedPrefs under
 * "app_config", sets up the API client, starts AppBootstrap and counts the launch, and supplies a
 * default WorkManager configuration.
 */
package dorvidor.app.pureweather;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import common.support.app.core.util.tools.SharedPrefs;
import core.app.base.init.AppInitializer;
import core.app.base.settings.AppSettings;
import weather.app.core.data.repository.AppBootstrap;

public class App extends Application implements Configuration.Provider {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Must come before increaseLaunchCount, which reads and writes through
        // SharedPrefs.getDefault().
        SharedPrefs.init(this, "app_config");
        AppInitializer.initialize();
        AppBootstrap.start();
        AppSettings.increaseLaunchCount();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
