/*
 * Checks the pager-based main screen, which keeps one WeatherFragment page per stored city,
 * selects the city of the current page and follows store, location and setting changes. page finds
 * a fragment by its "city" argument and reads its city and temperature text. stored reduces a row
 * to its selected and located flags. fix feeds a geocoder answer and a location fix to the
 * listener the activity registered. Tests rely on the shared store, settle, elapse and dialog
 * helpers, as MainActivityTest does.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.support.app.core.util.tools.SharedPrefs;
import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.MainActivity;
import dorvidor.app.pureweather.module.new_main.NewActivity;
import dorvidor.app.pureweather.module.new_main.WeatherFragment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;

public class NewActivityTest extends AppTest {

    static TextView title(NewActivity a) {
        return a.mTopBar.findViewById(R.id.top_bar_title);
    }

    /** The page of this city, with the temperature it shows. */
    static String page(NewActivity a, String cityId) {
        // Every fragment is cast to WeatherFragment, and the first whose "city" argument contains
        // the id wins; null means no page, else e.g. "北京 3°".
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            WeatherFragment page = (WeatherFragment) f;
            if (f.getArguments().getString("city").contains(cityId)) {
                return page.mCityTv.getText() + " " + page.mTempTv.getText();
            }
        }
        return null;
    }

    static String stored(String cityId) {
        // A one-element array lets the lambda hand out its result: null for a missing row, "" for
        // no flags, or "selected", "located", "selectedlocated".
        String[] flags = new String[1];
        io(() -> {
            CityWeather c = dao().findByCityId(cityId);
            flags[0] = c == null ? null : (c.selected ? "selected" : "") + (c.locate ? "located" : "");
        });
        return flags[0];
    }

    @Test
    public void onePagePerCityInStoredOrderWithTheSelectedOneCurrent() {
        store(SH, false, false, NOW);
        store(BJ, true, true, NOW);
        NewActivity a = start(NewActivity.class);
        // BJ, stored second but selected and located, is first in the presenter's list and is the
        // current page. The title has a start drawable, and two pages make the indicator visible.
        assertEquals(2, a.pagerAdapter.getItemCount());
        assertEquals(BJ, a.presenter.getCities().get(0).cityId);
        assertEquals(0, a.getCurrentItem());
        assertEquals("北京", title(a).getText().toString());
        assertNotNull(title(a).getCompoundDrawablesRelative()[0]);
        assertEquals("d01", a.mDynamicWeatherView.type.code);
        assertEquals(View.VISIBLE, a.mIndicatorView.getVisibility());
        assertEquals("北京 3°", page(a, BJ));
        assertEquals("上海 " + weather(SH, NOW).realtime.temp + "°", page(a, SH));
    }

    @Test
    public void withoutCitiesTheCityListOpens() {
        start(NewActivity.class);
        elapse(350);
        assertEquals(CityListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void swipingSelectsTheCityMovesTitleAndBackgroundAndRefreshesStaleWeather() {
        store(BJ, true, false, NOW);
        CityWeather sh = city(SH, false, false, NOW - 30 * 60000);
        sh.weather.realtime.temp = 40;
        save(sh);
        NewActivity a = start(NewActivity.class);
        assertEquals("上海 40°", page(a, SH));
        // Jumping to page 1 without animation moves the selected flag to SH, drops the title
        // drawable, switches the background to "d06", and replaces the stale 40 with fetched
        // weather.
        a.mViewPager.setCurrentItem(1, false);
        settle();
        assertEquals("selected", stored(SH));
        assertEquals("", stored(BJ));
        assertEquals("上海", title(a).getText().toString());
        assertNull(title(a).getCompoundDrawablesRelative()[0]);
        assertEquals("d06", a.mDynamicWeatherView.type.code);
        assertEquals("上海 " + weather(SH, NOW).realtime.temp + "°", page(a, SH));
    }

    @Test
    public void storeChangesUpdateThePages() {
        CityWeather bj = store(BJ, true, false, NOW);
        NewActivity a = start(NewActivity.class);
        // With one page the indicator is INVISIBLE; adding a row adds a page, a saved change
        // updates its page, and deleting it returns to one page.
        assertEquals(View.INVISIBLE, a.mIndicatorView.getVisibility());
        CityWeather sh = store(SH, false, false, NOW);
        settle();
        assertEquals(2, a.pagerAdapter.getItemCount());
        bj.weather.realtime.temp = 40;
        save(bj);
        settle();
        assertEquals("北京 40°", page(a, BJ));
        io(() -> dao().delete(sh));
        settle();
        assertEquals(1, a.pagerAdapter.getItemCount());
        assertEquals(View.INVISIBLE, a.mIndicatorView.getVisibility());
    }

    @Test
    public void aLocationFixIsLookedUpStoredAsTheLocatedCityAndReusedAtTheSamePlace() throws Exception {
        // The location permission is granted so the activity registers the listener fix drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        store(SH, true, false, NOW);
        store(GZ, false, true, NOW);
        NewActivity a = start(NewActivity.class);
        // After the fix BJ is selected and located, SH loses selection, and the earlier located GZ
        // row is deleted; the server has seen three requests.
        fix(a);
        assertEquals("selectedlocated", stored(BJ));
        assertEquals("", stored(SH));
        assertNull(stored(GZ));
        assertEquals("北京", title(a).getText().toString());
        assertEquals(3, server.getRequestCount());

        // BJ is kept but unflagged; a second fix at the same place costs one request (4), and BJ
        // is located, selected and current again.
        io(() -> {
            CityWeather bj = dao().findByCityId(BJ);
            bj.locate = false;
            bj.createTime = Long.MAX_VALUE;
            dao().save(bj);
        });
        start(NewActivity.class);
        fix(a);
        assertEquals(4, server.getRequestCount());
        assertEquals("selectedlocated", stored(BJ));
        assertEquals(0, a.getCurrentItem());
        assertEquals("北京", title(a).getText().toString());
    }

    /** The device finds itself in 北京. */
    static void fix(NewActivity a) throws Exception {
        ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        Object client = lm.getLocationUpdateListeners().get(0);
        // The listener's private geocoder is read by reflection so its shadow can return the
        // single prepared address.
        Field geocoder = client.getClass().getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("东城区");
        shadowOf((Geocoder) geocoder.get(client)).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        lm.simulateLocation(location);
        // Twenty rounds of 100 ms real sleep plus settle, about 2 s, give background work and
        // posted results time to finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            settle();
        }
    }

    @Test
    public void autoLocateOffRemovesTheLocatedCityOrOnlyItsFlag() {
        store(GZ, false, true, NOW);
        CityWeather bj = store(BJ, true, false, NOW);
        CityWeather sh = store(SH, false, false, NOW);
        start(NewActivity.class);
        // Turning auto-locate off deletes the located GZ row, and selection ends on SH instead of
        // BJ.
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
        settle();
        assertNull(stored(GZ));
        assertEquals("", stored(BJ));
        assertEquals("selected", stored(SH));

        io(() -> dao().delete(bj));
        // With BJ gone, SH is the only row and is located; turning auto-locate off keeps it and
        // clears just the flag.
        sh.locate = true;
        save(sh);
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
        settle();
        assertEquals("", stored(SH));
    }

    @Test
    public void menuSharesTheCurrentCityPreviewsRestoresAndOpensSettings() {
        store(SH, true, false, NOW);
        NewActivity a = start(NewActivity.class);
        useMenu(a, a.mDynamicWeatherView, "d06");
        // Here the secondary button opens the city list, not another screen.
        a.findViewById(R.id.top_bar_right_secondary).performClick();
        assertEquals(CityListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeWallpaperShowsWithItsCoverAlpha() throws Exception {
        store(BJ, true, false, NOW);
        // Without a wallpaper file the background is GONE; with the file and setting it shows
        // under a cover at alpha 0.4.
        assertEquals(View.GONE, start(NewActivity.class).mBackgroundIv.getVisibility());
        writeImage(wallpaperFile());
        AppSettings.setCustomHomeWallpaper(true);
        NewActivity a = start(NewActivity.class);
        assertEquals(View.VISIBLE, a.mBackgroundIv.getVisibility());
        assertEquals(0.4f, a.mBackgroundCoverView.getAlpha(), 0.001);
    }

    @Test
    public void versionDonateAndReminderDialogs() {
        // This screen's donate dialog is "打赏", not "捐赠", and shows at launch counts 8 and 49. A
        // reminder acknowledged here is not shown again by MainActivity until
        // setReminderShown(false).
        versionCode = 2;
        start(NewActivity.class);
        assertTrue(shown("发现新版本: 1.0"));
        assertFalse(shown("打赏"));
        click("我知道了");
        ShadowDialog.reset();
        start(MainActivity.class);
        assertFalse(shown("重要提醒"));

        AppSettings.setReminderShown(false);
        start(MainActivity.class);
        click("我知道了");
        for (long count : new long[]{8, 49}) {
            ShadowDialog.reset();
            SharedPrefs.getDefault().putLong("key_launch_count", count);
            start(NewActivity.class);
            assertTrue(shown("打赏"));
            assertFalse(shown("重要提醒"));
        }
    }

    @Test
    public void theLastWeatherTypeIsSetBeforeDataLoads() {
        store(SH, true, false, NOW);
        start(NewActivity.class);
        // After the activity is destroyed and its only row deleted, a new start still shows "d06",
        // so the last weather type is kept apart from the rows.
        controllers.remove(0).pause().stop().destroy();
        io(() -> dao().delete(dao().findByCityId(SH)));
        assertEquals("d06", start(NewActivity.class).mDynamicWeatherView.type.code);
    }

    @Test
    public void integrityCheckPassesOneSecondAfterStart() {
        start(NewActivity.class);
        elapse(1000);
        // As on the classic screen, the process survives one second after start.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
