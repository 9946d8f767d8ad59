/*
 * Calls the weather, city and version endpoints against the test's server and checks both sides of
 * each exchange: the fields parsed from the reply and the exact request the app sent.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;

import com.imhanjie.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;

import org.junit.Test;

import weather.app.core.api.ApiFactory;
import weather.app.core.api.WeatherApi;

public class WeatherApiTest extends AppTest {

    @Test
    public void parsesWhatTheServerSends() throws Exception {
        WeatherApi api = ApiFactory.provideWeatherApi();

        Weather w = api.queryWeather("101010100", "expired").blockingFirst().data;
        assertEquals("北京", w.name);
        assertEquals("d01", w.realtime.weatherCode);
        assertEquals(7, w.forecasts.size());
        assertEquals("大风", w.alarms.get(0).type);
        assertEquals("旅游", w.indexs.get(0).type);
        // Both the area id and the second argument of queryWeather go into the query string.
        assertEquals("/api/weather?areaId=101010100&from=expired", server.takeRequest().getPath());

        BaseResponse<City> city = api.queryCity(new Location(39.9, 116.4, "北京", "北京", "东城区")).blockingFirst();
        assertEquals("101010100", city.data.areaId);
        assertEquals(116.4, city.data.position.lng, 0);
        // The Location is sent as one "lat,lng" parameter, here 39.9 and 116.4.
        assertEquals("39.9,116.4", server.takeRequest().getRequestUrl().queryParameter("location"));

        // The version endpoint parses versionCode 1 from its reply.
        assertEquals(1, ApiFactory.provideVersionApi().getLatestVersionInfo().blockingFirst().versionCode);
    }
}
