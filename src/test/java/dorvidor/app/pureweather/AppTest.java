/*
 * Base for Robolectric app tests. setUpApp sends Room's disk IO and RxJava's io scheduler to one
 * shared single-thread executor, starts a MockWebServer that answers the API paths from files
 * under DATA, points the API address setting at it, and gives WorkManager a synchronous executor.
 * Activities started through start are recorded so that tearDownApp can destroy them before
 * shutting the server down and closing the database. settle is the main synchronisation point: it
 * alternately drains the IO thread and the main looper so that chained background and UI work
 * finishes before a test asserts. The remaining helpers find views and dialogs by text or class,
 * click entries in dialogs, and build or store city weather from the data files.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.Gson;

import common.support.app.core.util.tools.SharedPrefs;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared test set-up: all IO work runs on one background thread that {@link #settle()} drains, and a
 * MockWebServer answers from the weather stand-in's data files. 北京 101010100, 上海 101020100, 广州 101280101.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String DATA = "stubs/server/data/";
    public static final String BJ = "101010100";
    public static final String SH = "101020100";
    public static final String GZ = "101280101";
    /**
     * Captured once when the class loads, so it stays the same for every test in the run.
     */
    public static final long NOW = System.currentTimeMillis();
    /**
     * The versionCode the server reports in version replies. It is reset to 1 before each test,
     * and a test may change it before the app asks.
     */
    public static int versionCode = 1;
    /**
     * A new server on a new port is created for every test.
     */
    public static MockWebServer server;
    /**
     * Controllers of the activities this test started, in start order, for teardown.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws IOException {
        // Clears scheduler handlers left over from earlier tests before inline installs the IO
        // handler again.
        RxJavaPlugins.reset();
        inline();
        versionCode = 1;
        // The changed address makes ApiFactory build a new client on its next call.
        server = serve();
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(App.context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDownApp() throws Exception {
        for (ActivityController<?> c : controllers) {
            // Running each activity through pause, stop and destroy ends whatever it started
            // before the database is closed.
            c.pause().stop().destroy();
        }
        server.shutdown();
        AppDatabase.getInstance(App.context).close();
        // FileProvider keeps the first test's cache folder for good
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is needed to reach the static map and empty it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts an activity as Android does and lets its work run. */
    public <A extends Activity> A start(Class<A> cls) {
        return start(cls, null);
    }

    public <A extends Activity> A start(Class<A> cls, Intent intent) {
        // setup carries the activity through create, start, resume and visible; settle then lets
        // any work those steps queued finish.
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        settle();
        return c.get();
    }

    /** Lets this much time pass on the main looper. */
    public static void elapse(int ms) {
        // Advances the paused main looper's clock and runs any delayed posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the id belongs to something other than a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the view out at a phone's size, so lists create their rows. */
    public static View layout(View v) {
        // The size is fixed at 1080 by 1920 exactly, independent of the device Robolectric
        // emulates.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The user's pull on a refresh layout. */
    public static void pull(View refreshLayout) throws ReflectiveOperationException {
        // The listener is held in a private field, so calling it directly runs the refresh without
        // a touch gesture; the spinner is switched on first, as a real pull would do.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout) refreshLayout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
        settle();
    }

    /** Whether a showing dialog holds this text. */
    public static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Robolectric keeps dismissed dialogs in the shown list, so isShowing filters them
            // out.
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view that shows this text in the latest dialog holding it. */
    public static void click(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching newest first means a dialog opened on top of another is the one clicked.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = find(dialogs.get(i).getWindow().getDecorView(), text);
            if (dialogs.get(i).isShowing() && v != null) {
                v.performClick();
                settle();
                return;
            }
        }
        // Fails the test when no showing dialog contains the text.
        throw new AssertionError("no dialog shows " + text);
    }

    /** The top bar's menu: shares the card, previews 雨 (夜), restores the current weather and opens settings. */
    public static void useMenu(Activity a, DynamicWeatherView background, String currentCode) {
        View menu = a.findViewById(R.id.top_bar_right);
        menu.performClick();
        click("分享天气");
        // The share goes through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI must come from the app's own FileProvider authority.
        assertEquals("dorvidor.app.pureweather.fileProvider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        menu.performClick();
        click("动态背景预览");
        choose(9);
        // Picking position 9 must switch the background to type code n06.
        assertEquals("n06", background.type.code);
        menu.performClick();
        click("动态背景预览");
        click("恢复");
        // Choosing 恢复 must bring back the code the caller passed in.
        assertEquals(currentCode, background.type.code);
        menu.performClick();
        click("设置");
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Picks the position in the latest dialog's list. */
    public static void choose(int position) {
        // Takes the first ListView in the latest dialog; a dialog without one leads to a
        // NullPointerException.
        ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
        // A null view still fires the list's item-click listener with this position and id.
        list.performItemClick(null, position, position);
        settle();
    }

    public static View find(View v, String text) {
        // A depth-first search that needs an exact whole-text match, and returns the first match
        // in child order or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <V> V find(View v, Class<V> cls) {
        // Returns the view itself when it matches, otherwise the first match in depth-first order,
        // or null.
        if (cls.isInstance(v)) {
            return (V) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Intent nextStarted() {
        // Takes the intent off Robolectric's queue, so each call returns the next one and gives
        // null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the app asked for last, with its intent. */
    @SuppressWarnings("unchecked")
    public Activity startNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        // Throws when nothing was started or the intent names no component class.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * A single thread keeps IO work in order and lets io() drain it by queueing a task behind
     * everything already queued.
     */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    public static void inline() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Room's background work, such as invalidation checks, runs here too, so settle
                // also waits for it.
                IO.execute(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // Posts to the paused main looper, so these runnables run only when a test idles
                // or advances it.
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        // Every Schedulers.io() user receives a scheduler backed by the same thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
    }

    /** Runs on the IO thread and waits. */
    public static void io(Runnable runnable) {
        try {
            // get blocks until the task has finished and rethrows its failure, which is wrapped
            // here as an AssertionError.
            IO.submit(runnable).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets queued IO work and the main looper run until both are idle. */
    public static void settle() {
        // Five rounds cover work that hops between IO and main a few times; a longer chain needs
        // more rounds.
        for (int i = 0; i < 5; i++) {
            // The empty task finishes only after everything queued before it, so this waits for
            // the IO queue to drain.
            io(() -> {
            });
            // Runs everything due on the main looper, which may queue more IO work for the next
            // round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String read(String file) {
        try {
            // The path is relative to the working directory of the test run.
            return new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String weatherJson(String cityId, long updateTime) {
        // The data files carry an updateTimeStamp of 0, which this replaces; weatherJson(BJ, 5000)
        // yields "updateTimeStamp":5000.
        return read("weather/" + cityId + ".json").replace("\"updateTimeStamp\":0", "\"updateTimeStamp\":" + updateTime);
    }

    public static Weather weather(String cityId, long updateTime) {
        return new Gson().fromJson(weatherJson(cityId, updateTime), Weather.class);
    }

    /** The home wallpaper file the screens read. */
    public static File wallpaperFile() {
        // Lives in the app's external pictures folder under the name home_wallpaper.png.
        return new File(App.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
    }

    /** Writes a small PNG image to the file. */
    public static File writeImage(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB bitmap keeps the file tiny while remaining a valid PNG.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void save(CityWeather c) {
        // Saved on the IO thread, because Room refuses main-thread queries unless it is configured
        // to allow them.
        io(() -> dao().save(c));
    }

    public static CityWeatherDao dao() {
        return AppDatabase.getInstance(App.context).cityWeatherDao();
    }

    /** Stores a city with its weather as it was at updateTime. */
    public static CityWeather store(String cityId, boolean selected, boolean locate, long updateTime) {
        CityWeather c = city(cityId, selected, locate, updateTime);
        save(c);
        return c;
    }

    public static CityWeather city(String cityId, boolean selected, boolean locate, long updateTime) {
        CityWeather c = new CityWeather(cityId, locate);
        c.weather = weather(cityId, updateTime);
        c.name = c.weather.name;
        c.selected = selected;
        // nanoTime increases through a run, so cities created later in a test get larger values.
        c.createTime = System.nanoTime();
        return c;
    }

    /** Serves city, weather (updated now) and version; the app's API address setting points at it. */
    static MockWebServer serve() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String areaId = request.getRequestUrl().queryParameter("areaId");
                if (path.equals("/api/weather")) {
                    // The weather is stamped with the time of the request, and the areaId query
                    // parameter selects the data file.
                    return new MockResponse().setBody("{\"data\":" + weatherJson(areaId, System.currentTimeMillis()) + "}");
                }
                if (path.equals("/api/city")) {
                    // Whatever location is sent, the reply is built from the first row of
                    // cities.tsv, with columns 0, 1, 5 and 6 giving the id, name, latitude and
                    // longitude.
                    String[] c = read("cities.tsv").split("\n")[0].split("\t");
                    return new MockResponse().setBody("{\"data\":{\"areaId\":\"" + c[0] + "\",\"name\":\"" + c[1]
                            + "\",\"position\":{\"lat\":" + c[5] + ",\"lng\":" + c[6] + "}}}");
                }
                // Any other path, including api/version, gets version.json with its versionCode
                // replaced by the current static value.
                return new MockResponse().setBody(read("version.json").replace("\"versionCode\":1", "\"versionCode\":" + versionCode));
            }
        });
        server.start();
        // url("/") ends with a slash, as Retrofit requires of a base URL.
        SharedPrefs.getDefault().putString("key_api_base_url", server.url("/").toString());
        return server;
    }
}
