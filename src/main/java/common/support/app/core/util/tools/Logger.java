/*
 * Writes debug-level messages to logcat under the tag "Weather".
 */
package common.support.app.core.util.tools;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.d("Weather", message);
    }
}
