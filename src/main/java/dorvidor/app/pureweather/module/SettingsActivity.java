/*
 * Runs the app's settings screen. onCreate initializes and starts the app, opens the "app_config"
 * preferences and fills every switch and select row from AppSettings. Public handlers receive the
 * tapped View and cast it to its row type. Each handler flips or picks a value, writes it back to
 * AppSettings, and then applies it: it starts, stops or restarts NotificationService, schedules or
 * cancels workers, posts EventBus events, or refreshes widgets. Picked colors return through
 * onColorSelected, matched by dialog id 827 or 828. Wallpaper image results return through
 * onActivityResult to the HomeImageDialog kept in imageDialog.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;

import com.imhanjie.app.widget.PureTopBar;
import com.imhanjie.app.widget.dialog.PureAlertDialog;
import com.imhanjie.app.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.app.widget.settings.SettingsSelectItem;
import com.imhanjie.app.widget.settings.SettingsSwitchItem;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import common.support.app.core.util.tools.SharedPrefs;
import lib.util.android.app.ext.helper.event.EventRegistrar;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import core.app.base.widget.WidgetManager;
import weather.app.core.data.repository.AppBootstrap;

import core.app.base.init.AppInitializer;

import core.app.base.settings.AppSettings;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;
import dorvidor.app.pureweather.worker.EveningReminderWorker;
import dorvidor.app.pureweather.worker.MorningReminderWorker;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ColorPickerDialogListener so that both widget color pickers opened here report back
 * to onColorSelected with their dialog id.
 */
