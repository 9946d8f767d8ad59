/*
 * Room database holding the city_weather table of CityWeather rows, with a converter that stores a
 * Weather as its Gson JSON text. getInstance builds weather.db once per application context and
 * returns the same instance afterwards. It is synchronized, so concurrent first calls build only
 * one instance.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

@Database(entities = CityWeather.class, version = 1, exportSchema = false)
@TypeConverters(AppDatabase.Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;
    private static Context owner;

    public abstract CityWeatherDao cityWeatherDao();

    /** One database per application. */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The owner check uses identity, so a call with a different application context replaces
        // the cached instance.
        if (instance == null || owner != app) {
            instance = Room.databaseBuilder(app, AppDatabase.class, "weather.db").build();
            owner = app;
        }
        return instance;
    }

    public static class Converters {
        @TypeConverter
        public static String fromWeather(Weather weather) {
            // Weather.toString produces its Gson JSON, so this method and toWeather round-trip the
            // column; null stays null in both directions.
            return weather == null ? null : weather.toString();
        }

        @TypeConverter
        public static Weather toWeather(String json) {
            return new Gson().fromJson(json, Weather.class);
        }
    }
}
