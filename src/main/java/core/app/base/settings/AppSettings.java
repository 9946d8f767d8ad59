/*
 * Wraps typed getters and setters around one shared SharedPrefs store, with one fixed string key
 * per setting and a default in each getter for when the key is absent. Choice settings store only
 * the chosen value and map it back to a menu item through the lists declared at the top. A stored
 * value that matches none of the items falls back to the first item. Hotspot apps and the latest
 * location are kept as Gson JSON text under their keys.
 */
package core.app.base.settings;

import android.graphics.Color;

import com.google.gson.Gson;
import com.imhanjie.app.widget.model.AppInfo;
import com.imhanjie.app.widget.model.ChoiceMenuItem;

import common.support.app.core.util.tools.SharedPrefs;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LatestLocation;

import java.util.Arrays;
import java.util.List;

/**
 * The user's settings, kept in the default SharedPrefs file.
 */
public class AppSettings {

    /**
     * Stored as 0 or 1 under key_notification_small_icon; getNotificationSmallIcon maps the stored
     * int back to one of these items, so the default 0 gives the first.
     */
    public static final List<ChoiceMenuItem<Integer>> notificationIconChoices = Arrays.asList(
            new ChoiceMenuItem<>("天气图标", 0),
            new ChoiceMenuItem<>("应用图标", 1));
    /**
     * Values 0 and 1 are stored under key_notification_style; the default 0 selects the first
     * item.
     */
    public static final List<ChoiceMenuItem<Integer>> notificationStyleChoices = Arrays.asList(
            new ChoiceMenuItem<>("简洁", 0),
            new ChoiceMenuItem<>("详细", 1));
    /** Hours between automatic updates. */
    public static final List<ChoiceMenuItem<Integer>> intervalChoices = Arrays.asList(
            new ChoiceMenuItem<>("每 1 小时", 1),
            new ChoiceMenuItem<>("每 3 小时", 3),
            new ChoiceMenuItem<>("每 6 小时", 6));
    /**
     * Values 0 and 1 are stored under key_weather_line_type; the default 0 selects the first item.
     */
    public static final List<ChoiceMenuItem<Integer>> weatherLineTypeChoices = Arrays.asList(
            new ChoiceMenuItem<>("曲线", 0),
            new ChoiceMenuItem<>("折线", 1));
    /**
     * Weather codes are stored as strings under key_wallpaper_type by setSpecWallpaperType; the
     * default "d01" is the first entry, and an unknown code also reads back as that entry.
     */
    public static final List<ChoiceMenuItem<String>> wallpaperTypeChoices = Arrays.asList(
            new ChoiceMenuItem<>("晴", "d01"),
            new ChoiceMenuItem<>("霾", "d02"),
            new ChoiceMenuItem<>("多云", "d03"),
            new ChoiceMenuItem<>("阴", "d04"),
            new ChoiceMenuItem<>("雾", "d05"),
            new ChoiceMenuItem<>("雨", "d06"),
            new ChoiceMenuItem<>("雨夹雪", "d07"),
            new ChoiceMenuItem<>("雪", "d08"));

    /**
     * Used both as the getter fallback and by resetWidgetTextColor, so a fresh install and a reset
     * give the same color.
     */
    private static final int DEFAULT_WIDGET_TEXT_COLOR = Color.WHITE;
    /**
     * An ARGB int: alpha 0x33 (51 of 255, about 20 percent) over black, shared by the getter
     * fallback and resetWidgetBackgroundColor.
     */
    private static final int DEFAULT_WIDGET_BACKGROUND_COLOR = 0x33000000;

    /**
     * Looks the store up on each call instead of caching it; App.onCreate runs SharedPrefs.init
     * before increaseLaunchCount, its first call into this class.
     */
    private static SharedPrefs prefs() {
        return SharedPrefs.getDefault();
    }