public class SettingsActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * Assigned from R.id.topBar by SettingsActivity_ViewBinding; onCreate attaches the right-click
     * listener to it, so it must already be bound at that point.
     */
    public PureTopBar mTopBar;

    /**
     * Created anew on each selectHomeWallpaper call and kept so onActivityResult can hand it the
     * picked image; it stays null until the wallpaper row is first used, which the null check
     * below covers.
     */
    public HomeImageDialog imageDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry an Intent are forwarded, so a cancelled or empty pick
        // is ignored; requestCode is passed through unchanged for the dialog to match against its
        // own requests.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (imageDialog != null) {
                imageDialog.handleActivityResult(requestCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventRegistrar.register(this);
        // 初始化应用
        AppInitializer.initialize();
        // 启动应用
        AppBootstrap.start();
        // 初始化设置存储帮助类
        SharedPrefs.init(getContext(), "app_config");
        // 设置各个配置项
        initSettingItems();
        // 注册顶部栏右侧点击
        mTopBar.setOnRightClickListener(view -> InfoActivity.start(getContext()));
    }

    /**
     * Each parent switch has its related rows attached with addRelatedItem before setChecked is
     * called on it, so the checked state is applied only after all its dependent rows are
     * registered.
     */
    public final void initSettingItems() {
        // 通知栏天气
        SettingsSwitchItem itemStatusWeather = findViewById(R.id.itemStatusWeather);
        SettingsSwitchItem itemLockScreenWeather = findViewById(R.id.itemLockScreenWeather);
        itemLockScreenWeather.setChecked(AppSettings.isLockScreenWeather());

        SettingsSelectItem itemStatusIcon = findViewById(R.id.itemStatusIcon);
        itemStatusIcon.setDescText(AppSettings.getNotificationSmallIcon().getName());
        SettingsSelectItem itemStatusContent = findViewById(R.id.itemStatusContent);
        itemStatusContent.setDescText(AppSettings.getNotificationWeatherStyle().getName());

        itemStatusWeather.addRelatedItem(itemLockScreenWeather);
        itemStatusWeather.addRelatedItem(itemStatusIcon);
        itemStatusWeather.addRelatedItem(itemStatusContent);
        itemStatusWeather.setChecked(AppSettings.isNotificationWeatherEnabled());

        SettingsSwitchItem itemAutoUpdate = findViewById(R.id.itemAutoUpdate);
        SettingsSelectItem itemAutoUpdateInterval = findViewById(R.id.itemAutoUpdateInterval);
        itemAutoUpdateInterval.setDescText(AppSettings.getAutoUpdateInterval().getName());
        itemAutoUpdate.addRelatedItem(itemAutoUpdateInterval);
        itemAutoUpdate.setChecked(AppSettings.isAutoUpdateEnabled());

        SettingsSwitchItem itemWeatherAlarm = findViewById(R.id.itemWeatherAlarm);
        itemWeatherAlarm.setChecked(AppSettings.isWeatherAlarmEnabled());

        SettingsSwitchItem itemMorningRemind = findViewById(R.id.itemMorningRemind);
        SettingsSelectItem itemMorningRemindTime = findViewById(R.id.itemMorningRemindTime);
        // The stored time string is shown as is inside the sentence; a stored "07:30" becomes "每天
        // 07:30 左右提醒当日天气".
        itemMorningRemindTime.setDescText("每天 " + AppSettings.getMorningRemindTime() + " 左右提醒当日天气");
        itemMorningRemind.addRelatedItem(itemMorningRemindTime);
        itemMorningRemind.setChecked(AppSettings.isMorningRemindEnabled());

        SettingsSwitchItem itemEveningRemind = findViewById(R.id.itemEveningRemind);
        SettingsSelectItem itemEveningRemindTime = findViewById(R.id.itemEveningRemindTime);
        itemEveningRemindTime.setDescText("每天 " + AppSettings.getEveningRemindTime() + " 左右提醒次日天气");
        itemEveningRemind.addRelatedItem(itemEveningRemindTime);
        itemEveningRemind.setChecked(AppSettings.isEveningRemindEnabled());

        SettingsSwitchItem itemAutoCheckAppUpdate = findViewById(R.id.itemAutoCheckAppUpdate);
        itemAutoCheckAppUpdate.setChecked(AppSettings.isAutoCheckAppUpdate());

        SettingsSwitchItem itemAutoLocate = findViewById(R.id.itemAutoLocate);
        itemAutoLocate.setChecked(AppSettings.isAutoLocate());

        SettingsSwitchItem itemColorfulIcon = findViewById(R.id.itemColorfulIcon);
        itemColorfulIcon.setChecked(AppSettings.isColorfulIcon());

        SettingsSelectItem itemWeatherLineType = findViewById(R.id.itemWeatherLineType);
        itemWeatherLineType.setDescText(AppSettings.getWeatherLineType().getName());

    }

    /**
     * 开启/关闭自动定位
     */
    public void switchAutoLocate(View view) {
        SettingsSwitchItem itemAutoLocate = (SettingsSwitchItem) view;
        // isChecked is still the state before the tap, so unchecked means the user is turning it
        // on. The row, the stored flag and the event change only inside the permission callback,
        // so a denied request leaves everything off. Both branches finish the activity after
        // posting the event.
        if (!itemAutoLocate.isChecked()) { // 开启自动定位
            // 判断定位权限
            new LocationPermissionHelper(this, this, () -> {
                // 有定位权限可开启
                itemAutoLocate.setChecked(true);
                AppSettings.setAutoLocate(true);
                EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
                finish();
            }).request();
        } else { // 关闭自动定位
            itemAutoLocate.setChecked(false);
            AppSettings.setAutoLocate(false);
            EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
            finish();
        }
    }

    /**
     * 选择通知图标
     */
    public void selectNotificationSmallIcon(View view) {
        SettingsSelectItem selectItemStatusIcon = (SettingsSelectItem) view;
        // The dialog preselects the stored icon choice. On pick it updates the row text and stores
        // the value. NotificationService is restarted only while notification weather is enabled;
        // with the feature off, the value is just stored.
        PureSingleChoiceDialog<Integer> dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitleText("状态栏图标");
        dialog.setChoiceItems(AppSettings.notificationIconChoices);
        dialog.setSelectedItem(AppSettings.getNotificationSmallIcon());
        dialog.setCancelableOutside(true);
        dialog.setOnChoiceSelectedListener((choiceDialog, choice) -> {
            selectItemStatusIcon.setDescText(choice.getName());
            AppSettings.setNotificationSmallIcon(choice.getValue());
            // 重新开启通知栏天气服务以生效
            if (AppSettings.isNotificationWeatherEnabled()) {
                NotificationService.restart(getContext());
            }
            choiceDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 选择通知栏样式
     */
    public void selectNotificationWeatherContent(View view) {
        SettingsSelectItem itemWeatherContent = (SettingsSelectItem) view;
        // Follows the same flow as selectNotificationSmallIcon, but uses the notification style
        // list and style setting.
        PureSingleChoiceDialog<Integer> dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitleText("通知栏样式");
        dialog.setChoiceItems(AppSettings.notificationStyleChoices);
        dialog.setSelectedItem(AppSettings.getNotificationWeatherStyle());
        dialog.setCancelableOutside(true);
        dialog.setOnChoiceSelectedListener((choiceDialog, choice) -> {
            itemWeatherContent.setDescText(choice.getName());
            AppSettings.setNotificationWeatherStyle(choice.getValue());
            // 重新开启通知栏天气服务以生效
            if (AppSettings.isNotificationWeatherEnabled()) {
                NotificationService.restart(getContext());
            }
            choiceDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 选择趋势图
     */
    public void selectWeatherLineType(View view) {
        SettingsSelectItem itemWeatherLineType = (SettingsSelectItem) view;
        PureSingleChoiceDialog<Integer> dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitleText("趋势图");
        dialog.setChoiceItems(AppSettings.weatherLineTypeChoices);
        dialog.setSelectedItem(AppSettings.getWeatherLineType());
        dialog.setCancelableOutside(true);
        dialog.setOnChoiceSelectedListener((choiceDialog, choice) -> {
            itemWeatherLineType.setDescText(choice.getName());
            AppSettings.setWeatherLineType(choice.getValue());
            // The event carries no payload, so subscribers have to read the new type back from
            // AppSettings.getWeatherLineType.
            EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
            choiceDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 开启/关闭通知栏天气
     */
    public void switchNotificationWeather(View view) {
        SettingsSwitchItem itemWeather = (SettingsSwitchItem) view;
        // The new state is the inverse of the row's current state. The row and the stored flag are
        // updated before the service is started or stopped.
        boolean isChecked = !itemWeather.isChecked();
        itemWeather.setChecked(isChecked);
        AppSettings.setNotificationWeatherEnabled(isChecked);
        if (isChecked) {
            NotificationService.start(getContext());
        } else {
            NotificationService.stop(getContext());
        }
    }

    public void switchAutoUpdate(View view) {
        SettingsSwitchItem itemAutoUpdate = (SettingsSwitchItem) view;
        boolean isChecked = !itemAutoUpdate.isChecked();
        itemAutoUpdate.setChecked(isChecked);
        AppSettings.setAutoUpdate(isChecked);
        if (isChecked) {
            // The interval comes from the stored choice.
            AutoUpdateWorker.schedule(getContext(), AppSettings.getAutoUpdateInterval().getValue());
        } else {
            // Turning the switch off cancels the worker but leaves the stored interval unchanged,
            // so turning it back on reuses it.
            AutoUpdateWorker.cancel(getContext());
        }
    }

    public void switchLockScreenWeather(View view) {
        SettingsSwitchItem itemLockScreenNotification = (SettingsSwitchItem) view;
        boolean isChecked = !itemLockScreenNotification.isChecked();
        itemLockScreenNotification.setChecked(isChecked);
        AppSettings.setLockScreenWeather(isChecked);
        // 重新开启通知栏天气服务以生效
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.restart(getContext());
        }
    }

    public void switchColorfulIcon(View view) {
        SettingsSwitchItem itemColorfulIcon = (SettingsSwitchItem) view;
        boolean isChecked = !itemColorfulIcon.isChecked();
        itemColorfulIcon.setChecked(isChecked);
        AppSettings.setColorfulIcon(isChecked);
        // The flag is stored before the dialog appears. The dialog cannot be dismissed from
        // outside and has no neutral button, so its one positive button is the only way to close
        // it.
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setCancelableOutside(false);
        dialog.setTitleText("提示");
        dialog.setMessageText("设置成功，重新启动应用生效。");
        dialog.setPositiveText("退出");
        dialog.setOnPositiveClickListener(alertDialog -> {
            // Ends the current process, so the stored change applies on the next start, as the
            // dialog message states.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        });
        dialog.setNeutralText(null);
        dialog.show();
    }

    @SuppressLint("CheckResult")
    public void selectHomeWallpaper(View view) {
        imageDialog = new HomeImageDialog(this);
        // A previously chosen wallpaper counts only when the custom flag is set and
        // home_wallpaper.png exists in the app's external Pictures directory. In that case the
        // dialog is shown; otherwise picking starts at once.
        File homeWallpaper = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        if (AppSettings.isCustomHomeWallpaper() && homeWallpaper.exists()) {
            imageDialog.show();
        } else {
            imageDialog.pick();
        }
    }

    public void selectAutoUpdateInterval(View view) {
        SettingsSelectItem itemAutoUpdateInterval = (SettingsSelectItem) view;
        PureSingleChoiceDialog<Integer> dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitleText("更新频率");
        dialog.setChoiceItems(AppSettings.intervalChoices);
        dialog.setSelectedItem(AppSettings.getAutoUpdateInterval());
        dialog.setCancelableOutside(true);
        dialog.setOnChoiceSelectedListener((choiceDialog, choice) -> {
            itemAutoUpdateInterval.setDescText(choice.getName());
            AppSettings.setAutoUpdateInterval(choice.getValue());
            // The worker is rescheduled with the newly chosen value, not the old one read from
            // AppSettings.
            if (AppSettings.isAutoUpdateEnabled()) {   // 仅在开启了自动更新时才需要重新调度
                AutoUpdateWorker.schedule(getContext(), choice.getValue());
            }
            choiceDialog.dismiss();
        });
        dialog.show();
    }

    public void switchAutoCheckAppUpdate(View view) {
        SettingsSwitchItem itemCheckUpdate = (SettingsSwitchItem) view;
        boolean isChecked = !itemCheckUpdate.isChecked();
        itemCheckUpdate.setChecked(isChecked);
        AppSettings.setAutoCheckAppUpdate(isChecked);
    }

    public void switchMorningRemind(View v) {
        SettingsSwitchItem itemMorningRemind = (SettingsSwitchItem) v;
        boolean isChecked = !itemMorningRemind.isChecked();
        itemMorningRemind.setChecked(isChecked);
        AppSettings.setMorningRemindEnabled(isChecked);
        if (isChecked) {
            MorningReminderWorker.schedule(getContext());
        } else {
            MorningReminderWorker.cancel(getContext());
        }
    }

    @SuppressLint("DefaultLocale")
    public void selectMorningRemind(View view) {
        SettingsSelectItem itemMorningRemindTime = (SettingsSelectItem) view;
        String remindTime = AppSettings.getMorningRemindTime();
        // The stored "HH:mm" string is split on the colon to seed the picker, and the picker runs
        // in 24-hour mode; "07:30" opens at hour 7, minute 30. A stored value without a colon
        // would make split[1] throw.
        String[] split = remindTime.split(":");
        TimePickerDialog dialog = TimePickerDialog.newInstance((v, h, m, s) -> {
            // Pads both parts to two digits, so h=7, m=5 becomes "07:05", the same form the split
            // above reads back. The worker is rescheduled only while the reminder is enabled.
            String time = String.format("%02d", h) + ":" + String.format("%02d", m);
            AppSettings.setMorningRemindTime(time);
            itemMorningRemindTime.setDescText("每天 " + time + " 左右提醒当日天气");
            if (AppSettings.isMorningRemindEnabled()) {
                MorningReminderWorker.schedule(getContext());
            }
        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]), true);
        // The title is set after show, on the instance added under the "MorningRemind" tag.
        dialog.show(getSupportFragmentManager(), "MorningRemind");
        dialog.setTitle("早间提醒时间");
    }

    public void switchEveningRemind(View view) {
        SettingsSwitchItem itemEveningRemind = (SettingsSwitchItem) view;
        boolean isChecked = !itemEveningRemind.isChecked();
        itemEveningRemind.setChecked(isChecked);
        AppSettings.setEveningRemindEnabled(isChecked);
        if (isChecked) {
            EveningReminderWorker.schedule(getContext());
        } else {
            EveningReminderWorker.cancel(getContext());
        }
    }

    @SuppressLint("DefaultLocale")
    public void selectEveningRemind(View view) {
        SettingsSelectItem itemEveningRemindTime = (SettingsSelectItem) view;
        String remindTime = AppSettings.getEveningRemindTime();
        String[] split = remindTime.split(":");
        TimePickerDialog dialog = TimePickerDialog.newInstance((v, h, m, s) -> {
            // Same formatting and rescheduling as the morning picker, but it uses the evening
            // setting, the evening worker and the "EveningRemind" tag.
            String time = String.format("%02d", h) + ":" + String.format("%02d", m);
            AppSettings.setEveningRemindTime(time);
            itemEveningRemindTime.setDescText("每天 " + time + " 左右提醒次日天气");
            if (AppSettings.isEveningRemindEnabled()) {
                EveningReminderWorker.schedule(getContext());
            }
        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]), true);
        dialog.show(getSupportFragmentManager(), "EveningRemind");
        dialog.setTitle("晚间提醒时间");
    }

    public void entranceDynamicWallpaper(View view) {
        WallpaperSettingsActivity.launchWallpaperSettings(getContext());
    }

    public void entranceWidgetEvent(View view) {
        WidgetEventSettingsActivity.launchWidgetEventSettings(getContext());
    }

    /**
     * Starts this activity from any Context, with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public void selectWidgetBackgroundColor(View v) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setMessageText("在此之前，你可以选择恢复到默认的颜色。");
        dialog.setPositiveText("继续");
        dialog.setOnPositiveClickListener(alertDialog -> {
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            // 一个界面内存在多个选择器时，需要为其指定不同的 dialog-id
            builder.setDialogId(828);
            builder.show(SettingsActivity.this);
            alertDialog.dismiss();
        });
        dialog.setNegativeText("恢复默认");
        dialog.setOnNegativeClickListener(alertDialog -> {
            AppSettings.resetWidgetBackgroundColor();
            // The reset goes through onColorSelected with the default color, so the color is
            // stored and widgets are refreshed exactly as for a picked color.
            onColorSelected(828, AppSettings.getWidgetBackgroundColor());
            alertDialog.dismiss();
        });
        dialog.show();
    }

    public void selectWidgetTextColor(View v) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setMessageText("在此之前，你可以选择恢复到默认的颜色。");
        dialog.setPositiveText("继续");
        dialog.setOnPositiveClickListener(alertDialog -> {
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            // 一个界面内存在多个选择器时，需要为其指定不同的 dialog-id
            builder.setDialogId(827);
            // The text color picker opens at the stored color and shows an alpha slider, so a
            // translucent text color can be chosen.
            builder.setColor(AppSettings.getWidgetTextColor());
            builder.setShowAlphaSlider(true);
            builder.show(SettingsActivity.this);
            alertDialog.dismiss();
        });
        dialog.setNegativeText("恢复默认");
        dialog.setOnNegativeClickListener(alertDialog -> {
            AppSettings.resetWidgetTextColor();
            onColorSelected(827, AppSettings.getWidgetTextColor());
            alertDialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The dialog id decides which color is stored: 827 is the text color and 828 is the
        // background. Any other id is ignored. Both handled cases refresh all widgets after
        // storing.
        switch (dialogId) {
            case 827:
                AppSettings.setWidgetTextColor(color);
                WidgetManager.getInstance().refreshWidgets();
                break;
            case 828:
                AppSettings.setWidgetBackgroundColor(color);
                WidgetManager.getInstance().refreshWidgets();
                break;
        }


    }

    /**
     * Required by ColorPickerDialogListener. Nothing happens on dismiss.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    public void switchWeatherAlarm(View view) {
        SettingsSwitchItem itemWeatherAlarm = (SettingsSwitchItem) view;
        boolean isChecked = !itemWeatherAlarm.isChecked();
        itemWeatherAlarm.setChecked(isChecked);
        // Only stores the flag; nothing is scheduled or posted here.
        AppSettings.setWeatherAlarmEnabled(isChecked);
    }


}
