/*
 * Sets how the live wallpaper chooses its weather type: either it follows the current weather, or
 * it uses one fixed type from AppSettings.wallpaperTypeChoices. Each change is stored in
 * AppSettings, then WallpaperTypeChangedEvent and SignToLiveWallpaperService are posted on
 * EventBus. The fixed-type row is hidden whenever following is on, both at startup and after
 * toggling. The activity subscribes to SignToLiveWallpaperSettings and shows a toast when that
 * event arrives. goToSystemWallpaperSettings opens the system live-wallpaper screen for
 * LiveWallpaperService.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.imhanjie.app.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.app.widget.settings.SettingsSelectItem;
import com.imhanjie.app.widget.settings.SettingsSwitchItem;

import lib.util.android.app.ext.helper.LiveWallpaperLauncher;
import lib.util.android.app.ext.helper.event.EventRegistrar;

import core.app.base.settings.AppSettings;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperSettingsActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallpaper_settings;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onMessageEvent receive SignToLiveWallpaperSettings while this screen
        // exists.
        EventRegistrar.register(this);
        SettingsSwitchItem itemFollowWallpaper = findViewById(R.id.itemFollowWallpaper);
        itemFollowWallpaper.setChecked(AppSettings.isFollowCurrentWallpaper());
        SettingsSelectItem itemSpecType = findViewById(R.id.itemSpecType);
        itemSpecType.setDescText(AppSettings.getWallpaperType().getName());

        // Hides the fixed-type row at startup when following is on, matching what
        // switchFollowCurrent does later.
        if (AppSettings.isFollowCurrentWallpaper()) {
            findViewById(R.id.itemSpecType).setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the Toast is safe to show whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings event) {
        Toast.makeText(this, "设置的壁纸已生效，返回桌面可查看实际效果。", Toast.LENGTH_SHORT).show();
    }

    public void goToSystemWallpaperSettings(View view) {
        LiveWallpaperLauncher.launch(getContext(), LiveWallpaperService.class);
    }

    /**
     * 选择指定天气类型
     */
    public void selectSpecType(View view) {
        SettingsSelectItem itemSpecType = (SettingsSelectItem) view;
        PureSingleChoiceDialog<String> dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitleText("指定天气类型");
        dialog.setChoiceItems(AppSettings.wallpaperTypeChoices);
        dialog.setSelectedItem(AppSettings.getWallpaperType());
        dialog.setCancelableOutside(true);
        dialog.setOnChoiceSelectedListener((choiceDialog, choice) -> {
            itemSpecType.setDescText(choice.getName());
            // The row text and the stored type change before the two events are posted, so
            // subscribers that read AppSettings see the new type.
            AppSettings.setSpecWallpaperType(choice.getValue());
            EventBus.getDefault().post(new WallpaperTypeChangedEvent());
            EventBus.getDefault().post(new SignToLiveWallpaperService());
            choiceDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 开启/关闭动态壁纸跟随当前天气
     */
    public void switchFollowCurrent(View view) {
        SettingsSwitchItem itemFollowWallpaper = (SettingsSwitchItem) view;
        // The new state is the inverse of the row's state. The fixed-type row is hidden while
        // following and shown again when following is turned off.
        boolean isChecked = !itemFollowWallpaper.isChecked();
        itemFollowWallpaper.setChecked(isChecked);
        AppSettings.setFollowCurrentWallpaper(isChecked);
        if (isChecked) {
            findViewById(R.id.itemSpecType).setVisibility(View.GONE);
        } else {
            findViewById(R.id.itemSpecType).setVisibility(View.VISIBLE);
        }
        // Both events are posted in either case, because turning following on or off changes which
        // weather type the wallpaper should use.
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    /**
     * Starts this activity from any Context, with no extras.
     */
    public static void launchWallpaperSettings(Context context) {
        context.startActivity(new Intent(context, WallpaperSettingsActivity.class));
    }

}
