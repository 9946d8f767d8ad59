/*
 * Checks the classic main screen against a stored city, reading the activity's views and fields
 * directly. main stores a selected row and starts the activity; title, lines and icon read the
 * title text, a forecast cell's line count and an index icon's resource. Tests cover the shown
 * values, refetching stale or pulled weather, a timed swap of two text views, version, donate and
 * reminder dialogs, setting changes sent over EventBus, and navigation to other screens. After an
 * action most tests call settle or elapse so posted work runs before asserting.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import common.support.app.core.util.tools.SharedPrefs;
import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.MainActivity;
import dorvidor.app.pureweather.module.new_main.NewActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends AppTest {

    MainActivity main(String cityId, long updateTime) {
        // The stored row is selected and not located.
        store(cityId, true, false, updateTime);
        return start(MainActivity.class);
    }

    static String title(MainActivity a) {
        return ((TextView) a.mTopBar.findViewById(R.id.top_bar_title)).getText().toString();
    }

    static int lines(ViewGroup cells, int i) {
        // Counts the text lines of cell i's day text; 4 means expanded and 2 collapsed in the
        // forecast test.
        return ((TextView) cells.getChildAt(i).findViewById(R.id.day_tv)).getText().toString().split("\n").length;
    }

    static int icon(View row) {
        // Returns the drawable resource id the icon was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.idx_menu_item_ic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSelectedCitysWeather() {
        MainActivity a = main(BJ, NOW);
        Weather w = weather(BJ, NOW);
        assertEquals("北京", title(a));
        // Temperature "3" and the label "刚刚更新" come from weather updated exactly at NOW.
        assertEquals("3", text(a, R.id.temp_tv));
        assertEquals("晴", text(a, R.id.weather_tv));
        assertEquals("刚刚更新", text(a, R.id.update_time_tv));
        // Seven forecast days feed the list and both temperature views, and eight hourly entries
        // feed the hour view.
        assertEquals(7, a.forecastItems.size());
        assertEquals(7, a.mTempCurveView.forecasts.size());
        assertEquals(7, a.mTempLineView.forecasts.size());
        assertEquals(8, a.mHourWeatherView.hours.size());
        assertEquals(w.sunset, a.mSunView.sunset);
        assertEquals("良", text(a, R.id.aqi_quality_tv));
        assertFalse(text(a, R.id.aqi_tips_tv).isEmpty());
        assertEquals(56, a.mAqiProgressView.value);
        // The five detail views are joined and compared with the same realtime fields joined in
        // the same order.
        assertEquals(w.realtime.wd + w.realtime.ws + w.realtime.wf + w.realtime.hum + w.realtime.visibility,
                text(a, R.id.wind_direction_tv) + text(a, R.id.wind_speed_tv) + text(a, R.id.wind_force_tv)
                        + text(a, R.id.humidity_tv) + text(a, R.id.visibility_tv));
        assertEquals(3, a.mWindmillBigView.windLevel);
        assertEquals(3, a.mWindmillSmallView.windLevel);
        // layout lays the RecyclerView out so its six index rows exist as children.
        ViewGroup index = (ViewGroup) layout(a.mIndexRv);
        assertEquals(6, index.getChildCount());
        assertEquals(R.drawable.ic_idx_travel, icon(index.getChildAt(0)));
        assertEquals(R.drawable.ic_idx_pa, icon(index.getChildAt(5)));
        assertEquals("限行3和8", text(a, R.id.limit_car_tv));
        // The flipper holds the alarm text at 0 and the air-quality text at 1.
        assertEquals("大风蓝色预警", ((TextView) a.mAlarmFlipper.getChildAt(0)).getText().toString());
        assertEquals("空气良", ((TextView) a.mAlarmFlipper.getChildAt(1)).getText().toString());
    }

    @Test
    public void carRestrictionAndAlarmFlipperRules() {
        MainActivity a = main(BJ, NOW);
        // showWeather is fed directly with false, bypassing the store; GZ weather shows "不限行"
        // while SH weather hides the view and leaves one flipper child.
        a.showWeather(weather(GZ, NOW), false);
        assertEquals("不限行", text(a, R.id.limit_car_tv));
        a.showWeather(weather(SH, NOW), false);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.limit_car_tv).getVisibility());
        assertEquals(1, a.mAlarmFlipper.getChildCount());
        Weather calm = weather(SH, NOW);
        // With aqi at 0 nothing is left to flip, so the flipper turns INVISIBLE.
        calm.realtime.aqi = 0;
        a.showWeather(calm, false);
        assertEquals(View.INVISIBLE, a.mAlarmFlipper.getVisibility());
    }

    @Test
    public void withoutSelectedCityFallsBackThenOpensTheCityList() {
        MainActivity a = start(MainActivity.class);
        // With nothing stored the background falls back to "d01", and 350 ms later the city list
        // opens.
        assertEquals("d01", a.mDynamicWeatherView.type.code);
        elapse(350);
        assertEquals(CityListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A pause-stop-restart-resume cycle with still no city must not open the city list again.
        controllers.get(0).pause().stop().restart().resume();
        settle();
        elapse(350);
        assertNull(nextStarted());

        // Update time NOW - 1,800,000 ms is 30 minutes old, so the shown 40 is refetched and
        // replaced by the fresh "3".
        CityWeather c = city(BJ, true, true, NOW - 30 * 60000);
        c.weather.realtime.temp = 40;
        save(c);
        controllers.get(0).pause().stop().restart().resume();
        settle();
        assertEquals("北京", title(a));
        assertEquals("3", text(a, R.id.temp_tv));
        // After destroy the activity no longer observes the store: saving a fresh row with 40
        // leaves "3" on screen.
        controllers.remove(0).pause().stop().destroy();
        c.weather.updateTimeStamp = NOW;
        save(c);
        settle();
        assertEquals("3", text(a, R.id.temp_tv));
    }

    @Test
    public void staleWeatherIsFetchedAgainAndShown() {
        // A 30-minute-old row is refetched on start: "3" is shown and the presenter's timestamp
        // falls within the last minute.
        CityWeather c = store(BJ, true, false, NOW - 30 * 60000);
        c.weather.realtime.temp = 40;
        save(c);
        MainActivity a = start(MainActivity.class);
        assertEquals("3", text(a, R.id.temp_tv));
        assertTrue(a.presenter.getCityWeather().weather.updateTimeStamp > NOW - 60000);
    }

    @Test
    public void pullFetchesAgainFinishesTheIndicatorAndAFailureKeepsTheData() throws Exception {
        CityWeather c = store(BJ, true, false, NOW);
        c.weather.realtime.temp = 40;
        save(c);
        // A fresh row is shown as stored (40) without a fetch; a pull fetches and shows "3". After
        // the server shuts down a pull fails, keeps "3" and still stops the refresh indicator.
        MainActivity a = start(MainActivity.class);
        assertEquals("40", text(a, R.id.temp_tv));
        pull(a.mRefreshLayout);
        assertEquals("3", text(a, R.id.temp_tv));
        assertFalse(a.mRefreshLayout.isRefreshing());
        server.shutdown();
        pull(a.mRefreshLayout);
        assertEquals("3", text(a, R.id.temp_tv));
        assertFalse(a.mRefreshLayout.isRefreshing());
    }

    @Test
    public void updateTimeAndWeatherTextAlternateUntilDestroy() {
        // The computation scheduler is swapped for a TestScheduler before start, so the swap
        // interval only advances when the test moves the clock; every 6 s the update time and
        // weather text trade places.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity a = main(BJ, NOW);
        View updateTime = a.findViewById(R.id.update_time_tv);
        View weather = a.findViewById(R.id.weather_tv);
        assertEquals(View.VISIBLE, updateTime.getVisibility());
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        settle();
        assertEquals(View.VISIBLE, weather.getVisibility());
        assertEquals(View.INVISIBLE, updateTime.getVisibility());
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        settle();
        assertEquals(View.VISIBLE, updateTime.getVisibility());
        // After destroy another 6 s changes nothing, so the timer is no longer running.
        controllers.remove(0).pause().stop().destroy();
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        settle();
        assertEquals(View.VISIBLE, updateTime.getVisibility());
    }

    @Test
    public void menuSharesPreviewsAndOpensSettingsAndTheNewScreen() {
        MainActivity a = main(SH, NOW);
        useMenu(a, a.mDynamicWeatherView, "d06");
        a.findViewById(R.id.top_bar_right_secondary).performClick();
        // The secondary top-bar button opens NewActivity.
        assertEquals(NewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void alarmTapOpensDetailsOrExpandsTheSheetAndBackCollapsesIt() throws Exception {
        MainActivity a = main(BJ, NOW);
        a.mAlarmFlipper.performClick();
        // With one alarm, tapping the flipper opens a screen whose list holds one item.
        RecyclerView alarms = startNext().findViewById(R.id.list_rv);
        assertEquals(1, alarms.getAdapter().getItemCount());

        CityWeather sh = city(SH, true, false, NOW);
        // Clearing the selection and saving the new selected row in one transaction lets observers
        // see both writes together.
        io(() -> AppDatabase.getInstance(App.context).runInTransaction(() -> {
            dao().clearSelected();
            dao().save(sh);
        }));
        settle();
        assertEquals("上海", title(a));
        // For this city a tap expands the bottom sheet instead. The first back press collapses it
        // and keeps the activity; only the second finishes.
        a.mAlarmFlipper.performClick();
        elapse(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, a.bottomSheetBehavior.getState());
        a.onBackPressed();
        elapse(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, a.bottomSheetBehavior.getState());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void forecastTapTogglesEveryCell() {
        MainActivity a = main(BJ, NOW);
        ViewGroup cells = (ViewGroup) layout(a.mForecastRv);
        // Tapping any cell expands all seven to 4 lines; tapping again collapses them all, checked
        // on the last cell.
        cells.getChildAt(0).performClick();
        layout(cells);
        for (int i = 0; i < 7; i++) {
            assertEquals(4, lines(cells, i));
        }
        cells.getChildAt(3).performClick();
        layout(cells);
        assertEquals(2, lines(cells, 6));
    }

    @Test
    public void versionPromptOnlyForANewerVersionWhileTheCheckIsOn() {
        // With versionCode 2 the prompt "发现新版本: 1.0" appears and "立即升级" opens the download
        // address. Version 1, or 2 with auto-check off, shows none.
        versionCode = 2;
        main(BJ, NOW);
        assertTrue(shown("发现新版本: 1.0"));
        click("立即升级");
        assertEquals(Uri.parse("http://localhost:8080/download"), nextStarted().getData());

        versionCode = 1;
        start(MainActivity.class);
        assertFalse(shown("发现新版本: 1.0"));
        versionCode = 2;
        AppSettings.setAutoCheckAppUpdate(false);
        start(MainActivity.class);
        assertFalse(shown("发现新版本: 1.0"));
    }

    @Test
    public void donateOnItsLaunchCountsAndReminderUntilAcknowledged() {
        main(BJ, NOW);
        // First start: the reminder shows, not the donate dialog. Once acknowledged, launch counts
        // 10 and 99 bring donate and no reminder.
        assertFalse(shown("捐赠"));
        assertTrue(shown("重要提醒"));
        click("我知道了");
        for (long count : new long[]{10, 99}) {
            // ShadowDialog.reset clears recorded dialogs so shown only sees this start's dialogs.
            ShadowDialog.reset();
            SharedPrefs.getDefault().putLong("key_launch_count", count);
            start(MainActivity.class);
            assertTrue(shown("捐赠"));
            assertFalse(shown("重要提醒"));
        }
    }

    @Test
    public void homeWallpaperAndLineTypeFollowTheirSettings() throws Exception {
        // A wallpaper file plus the setting shows the background; turning the setting off and
        // posting the event hides it.
        writeImage(wallpaperFile());
        AppSettings.setCustomHomeWallpaper(true);
        MainActivity a = main(BJ, NOW);
        assertEquals(View.VISIBLE, a.mBackgroundIv.getVisibility());
        AppSettings.setCustomHomeWallpaper(false);
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
        assertEquals(View.GONE, a.mBackgroundIv.getVisibility());

        assertEquals(View.VISIBLE, a.mTempCurveView.getVisibility());
        // Line type 1 swaps the curve view for the line view, again only after the event.
        AppSettings.setWeatherLineType(1);
        EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        assertEquals(View.VISIBLE, a.mTempLineView.getVisibility());
        assertEquals(View.INVISIBLE, a.mTempCurveView.getVisibility());
    }

    @Test
    public void choosingACityInTheListShowsItHere() {
        MainActivity a = main(BJ, NOW);
        store(SH, false, false, NOW);
        CityListActivity list = start(CityListActivity.class);
        ((ViewGroup) layout(list.findViewById(R.id.list_rv))).getChildAt(1).performClick();
        settle();
        assertTrue(list.isFinishing());
        assertEquals("上海", title(a));
        assertEquals(weather(SH, NOW).realtime.weather, text(a, R.id.weather_tv));
    }

    @Test
    public void integrityCheckPassesOneSecondAfterStart() {
        main(BJ, NOW);
        elapse(1000);
        // One second after start the process has not been killed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
