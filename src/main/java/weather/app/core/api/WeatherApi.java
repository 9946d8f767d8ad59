/*
 * Retrofit interface for the weather server, where each method makes its GET request when the
 * Observable is subscribed to. City and weather replies arrive wrapped in BaseResponse, and
 * version info arrives unwrapped.
 */
package weather.app.core.api;

import com.imhanjie.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    /** The city the location lies in. */
    @GET("api/city")
    Observable<BaseResponse<City>> queryCity(@Query("location") Location location);

    /** from labels the request, e.g. "expired". */
    @GET("api/weather")
    Observable<BaseResponse<Weather>> queryWeather(@Query("areaId") String areaId, @Query("from") String from);

    /**
     * Resolved against the same base URL as the other two paths.
     */
    @GET("api/version")
    Observable<LatestVersionInfo> getLatestVersionInfo();
}
