/*
 * Opens the system live-wallpaper change screen for the given wallpaper service class of this app.
 * The context must be able to start an activity.
 */
package lib.util.android.app.ext.helper;

import android.app.WallpaperManager;
import android.content.*;

public class LiveWallpaperLauncher {

    public static void launch(Context context, Class<?> wallpaperService) {
        context.startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, wallpaperService)));
    }
}
