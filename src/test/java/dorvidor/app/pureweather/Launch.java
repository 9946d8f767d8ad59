/*
 * Seeds one selected city, fetching its weather over the API and saving it, then opens the app's
 * launcher activity, runs the main looper for about three seconds and writes the window's pixels
 * out as a PNG.
 */
package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import weather.app.core.api.ApiFactory;

/**
 * Not a test: the host's part of a start. On a device where 北京 was stored before, it starts the manifest's
 * launcher activity against the weather server on this machine, lets it work and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        CityWeather city = new CityWeather("101010100", false);
        city.selected = true;
        // The fetch and save run on their own thread, and join waits for both, so the row exists
        // before the activity first reads the store.
        Thread device = new Thread(() -> {
            // blockingFirst waits for the first response; the city's name is taken from the
            // fetched weather.
            city.weather = ApiFactory.provideWeatherApi().queryWeather(city.cityId, "launch").blockingFirst().data;
            city.name = city.weather.name;
            AppDatabase.getInstance(App.context).cityWeatherDao().save(city);
        });
        device.start();
        device.join();
        // The launcher class is resolved from the package manager and loaded by name, so the test
        // follows whatever the manifest declares.
        Intent intent = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
        View window = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent)
                .setup().get().getWindow().getDecorView();
        // Each of 30 rounds sleeps 100 ms of real time for background threads and advances the
        // main looper 100 ms, about 3 s in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The decor view has been laid out for the w360dp-h640dp qualifiers, and native graphics
        // mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // PNG is lossless, so the quality argument has no effect; the target directory must
        // already exist or the stream cannot be opened.
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main-screen.png"));
    }
}
