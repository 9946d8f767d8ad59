/*
 * Holds the single CityWeatherRepository, creating it on demand and replacing it whenever
 * AppDatabase returns a different database instance.
 */
package weather.app.core.data.repository;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;

public class AppBootstrap {

    private static CityWeatherRepository repository;

    /** Opens the database and its repository once per application. */
    public static synchronized void start() {
        AppDatabase db = AppDatabase.getInstance(App.context);
        // Comparing databases means that a newly opened database instance gets a fresh repository
        // rather than one bound to the old instance.
        if (repository == null || repository.db != db) {
            repository = new CityWeatherRepository(db);
        }
    }

    public static CityWeatherRepository provideCityWeatherRepository() {
        start();
        return repository;
    }
}
