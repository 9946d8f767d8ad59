/*
 * Opens each listed screen after store() has saved area 101010100 with the current time, and
 * checks that none starts finishing during launch. The alarm details screen is checked separately
 * because it has to be launched from a running main screen.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.MainActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.module.WallpaperSettingsActivity;
import dorvidor.app.pureweather.module.WidgetEventSettingsActivity;
import dorvidor.app.pureweather.module.new_main.NewActivity;

import org.junit.Test;

public class ScreensTest extends AppTest {

    @Test
    public void everyScreenOpens() throws Exception {
        store("101010100", true, false, System.currentTimeMillis());
        for (Class<? extends Activity> c : new Class[]{MainActivity.class, NewActivity.class, SettingsActivity.class,
                WallpaperSettingsActivity.class, WidgetEventSettingsActivity.class, CityListActivity.class,
                InfoActivity.class}) {
            assertFalse(start(c).isFinishing());
        }
        // AlarmDetailsActivity.start only gets a live MainActivity to launch from, so startNext()
        // then brings up whatever activity that call asked for.
        AlarmDetailsActivity.start(start(MainActivity.class), "101010100");
        assertFalse(startNext().isFinishing());
    }
}
