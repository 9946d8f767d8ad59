/*
 * Makes the status bar transparent with the window laid out beneath it, and switches between dark
 * and light status-bar icons.
 */
package support.toolkit.android.core.common.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.*;

public class StatusBarUtils {

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Clearing the light-icon flag first means a call with false undoes an earlier true; any
        // other flags already on the decor view are kept.
        int flags = (decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Dark status-bar icons exist only from Android 6.0, so on older versions the light
        // request is dropped.
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
