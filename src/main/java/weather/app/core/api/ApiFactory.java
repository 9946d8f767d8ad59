/*
 * Lazily builds a Retrofit WeatherApi with Gson and RxJava 2 adapters, and rebuilds it whenever
 * the stored address differs from the one in use. Every provide call re-reads the setting first,
 * so a new address takes effect on the next request without a restart.
 */
package weather.app.core.api;

import common.support.app.core.util.tools.SharedPrefs;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The weather server's client. Its address is the setting key_api_base_url, by default the string api_base_url.
 */
public class ApiFactory {

    private static String baseUrl;
    private static WeatherApi weatherApi;

    /** Builds the client again when the address has changed. */
    public static synchronized void init() {
        // Retrofit rejects a base URL whose path does not end in a slash, so the stored value must
        // end with one.
        String url = SharedPrefs.getDefault().getString("key_api_base_url", App.context.getString(R.string.api_base_url));
        // baseUrl starts out null, so the first call always builds the client; an unchanged
        // address reuses the existing one.
        if (!url.equals(baseUrl)) {
            weatherApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(WeatherApi.class);
            baseUrl = url;
        }
    }

    public static WeatherApi provideWeatherApi() {
        init();
        return weatherApi;
    }

    /**
     * Version lookups use the same client and address as weather lookups.
     */
    public static WeatherApi provideVersionApi() {
        return provideWeatherApi();
    }
}