    /**
     * Boolean shorthand; each caller passes its own default, so defaults differ by key, for
     * example true for key_auto_locate and false for key_auto_update.
     */
    private static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private static void set(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    /**
     * Linear search by equals on the item value, falling back to the first item. Example: a stored
     * interval of 2 matches none of 1, 3 and 6, so the 1-hour item is returned rather than the
     * 3-hour default. A null value matches nothing. Every list declared here has at least two
     * items, so get(0) is present.
     */
    private static <T> ChoiceMenuItem<T> choice(List<ChoiceMenuItem<T>> choices, T value) {
        for (ChoiceMenuItem<T> item : choices) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return choices.get(0);
    }

    /**
     * An absent key gives defValue, otherwise the stored JSON is parsed into a new AppInfo. The
     * default argument is built by the caller even when the key exists, so getDefaultHotspot still
     * reads App.context.
     */
    private static AppInfo getApp(String key, AppInfo defValue) {
        String json = prefs().getString(key, null);
        return json == null ? defValue : new Gson().fromJson(json, AppInfo.class);
    }

    private static void setApp(String key, AppInfo info) {
        prefs().putString(key, new Gson().toJson(info));
    }

    /**
     * Counts process starts; 0 until App.onCreate has run once.
     */
    public static long getLaunchCount() {
        return prefs().getLong("key_launch_count", 0);
    }

    /**
     * Read and write are two separate calls; App.onCreate calls this once per start, so the first
     * launch moves the count from 0 to 1.
     */
    public static void increaseLaunchCount() {
        prefs().putLong("key_launch_count", getLaunchCount() + 1);
    }

    public static boolean isReminderShown() {
        return get("key_reminder_shown", false);
    }

    public static void setReminderShown(boolean shown) {
        set("key_reminder_shown", shown);
    }

    public static boolean isAutoCheckAppUpdate() {
        return get("key_auto_check_app_update", true);
    }

    public static void setAutoCheckAppUpdate(boolean enabled) {
        set("key_auto_check_app_update", enabled);
    }

    public static boolean isAutoLocate() {
        return get("key_auto_locate", true);
    }

    public static void setAutoLocate(boolean enabled) {
        set("key_auto_locate", enabled);
    }

    /**
     * Before any setLatestLocation the key is absent, getString returns null, and Gson returns
     * null for null input, so callers get null.
     */
    public static LatestLocation getLatestLocation() {
        return new Gson().fromJson(prefs().getString("key_latest_location", null), LatestLocation.class);
    }

    /**
     * The whole object is written, cityId included, even though LatestLocation.equals ignores
     * cityId.
     */
    public static void setLatestLocation(LatestLocation location) {
        prefs().putString("key_latest_location", new Gson().toJson(location));
    }

    public static boolean isNotificationWeatherEnabled() {
        return get("key_notification_weather", false);
    }

    public static void setNotificationWeatherEnabled(boolean enabled) {
        set("key_notification_weather", enabled);
    }

    public static boolean isLockScreenWeather() {
        return get("key_lock_screen_weather", false);
    }

    public static void setLockScreenWeather(boolean enabled) {
        set("key_lock_screen_weather", enabled);
    }

    /**
     * The setter stores the raw int without a range check; any value other than 0 or 1 reads back
     * as the first item.
     */
    public static ChoiceMenuItem<Integer> getNotificationSmallIcon() {
        return choice(notificationIconChoices, prefs().getInt("key_notification_small_icon", 0));
    }

    public static void setNotificationSmallIcon(int icon) {
        prefs().putInt("key_notification_small_icon", icon);
    }

    /**
     * As with the icon, unknown style ints read back as the first item.
     */
    public static ChoiceMenuItem<Integer> getNotificationWeatherStyle() {
        return choice(notificationStyleChoices, prefs().getInt("key_notification_style", 0));
    }

    public static void setNotificationWeatherStyle(int style) {
        prefs().putInt("key_notification_style", style);
    }

    public static boolean isAutoUpdateEnabled() {
        return get("key_auto_update", false);
    }

    public static void setAutoUpdate(boolean enabled) {
        set("key_auto_update", enabled);
    }

    /**
     * The default 3 selects the 3-hour item; the values are hours.
     */
    public static ChoiceMenuItem<Integer> getAutoUpdateInterval() {
        return choice(intervalChoices, prefs().getInt("key_auto_update_interval", 3));
    }

    /**
     * Any value outside 1, 3 and 6 is stored as given but reads back as the 1-hour item.
     */
    public static void setAutoUpdateInterval(int hours) {
        prefs().putInt("key_auto_update_interval", hours);
    }

    public static boolean isWeatherAlarmEnabled() {
        return get("key_weather_alarm", true);
    }

    public static void setWeatherAlarmEnabled(boolean enabled) {
        set("key_weather_alarm", enabled);
    }

    public static boolean isMorningRemindEnabled() {
        return get("key_morning_remind", false);
    }

    public static void setMorningRemindEnabled(boolean enabled) {
        set("key_morning_remind", enabled);
    }

    /**
     * Kept as "HH:mm" text with default "07:30"; the setter stores whatever string it is given.
     */
    public static String getMorningRemindTime() {
        return prefs().getString("key_morning_remind_time", "07:30");
    }

    public static void setMorningRemindTime(String time) {
        prefs().putString("key_morning_remind_time", time);
    }

    public static boolean isEveningRemindEnabled() {
        return get("key_evening_remind", false);
    }

    public static void setEveningRemindEnabled(boolean enabled) {
        set("key_evening_remind", enabled);
    }

    /**
     * Same text form as the morning time, with default "21:00".
     */
    public static String getEveningRemindTime() {
        return prefs().getString("key_evening_remind_time", "21:00");
    }

    public static void setEveningRemindTime(String time) {
        prefs().putString("key_evening_remind_time", time);
    }

    public static boolean isColorfulIcon() {
        return get("key_colorful_icon", false);
    }

    public static void setColorfulIcon(boolean enabled) {
        set("key_colorful_icon", enabled);
    }

    public static ChoiceMenuItem<Integer> getWeatherLineType() {
        return choice(weatherLineTypeChoices, prefs().getInt("key_weather_line_type", 0));
    }

    public static void setWeatherLineType(int type) {
        prefs().putInt("key_weather_line_type", type);
    }

    public static boolean isCustomHomeWallpaper() {
        return get("key_custom_home_wallpaper", false);
    }

    public static void setCustomHomeWallpaper(boolean enabled) {
        set("key_custom_home_wallpaper", enabled);
    }

    /** The cover over the home wallpaper, in percent. */
    public static int getWallpaperCoverAlpha() {
        // The default of 40 is the percentage used until a value is stored under
        // key_wallpaper_cover_alpha.
        return prefs().getInt("key_wallpaper_cover_alpha", 40);
    }

    public static boolean isFollowCurrentWallpaper() {
        return get("key_follow_current_wallpaper", true);
    }

    public static void setFollowCurrentWallpaper(boolean enabled) {
        set("key_follow_current_wallpaper", enabled);
    }

    /**
     * The default "d01" selects the first wallpaper entry.
     */
    public static ChoiceMenuItem<String> getWallpaperType() {
        return choice(wallpaperTypeChoices, prefs().getString("key_wallpaper_type", "d01"));
    }

    /**
     * Takes one of the codes in wallpaperTypeChoices; any other string is stored but reads back as
     * the first entry.
     */
    public static void setSpecWallpaperType(String weatherCode) {
        prefs().putString("key_wallpaper_type", weatherCode);
    }

    public static int getWidgetTextColor() {
        return prefs().getInt("key_widget_text_color", DEFAULT_WIDGET_TEXT_COLOR);
    }

    public static void setWidgetTextColor(int color) {
        prefs().putInt("key_widget_text_color", color);
    }

    /**
     * Writes the default explicitly rather than removing the key, so the stored value stays equal
     * to the fallback.
     */
    public static void resetWidgetTextColor() {
        setWidgetTextColor(DEFAULT_WIDGET_TEXT_COLOR);
    }

    public static int getWidgetBackgroundColor() {
        return prefs().getInt("key_widget_background_color", DEFAULT_WIDGET_BACKGROUND_COLOR);
    }

    public static void setWidgetBackgroundColor(int color) {
        prefs().putInt("key_widget_background_color", color);
    }

    public static void resetWidgetBackgroundColor() {
        setWidgetBackgroundColor(DEFAULT_WIDGET_BACKGROUND_COLOR);
    }

    /** The clock app opens from the widget's time. */
    public static AppInfo getDefaultHotspotTime() {
        return new AppInfo("时钟", "com.android.deskclock");
    }

    /** This app opens from the widget's date and other areas. */
    public static AppInfo getDefaultHotspot() {
        // Reads App.context, so it works only after App.onCreate has set that field.
        return new AppInfo(App.context.getString(R.string.app_name), App.context.getPackageName());
    }

    public static AppInfo getHotspotTime() {
        // The time area falls back to the clock app, while the date and other areas fall back to
        // this app.
        return getApp("key_hotspot_time", getDefaultHotspotTime());
    }

    public static void setHotspotTime(AppInfo info) {
        setApp("key_hotspot_time", info);
    }

    public static AppInfo getHotspotDate() {
        return getApp("key_hotspot_date", getDefaultHotspot());
    }

    public static void setHotspotDate(AppInfo info) {
        setApp("key_hotspot_date", info);
    }

    public static AppInfo getHotspotOther() {
        return getApp("key_hotspot_other", getDefaultHotspot());
    }

    public static void setHotspotOther(AppInfo info) {
        setApp("key_hotspot_other", info);
    }
}
