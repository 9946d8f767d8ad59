/*
 * Room queries over city_weather: listing rows, finding the selected city or one by id, saving
 * with replacement on a duplicate cityId, and bulk flag resets. clearSelected and clearLocateFlags
 * reset a flag on every row, so marking a new city takes a reset followed by a save.
 */
package dorvidor.app.pureweather.database.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.List;

@Dao
public interface CityWeatherDao {

    /** The located city first, then by creation time. */
    @Query("SELECT * FROM city_weather ORDER BY locate DESC, createTime ASC")
    List<CityWeather> loadAll();

    /**
     * When no row is selected Room returns null; if several rows are selected, LIMIT 1 returns one
     * of them with no defined order.
     */
    @Query("SELECT * FROM city_weather WHERE selected = 1 LIMIT 1")
    CityWeather findSelected();

    /**
     * cityId is the primary key, so at most one row matches; the result is null when none does.
     */
    @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
    CityWeather findByCityId(String cityId);

    /**
     * REPLACE overwrites the existing row with the same cityId, so save works both as insert and
     * as update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(CityWeather cityWeather);

    @Delete
    void delete(CityWeather cityWeather);

    @Query("UPDATE city_weather SET weather = :weather WHERE cityId = :cityId")
    void updateWeather(String cityId, Weather weather);

    @Query("UPDATE city_weather SET selected = 0")
    void clearSelected();

    @Query("UPDATE city_weather SET locate = 0")
    void clearLocateFlags();

    @Query("DELETE FROM city_weather WHERE locate = 1")
    void deleteLocated();
}
