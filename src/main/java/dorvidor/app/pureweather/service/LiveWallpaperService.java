/*
 * Live wallpaper service that paints a weather background onto each active wallpaper surface. Each
 * engine adds itself to a shared list while it lives and draws when its surface changes or becomes
 * visible. An EventBus signal redraws every engine at once and is answered with a settings event.
 * The background comes from either the latest stored weather code or a fixed wallpaper type,
 * chosen by app settings.
 */
package dorvidor.app.pureweather.service;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.weather.shared.util.WeatherUtils;
import app.weather.shared.widget.background.WeatherBackground;
import common.support.app.core.util.tools.SharedPrefs;
import core.app.base.settings.AppSettings;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;

import org.greenrobot.eventbus.*;

import java.util.*;

public class LiveWallpaperService extends WallpaperService {

    /**
     * Engines currently alive: added in the engine's onCreate and removed in its onDestroy.
     */
    private final List<WeatherEngine> engines = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the service's whole life so onMessageEvent can reach every engine.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new WeatherEngine();
    }

    /**
     * With the default thread mode, the handler runs on the poster's thread. After redrawing, it
     * posts SignToLiveWallpaperSettings as the reply.
     */
    @Subscribe
    public void onMessageEvent(SignToLiveWallpaperService event) {
        for (WeatherEngine engine : engines) {
            engine.draw();
        }
        EventBus.getDefault().post(new SignToLiveWallpaperSettings());
    }

    private class WeatherEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder holder) {
            engines.add(this);
        }

        @Override
        public void onDestroy() {
            engines.remove(this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Hidden surfaces are not redrawn; drawing resumes on the next visible callback.
            if (visible) {
                draw();
            }
        }

        void draw() {
            // When following the current weather, the code saved under key_latest_weather_code in
            // the app_config preferences is used, falling back to "d01". Otherwise the code comes
            // from the chosen wallpaper type.
            String code = AppSettings.isFollowCurrentWallpaper()
                    ? SharedPrefs.with(LiveWallpaperService.this, "app_config").getString("key_latest_weather_code", "d01")
                    : AppSettings.getWallpaperType().getValue();
            WeatherBackground bg = WeatherUtils.getWeatherBackground(LiveWallpaperService.this, code);
            SurfaceHolder holder = getSurfaceHolder();
            // The background is sized to the surface frame on every draw, so a resized surface is
            // fully covered.
            bg.setSize(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
            Canvas canvas = holder.lockCanvas();
            // lockCanvas returns null while the surface cannot be drawn; that draw is then
            // skipped.
            if (canvas != null) {
                bg.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
