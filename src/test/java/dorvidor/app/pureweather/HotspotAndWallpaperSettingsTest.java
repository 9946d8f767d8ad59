/*
 * Drives the wallpaper and widget-hotspot settings screens under Robolectric, with a live
 * wallpaper service created before and destroyed after every test. Tests start an activity, click
 * its items, pick list entries through choose or click, then check the stored AppSettings values,
 * the item labels, the latest toast and the intents or broadcasts sent. drawn builds a wallpaper
 * engine, uses reflection to let it draw onto a canvas the test owns, and returns the first
 * recorded drawing call. This lets the follow-switch test compare the wallpaper color with the
 * weather background for the stored row.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import app.weather.shared.util.WeatherUtils;
import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.module.MainActivity;
import dorvidor.app.pureweather.module.WallpaperSettingsActivity;
import dorvidor.app.pureweather.module.WidgetEventSettingsActivity;
import dorvidor.app.pureweather.service.LiveWallpaperService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.ShadowToast;

public class HotspotAndWallpaperSettingsTest extends AppTest {

    /**
     * Toast text both wallpaper tests expect after a change takes effect.
     */
    static final String TOOK_EFFECT = "设置的壁纸已生效，返回桌面可查看实际效果。";
    ServiceController<LiveWallpaperService> wallpaper;

    @Before
    public void startWallpaper() {
        // The service is only created, not bound; drawn asks it for engines directly.
        wallpaper = Robolectric.buildService(LiveWallpaperService.class).create();
    }

    @After
    public void stopWallpaper() {
        wallpaper.destroy();
    }

    @Test
    public void followSwitchIsStoredTogglesTheTypeItemAndTheWallpaperAnswers() throws Exception {
        store(SH, true, false, NOW);
        start(MainActivity.class);
        // With a selected row stored and the main screen started, the first drawing call is a
        // color fill matching the background for "d06".
        assertEquals("draw color " + WeatherUtils.getWeatherBackground(App.context, "d06").getColor(), drawn());
        WallpaperSettingsActivity a = start(WallpaperSettingsActivity.class);
        View spec = a.findViewById(R.id.itemSpecType);
        // The specific-type item stays hidden while the follow switch is on; one click turns the
        // switch off, stores false and reveals the item.
        assertEquals(View.GONE, spec.getVisibility());
        a.findViewById(R.id.itemFollowWallpaper).performClick();
        assertFalse(AppSettings.isFollowCurrentWallpaper());
        assertEquals(View.VISIBLE, spec.getVisibility());
        assertEquals(TOOK_EFFECT, ShadowToast.getTextOfLatestToast());
    }

    /** What the wallpaper's engine paints first on its surface. */
    String drawn() throws ReflectiveOperationException {
        // Each call makes a new engine, so earlier draws do not leak into the result.
        WallpaperService.Engine engine = wallpaper.get().onCreateEngine();
        // The engine's private drawing flag is set by reflection because no surface callbacks run
        // here to allow drawing.
        Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        allowed.setAccessible(true);
        allowed.set(engine, true);
        Canvas canvas = new Canvas();
        // The surface shadow's canvas field is replaced with a local Canvas, so what the engine
        // paints after locking the surface is recorded where the test can read it.
        Field locked = ShadowSurface.class.getDeclaredField("canvas");
        locked.setAccessible(true);
        locked.set(shadowOf(engine.getSurfaceHolder().getSurface()), canvas);
        engine.onVisibilityChanged(true);
        return shadowOf(canvas).getDescription().split("\n")[0];
    }

    @Test
    public void chosenTypeIsStoredShownAndSignalled() {
        // Following is switched off first so the specific-type item is shown and clickable.
        AppSettings.setFollowCurrentWallpaper(false);
        WallpaperSettingsActivity a = start(WallpaperSettingsActivity.class);
        View spec = a.findViewById(R.id.itemSpecType);
        spec.performClick();
        // Entry 5 of the chooser is expected to store "d06" and give the item a label containing
        // "雨".
        choose(5);
        assertEquals("d06", AppSettings.getWallpaperType().getValue());
        assertNotNull(find(spec, "雨"));
        assertEquals(TOOK_EFFECT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemWallpaperEntryStartsTheChooserForTheService() {
        start(WallpaperSettingsActivity.class).findViewById(R.id.itemSystemWallpaper).performClick();
        // The intent must ask the system chooser for this app's own wallpaper service component.
        Intent intent = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(LiveWallpaperService.class.getName(), ((ComponentName) intent
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
    }

    @Test
    public void hotspotItemsShowStoreAndResetTheApp() {
        WidgetEventSettingsActivity a = start(WidgetEventSettingsActivity.class);
        View time = a.findViewById(R.id.itemTimeApp);
        View other = a.findViewById(R.id.itemOtherApp);
        assertNotNull(find(time, "当前：时钟"));
        assertNotNull(find(other, "当前：天气"));

        time.performClick();
        // Entry 0 stores this app's package for the time hotspot, changes its label, and sends a
        // widget update as the first broadcast.
        choose(0);
        assertEquals(App.context.getPackageName(), AppSettings.getHotspotTime().packageName);
        assertNotNull(find(time, "当前：天气"));
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        time.performClick();
        // "恢复默认" puts the time hotspot back to its default package.
        click("恢复默认");
        assertEquals("com.android.deskclock", AppSettings.getHotspotTime().packageName);

        // The other hotspot is first set to the time default so its reset has something to undo,
        // ending at this app's package and label.
        AppSettings.setHotspotOther(AppSettings.getDefaultHotspotTime());
        other.performClick();
        click("恢复默认");
        assertEquals(App.context.getPackageName(), AppSettings.getHotspotOther().packageName);
        assertNotNull(find(other, "当前：天气"));
    }
}
