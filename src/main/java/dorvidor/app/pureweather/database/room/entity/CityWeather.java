/*
 * Room entity for one row of city_weather, keyed by cityId, with Weather stored through the
 * database converter. Room uses the no-argument constructor; the ignored two-argument one builds a
 * row with only an id and a locate flag.
 */
package dorvidor.app.pureweather.database.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import dorvidor.app.pureweather.model.Weather;

/**
 * A stored city with its latest weather. Two rows are the same city when their ids are equal.
 */
@Entity(tableName = "city_weather")
public class CityWeather {

    @PrimaryKey
    @NonNull
    public String cityId = "";
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public double lat;
    public double lng;
    public long createTime;
    public boolean selected;
    public boolean locate;
    public Weather weather;

    public CityWeather() {
    }

    @Ignore
    public CityWeather(@NonNull String cityId, boolean locate) {
        this.cityId = cityId;
        this.locate = locate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CityWeather && cityId.equals(((CityWeather) o).cityId);
    }

    @Override
    public int hashCode() {
        return cityId.hashCode();
    }
}
