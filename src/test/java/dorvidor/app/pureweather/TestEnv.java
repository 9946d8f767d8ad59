package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.google.gson.Gson;

import common.support.app.core.util.tools.SharedPrefs;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Shared test set-up: all IO work runs on one background thread that {@link #settle()} drains, and a
 * MockWebServer answers from the weather stand-in's data files. 北京 101010100, 上海 101020100, 广州 101280101.
 */
public class TestEnv {

    public static final String DATA = "stubs/server/data/";
    public static int versionCode = 1;

    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    public static void inline() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                IO.execute(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
    }

    /** Runs on the IO thread and waits. */
    public static void io(Runnable runnable) {
        try {
            IO.submit(runnable).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets queued IO work and the main looper run until both are idle. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            io(() -> {
            });
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String weatherJson(String cityId, long updateTime) {
        return read("weather/" + cityId + ".json").replace("\"updateTimeStamp\":0", "\"updateTimeStamp\":" + updateTime);
    }

    public static Weather weather(String cityId, long updateTime) {
        return new Gson().fromJson(weatherJson(cityId, updateTime), Weather.class);
    }

    /** Stores a city with its weather as it was at updateTime. */
    public static CityWeather store(String cityId, boolean selected, boolean locate, long updateTime) {
        CityWeather c = new CityWeather(cityId, locate);
        c.weather = weather(cityId, updateTime);
        c.name = c.weather.name;
        c.selected = selected;
        c.createTime = System.nanoTime();
        io(() -> AppDatabase.getInstance(App.context).cityWeatherDao().save(c));
        return c;
    }

    /** Serves city, weather (updated now) and version; the app's API address setting points at it. */
    public static MockWebServer serve() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String areaId = request.getRequestUrl().queryParameter("areaId");
                if (path.equals("/api/weather")) {
                    return new MockResponse().setBody("{\"data\":" + weatherJson(areaId, System.currentTimeMillis()) + "}");
                }
                if (path.equals("/api/city")) {
                    String[] c = read("cities.tsv").split("\n")[0].split("\t");
                    return new MockResponse().setBody("{\"data\":{\"areaId\":\"" + c[0] + "\",\"name\":\"" + c[1]
                            + "\",\"position\":{\"lat\":" + c[5] + ",\"lng\":" + c[6] + "}}}");
                }
                return new MockResponse().setBody(read("version.json").replace("\"versionCode\":1", "\"versionCode\":" + versionCode));
            }
        });
        server.start();
        SharedPrefs.getDefault().putString("key_api_base_url", server.url("/").toString());
        return server;
    }
}
