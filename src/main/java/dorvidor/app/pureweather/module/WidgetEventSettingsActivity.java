/*
 * Chooses which app is stored for each of three widget hotspots: time, date and other. onCreate
 * shows each stored AppInfo name without refreshing widgets. Each select method opens a
 * PureAppListDialog. Picking an app or choosing reset stores the AppInfo in AppSettings and calls
 * updateAppItem with refresh on. That rewrites the row and refreshes every widget through
 * WidgetManager.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.imhanjie.app.widget.dialog.PureAppListDialog;
import com.imhanjie.app.widget.model.AppInfo;
import com.imhanjie.app.widget.settings.SettingsSelectItem;

import lib.util.android.app.ext.helper.event.EventRegistrar;

import core.app.base.widget.WidgetManager;
import core.app.base.settings.AppSettings;

import dorvidor.app.pureweather.R;

public class WidgetEventSettingsActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_widget_event_settings;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventRegistrar.register(this);
        // false here, so opening the screen only shows the stored names and does not refresh any
        // widget.
        updateAppItem(R.id.itemTimeApp, AppSettings.getHotspotTime().name, false);
        updateAppItem(R.id.itemDateApp, AppSettings.getHotspotDate().name, false);
        updateAppItem(R.id.itemOtherApp, AppSettings.getHotspotOther().name, false);
    }

    /**
     * 更新 AppInfo 的 Item
     *
     * @param itemId          id
     * @param name            名称
     * @param refreshControls 刷新 widget
     */
    public void updateAppItem(@IdRes int itemId, String name, boolean refreshControls) {
        SettingsSelectItem selectItem = findViewById(itemId);
        selectItem.setDescText(getString(R.string.current_item_app, name));
        if (refreshControls) {
            WidgetManager.getInstance().refreshWidgets();
        }
    }

    // 选择热点
    public void selectHotspotTime(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setResetText("恢复默认");
        // Reset stores the default AppInfo, updates the row and refreshes widgets, then dismisses
        // the dialog.
        dialog.setOnResetClickListener(dialog1 -> {
            // 选择了恢复默认
            AppInfo defaultHotspotInfo = AppSettings.getDefaultHotspotTime();
            AppSettings.setHotspotTime(defaultHotspotInfo);
            updateAppItem(R.id.itemTimeApp, defaultHotspotInfo.name, true);
            dialog1.dismiss();
        });
        // Storing and refreshing happen on every app selection.
        dialog.setOnAppSelectedListener((dialog1, info) -> {
            AppSettings.setHotspotTime(info);
            updateAppItem(R.id.itemTimeApp, info.name, true);
        });
        dialog.show();
    }

    /**
     * Same flow as selectHotspotTime, but it updates the date hotspot row and setting; reset takes
     * its default from AppSettings.getDefaultHotspot.
     */
    public void selectHotspotDate(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setResetText("恢复默认");
        dialog.setOnResetClickListener(dialog1 -> {
            // 选择了恢复默认
            AppInfo defaultHotspotInfo = AppSettings.getDefaultHotspot();
            AppSettings.setHotspotDate(defaultHotspotInfo);
            updateAppItem(R.id.itemDateApp, defaultHotspotInfo.name, true);
            dialog1.dismiss();
        });
        dialog.setOnAppSelectedListener((dialog1, info) -> {
            AppSettings.setHotspotDate(info);
            updateAppItem(R.id.itemDateApp, info.name, true);
        });
        dialog.show();
    }

    /**
     * Same flow as selectHotspotDate, applied to the "other" hotspot row and setting.
     */
    public void selectHotspotOther(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setResetText("恢复默认");
        dialog.setOnResetClickListener(dialog1 -> {
            // 选择了恢复默认
            AppInfo defaultHotspotInfo = AppSettings.getDefaultHotspot();
            AppSettings.setHotspotOther(defaultHotspotInfo);
            updateAppItem(R.id.itemOtherApp, defaultHotspotInfo.name, true);
            dialog1.dismiss();
        });
        dialog.setOnAppSelectedListener((dialog1, info) -> {
            AppSettings.setHotspotOther(info);
            updateAppItem(R.id.itemOtherApp, info.name, true);
        });
        dialog.show();
    }

    /**
     * Starts this activity from any Context, with no extras.
     */
    public static void launchWidgetEventSettings(Context context) {
        context.startActivity(new Intent(context, WidgetEventSettingsActivity.class));
    }

}
