/*
 * Wraps one private SharedPreferences file with typed getters and setters, where each put applies
 * its own edit. init stores a process-wide default instance for getDefault, while with makes a new
 * wrapper on any file.
 */
package common.support.app.core.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file. {@link #init} sets the default file that AppSettings uses.
 */
public class SharedPrefs {

    /**
     * Stays null until init runs, so getDefault returns null before that.
     */
    private static SharedPrefs defaultPrefs;

    private final SharedPreferences sp;

    private SharedPrefs(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        defaultPrefs = with(context, name);
    }

    public static SharedPrefs getDefault() {
        return defaultPrefs;
    }

    public static SharedPrefs with(Context context, String name) {
        // Each call creates a new wrapper; Android caches SharedPreferences per file name within a
        // process, so wrappers on the same name see the same data.
        return new SharedPrefs(context.getApplicationContext(), name);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, and it returns no
        // success flag.
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
