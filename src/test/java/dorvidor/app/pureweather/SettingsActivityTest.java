/*
 * Drives SettingsActivity under Robolectric by clicking its items. For each choice it checks three
 * things: the value stored in AppSettings, the text shown on the item, and the side effect. The
 * side effects covered are the notification service, WorkManager jobs, EventBus events, a live
 * MainActivity, widget broadcasts and started activities. settings() opens the screen into field
 * a, which tap() and most assertions read, so it must run before any tap. AppSettings values
 * written before settings() are what the items show when the screen is created. Services and
 * workers do not run by themselves here: runStartedService() and run() execute them by hand.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.imhanjie.app.widget.settings.SettingsSwitchItem;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.MainActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.module.WallpaperSettingsActivity;
import dorvidor.app.pureweather.module.WidgetEventSettingsActivity;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;
import dorvidor.app.pureweather.worker.EveningReminderWorker;
import dorvidor.app.pureweather.worker.MorningReminderWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class SettingsActivityTest extends AppTest {

    /**
     * The Robolectric application whose shadow records started and stopped services, broadcasts
     * and permission grants; its NotificationManager and WorkManager are queried too.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Enable flag of each AutoLocateSwitchChangedEvent, in arrival order; only filled while the
     * auto-locate test has this object registered on the default EventBus.
     */
    final List<Boolean> locateEvents = new ArrayList<>();
    /**
     * Screen opened by the latest settings() call; calling settings() again replaces it, and tap()
     * always reads from the current one.
     */
    SettingsActivity a;

    @Subscribe
    public void onAutoLocate(AutoLocateSwitchChangedEvent event) {
        locateEvents.add(event.enable);
    }

    /**
     * Stores weather for BJ stamped NOW before starting, so the notification and reminder checks
     * have a city to show.
     */
    SettingsActivity settings() {
        store(BJ, true, false, NOW);
        return a = start(SettingsActivity.class);
    }

    /**
     * Returns the clicked item so choose(item, ...) can look for the new summary text inside it;
     * settle() runs before anything is asserted.
     */
    View tap(int id) {
        View item = a.findViewById(id);
        item.performClick();
        settle();
        return item;
    }

    /** Runs the notification service that the screen asked to start; null when it asked none. */
    ServiceController<NotificationService> runStartedService() {
        // Each call removes the next queued start request, so repeated calls walk through the
        // requests in the order the screen made them.
        Intent intent = shadowOf(app).getNextStartedService();
        // The service only runs its onCreate and onStartCommand here, with flags 0 and start id 0;
        // Robolectric itself only records startService calls.
        return intent == null ? null : Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 0);
    }

    /**
     * Settles first so a notification posted by the service is counted; the most recently posted
     * one is taken as the current state.
     */
    Notification notification() {
        settle();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Builds the worker outside WorkManager and runs startWork on IO, blocking on both the
     * submitted task and the worker's own future. This makes the worker run whatever the switch
     * state is.
     */
    ListenableWorker.Result run(Class<? extends ListenableWorker> worker) throws Exception {
        return IO.submit(() -> TestListenableWorkerBuilder.from(app, worker).build().startWork().get()).get();
    }

    /**
     * get(0) throws when nothing was ever enqueued under the name, so each test taps the matching
     * switch before reading its work.
     */
    WorkInfo work(String name) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0);
    }

    @Test
    public void itemsShowTheStoredValues() {
        // Values are stored before the screen exists, so these checks prove the items read them on
        // creation rather than from a click.
        AppSettings.setNotificationSmallIcon(1);
        AppSettings.setAutoUpdateInterval(6);
        AppSettings.setMorningRemindTime("06:05");
        AppSettings.setWeatherLineType(1);
        AppSettings.setAutoLocate(false);
        settings();
        assertNotNull(find(a.findViewById(R.id.itemStatusIcon), "应用图标"));
        assertNotNull(find(a.findViewById(R.id.itemAutoUpdateInterval), "每 6 小时"));
        assertNotNull(find(a.findViewById(R.id.itemMorningRemindTime), "每天 06:05 左右提醒当日天气"));
        assertNotNull(find(a.findViewById(R.id.itemWeatherLineType), "折线"));
        assertFalse(((SettingsSwitchItem) a.findViewById(R.id.itemAutoLocate)).isChecked());
        // Never set in this test, yet expected checked, so the update check starts on.
        assertTrue(((SettingsSwitchItem) a.findViewById(R.id.itemAutoCheckAppUpdate)).isChecked());
    }

    @Test
    public void notificationWeatherSwitchRunsTheServiceAndEnablesItsItems() {
        settings();
        View lockScreen = a.findViewById(R.id.itemLockScreenWeather);
        // The lock-screen item stays disabled while notification weather is off and follows that
        // switch on every tap.
        assertFalse(lockScreen.isEnabled());
        tap(R.id.itemStatusWeather);
        assertTrue(AppSettings.isNotificationWeatherEnabled());
        assertTrue(lockScreen.isEnabled());
        ServiceController<NotificationService> service = runStartedService();
        // The title comes from BJ's weather stored by settings().
        assertEquals("北京 3° 晴", notification().extras.getString(Notification.EXTRA_TITLE));

        tap(R.id.itemStatusWeather);
        assertFalse(lockScreen.isEnabled());
        // Turning the switch off asks for the service to stop; the notification only goes once the
        // controller is destroyed, so destroy() comes before the null check.
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertNull(notification());
    }

    @Test
    public void iconStyleAndLockScreenChoicesAreStoredShownAndRebuildTheNotification() {
        // Enabled beforehand so every later choice asks for the service again to rebuild the
        // notification.
        AppSettings.setNotificationWeatherEnabled(true);
        settings();
        choose(tap(R.id.itemStatusIcon), 1, "应用图标");
        assertEquals(1, (int) AppSettings.getNotificationSmallIcon().getValue());
        choose(tap(R.id.itemStatusContent), 1, "详细");
        assertEquals(1, (int) AppSettings.getNotificationWeatherStyle().getValue());
        tap(R.id.itemLockScreenWeather);
        assertTrue(AppSettings.isLockScreenWeather());

        ServiceController<NotificationService> service = null;
        // Each of the three choices queues another start; running them all in order leaves the
        // last controller, whose notification reflects every choice.
        for (ServiceController<NotificationService> s = runStartedService(); s != null; s = runStartedService()) {
            service = s;
        }
        Notification n = notification();
        // Icon choice 1 gives the app icon, style 1 adds the air text "空气 56", and lock-screen
        // weather makes the notification public.
        assertEquals(R.drawable.ic_notification_app, n.getSmallIcon().getResId());
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains("空气 56"));
        assertEquals(Notification.VISIBILITY_PUBLIC, n.visibility);
        service.destroy();
    }

    /**
     * Hands the list position to choose(int) for the dialog the tap opened, then checks the item's
     * summary now shows the chosen label.
     */
    void choose(View item, int position, String shown) {
        choose(position);
        assertNotNull(find(item, shown));
    }

    @Test
    public void autoUpdateFollowsItsSwitchAndIntervalAndTheWorkerStoresNewWeather() throws Exception {
        settings();
        // Re-stores SH with timestamp 1000 so the worker's refresh must raise it past NOW.
        store(SH, false, false, 1000);
        tap(R.id.itemAutoUpdate);
        // With no interval chosen yet, the switch enqueues a 3-hour period: 3 × 3,600,000 =
        // 10,800,000 ms.
        assertEquals(3 * 3600_000L, work("auto_update").getPeriodicityInfo().getRepeatIntervalMillis());
        choose(tap(R.id.itemAutoUpdateInterval), 0, "每 1 小时");
        // Position 0 is 1 hour, 3,600,000 ms; the work is replaced under the same unique name
        // "auto_update".
        assertEquals(3600_000L, work("auto_update").getPeriodicityInfo().getRepeatIntervalMillis());
        tap(R.id.itemAutoUpdate);
        assertEquals(WorkInfo.State.CANCELLED, work("auto_update").getState());
        choose(tap(R.id.itemAutoUpdateInterval), 2, "每 6 小时");
        // Changing the interval while the switch is off leaves the work cancelled instead of
        // enqueuing it again.
        assertEquals(WorkInfo.State.CANCELLED, work("auto_update").getState());

        assertTrue(run(AutoUpdateWorker.class) instanceof ListenableWorker.Result.Success);
        // The stored SH timestamp beyond NOW shows the worker fetched fresh weather and saved it.
        io(() -> assertTrue(dao().findByCityId(SH).weather.updateTimeStamp > NOW));
    }

    @Test
    public void remindersFollowTheirSwitchStoreTheTimeAndNotify() throws Exception {
        settings();
        tap(R.id.itemMorningRemind);
        // Reminder work is unique under the worker's class name.
        assertEquals(WorkInfo.State.ENQUEUED, work(MorningReminderWorker.class.getName()).getState());
        tap(R.id.itemMorningRemindTime);
        // The time dialog is found by its fragment tag "MorningRemind".
        TimePickerDialog picker = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("MorningRemind");
        find(picker.getView(), RadialPickerLayout.class).setTime(new Timepoint(7, 5));
        // Setting the radial layout and then notifying the listener stands in for confirming the
        // dialog. Timepoint(7, 5) is stored zero-padded as "07:05".
        picker.notifyOnDateListener();
        assertEquals("07:05", AppSettings.getMorningRemindTime());
        assertNotNull(find(a.findViewById(R.id.itemMorningRemindTime), "每天 07:05 左右提醒当日天气"));
        tap(R.id.itemMorningRemind);
        assertEquals(WorkInfo.State.CANCELLED, work(MorningReminderWorker.class.getName()).getState());

        tap(R.id.itemEveningRemind);
        assertEquals(WorkInfo.State.ENQUEUED, work(EveningReminderWorker.class.getName()).getState());
        // Runs morning then evening directly, even though morning was cancelled above; the
        // notification list keeps this order, so index 0 is today's and index 1 is tomorrow's.
        for (Class<? extends ListenableWorker> c : new Class[]{MorningReminderWorker.class, EveningReminderWorker.class}) {
            run(c);
        }
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("北京 今日天气", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("北京 明日天气", all.get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void alarmAndUpdateCheckSwitchesStoreTheirFlags() {
        settings();
        // One tap each leaves both flags false, so both start on.
        tap(R.id.itemWeatherAlarm);
        tap(R.id.itemAutoCheckAppUpdate);
        assertFalse(AppSettings.isWeatherAlarmEnabled());
        assertFalse(AppSettings.isAutoCheckAppUpdate());
    }

    @Test
    public void autoLocateAsksForThePermissionThenStoresPostsAndCloses() {
        AppSettings.setAutoLocate(false);
        EventBus.getDefault().register(this);
        settings();
        tap(R.id.itemAutoLocate);
        // Without the permission the first tap only requests ACCESS_FINE_LOCATION; the flag stays
        // off and no event is posted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(AppSettings.isAutoLocate());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is granted, the same tap stores true, posts the event and closes the
        // screen.
        tap(R.id.itemAutoLocate);
        assertTrue(AppSettings.isAutoLocate());
        assertTrue(a.isFinishing());

        // Reopening replaces a; turning the switch off needs no permission and also closes the
        // screen.
        settings();
        tap(R.id.itemAutoLocate);
        assertFalse(AppSettings.isAutoLocate());
        assertTrue(a.isFinishing());
        EventBus.getDefault().unregister(this);
        // Exactly two events, in order, which confirms the permission-request tap posted none.
        assertEquals("[true, false]", locateEvents.toString());
    }

    @Test
    public void colorfulIconIsStoredAndAsksForARestart() {
        settings();
        tap(R.id.itemColorfulIcon);
        assertTrue(AppSettings.isColorfulIcon());
        // shown() looks for the restart message after the flag is stored.
        assertTrue(shown("设置成功，重新启动应用生效。"));
    }

    @Test
    public void lineTypeIsStoredShownAndSwitchesTheMainScreen() {
        store(BJ, true, false, NOW);
        // The main screen is opened first and kept, so the change has to reach an already running
        // MainActivity.
        MainActivity main = start(MainActivity.class);
        settings();
        choose(tap(R.id.itemWeatherLineType), 1, "折线");
        assertEquals(1, (int) AppSettings.getWeatherLineType().getValue());
        // Line type 1 makes the main screen's temperature line view visible.
        assertEquals(View.VISIBLE, main.mTempLineView.getVisibility());
    }

    @Test
    public void homeWallpaperIsPickedShownAndRemoved() throws Exception {
        store(BJ, true, false, NOW);
        MainActivity main = start(MainActivity.class);
        settings();
        tap(R.id.itemHomeWallpaper);
        // The tap starts an ACTION_GET_CONTENT request for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real image file is written to the cache directory and returned as the result's data
        // Uri, delivered to a with RESULT_OK.
        File image = writeImage(new File(app.getCacheDir(), "picked.png"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
        File wallpaper = wallpaperFile();
        assertTrue(wallpaper.exists());
        assertTrue(AppSettings.isCustomHomeWallpaper());
        // The picked image is copied to wallpaperFile(), the flag is set, and the live main screen
        // shows its background.
        assertEquals(View.VISIBLE, main.mBackgroundIv.getVisibility());

        // With a wallpaper set, the same item offers removal; "移除" deletes the file, clears the
        // flag and hides the main background.
        tap(R.id.itemHomeWallpaper);
        click("移除");
        assertFalse(wallpaper.exists());
        assertFalse(AppSettings.isCustomHomeWallpaper());
        assertEquals(View.GONE, main.mBackgroundIv.getVisibility());
    }

    @Test
    public void widgetColoursAreStoredOrResetAndTheWidgetsRefresh() {
        settings();
        tap(R.id.itemWidgetTextColor);
        // "继续" has to be confirmed before the colour picker fragment exists.
        click("继续");
        // onColorChanged sets the pending colour, and the positive button commits it.
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        ((ColorPickerDialog) picker).onColorChanged(0xFF112233);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0xFF112233, AppSettings.getWidgetTextColor());
        // The first recorded broadcast is APPWIDGET_UPDATE, so widgets redraw with the new colour.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Starts from a non-default background so the reset to 0x33000000 is visible.
        AppSettings.setWidgetBackgroundColor(0xFF000000);
        tap(R.id.itemWidgetBackgroundColor);
        click("恢复默认");
        assertEquals(0x33000000, AppSettings.getWidgetBackgroundColor());
    }

    @Test
    public void topBarAndEntriesOpenTheirScreens() {
        settings();
        // Clicked directly without settle(); nextStarted() checks each started screen by component
        // class name, in click order.
        a.findViewById(R.id.top_bar_right).performClick();
        assertEquals(InfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(R.id.itemDynamicWallpaper);
        assertEquals(WallpaperSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(R.id.itemWidgetEvent);
        assertEquals(WidgetEventSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
