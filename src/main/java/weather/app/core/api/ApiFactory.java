package weather.app.core.api;

import androidx.annotation.NonNull;

import common.support.app.core.util.tools.SharedPrefs;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import f.a.m;
import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The weather server's client. Its address is the setting key_api_base_url, by default the string api_base_url.
 */
public class ApiFactory {

    private static String baseUrl;
    private static WeatherApi weatherApi;

    /** Builds the client again when the address has changed. */
    public static synchronized void init() {
        String url = SharedPrefs.getDefault().getString("key_api_base_url", App.context.getString(R.string.api_base_url));
        if (!url.equals(baseUrl)) {
            weatherApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ObservableCallAdapterFactory())
                    .build()
                    .create(WeatherApi.class);
            baseUrl = url;
        }
    }

    public static WeatherApi provideWeatherApi() {
        init();
        return weatherApi;
    }

    public static WeatherApi provideVersionApi() {
        return provideWeatherApi();
    }

    /** Calls returning m<T> run when subscribed and emit the body; an HTTP error is an error. */
    private static class ObservableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            if (getRawType(returnType) != m.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, m<Object>>() {
                @NonNull
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @NonNull
                @Override
                public m<Object> adapt(@NonNull Call<Object> call) {
                    return new m<>(Observable.fromCallable(() -> {
                        Response<Object> response = call.clone().execute();
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        return response.body();
                    }));
                }
            };
        }
    }
}
