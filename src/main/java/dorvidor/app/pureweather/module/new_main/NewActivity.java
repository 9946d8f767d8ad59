/*
 * Main weather screen. It shows one WeatherFragment page per city in a ViewPager2, over an
 * animated weather background and an optional custom wallpaper. onCreate builds the presenter,
 * then setupViews wires the top-bar menus and a pager adapter that reads the presenter's city list
 * on every call, and last asks the presenter to loadData. The presenter then drives the screen
 * through the NewContract$View methods, such as updatePages after the city list changes,
 * setWeatherType and setTopBarTitle. A location fix goes from checkLocationPermission to
 * requestLocation, whose listener hands it back to presenter.onLocationChanged on the UI thread.
 */
package dorvidor.app.pureweather.module.new_main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.imhanjie.app.widget.PureTopBar;
import com.imhanjie.app.widget.dialog.PureAlertDialog;
import com.imhanjie.app.widget.dialog.PureListMenuDialog;
import com.imhanjie.app.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.app.widget.model.ChoiceMenuItem;
import com.imhanjie.app.widget.model.ListMenuItem;

import support.toolkit.android.core.common.utils.DateUtils;
import support.toolkit.android.core.common.utils.IntentUtils;
import common.support.app.core.util.tools.Logger;
import lib.common.core.ui.support.util.swipeback.SwipeBackHelper;
import lib.permission.check.PermissionHelper;

import core.app.base.settings.AppSettings;
import app.weather.shared.util.CardShareHelper;
import app.weather.shared.util.WeatherUtils;
import app.weather.shared.util.aqi.AqiInfo;
import weather.app.common.util.locate.LocationClient;
import app.weather.shared.widget.background.WeatherBackground;
import app.weather.shared.widget.background.CloudyBackground;
import app.weather.shared.widget.background.FogBackground;
import app.weather.shared.widget.background.HazeBackground;
import app.weather.shared.widget.background.OvercastBackground;
import app.weather.shared.widget.background.RainBackground;
import app.weather.shared.widget.background.SleetBackground;
import app.weather.shared.widget.background.SnowBackground;
import app.weather.shared.widget.background.ClearBackground;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewActivity extends BaseActivity implements NewContract$View {

    /**
     * These view fields are public so NewActivity_ViewBinding can assign them. They must be set
     * before setupViews runs, because it uses them at once.
     */
    public DynamicWeatherView mDynamicWeatherView;
    public ImageView mBackgroundIv;
    public View mBackgroundCoverView;

    public PureTopBar mTopBar;
    public ViewPager2 mViewPager;

    public IndicatorView mIndicatorView;

    /**
     * The adapter keeps no copy of the cities. Its count, ids and fragments all come from
     * presenter.getCities(), so that list must already hold the new cities when updatePages calls
     * notifyDataSetChanged.
     */
    public FragmentStateAdapter pagerAdapter;

    /**
     * updatePages can run many times. This flag makes sure only one page-change callback is ever
     * registered.
     */
    public boolean pageListenerAdded = false; // 是否已经添加页面切换监听回调


    public NewContract$Presenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.new_activity;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The swipe-back gesture is turned off for this activity.
        SwipeBackHelper.setSwipeBackEnable(this, false);

        // Must come before setupViews, which calls the presenter for the weather code and loadData.
        presenter = new NewPresenterImpl(this);

        setupViews();

        // Passing true means a fix is requested only if fine location is already granted. No
        // permission prompt is shown from here.
        checkLocationPermission(true);

        // 安全校验未通过时结束进程
        getWindow().getDecorView().postDelayed(() -> {
            // This runs one second after creation, on the UI thread through the decor view's
            // queue. If verify returns false, the app's own process is killed at once, without
            // finishing the activity.
            boolean success = dorvidor.app.pureweather.support.SecurityManager.getInstance().verify(getContext());
            if (!success) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkLocationPermission(boolean showPermissionDialog) {
        // When the presenter reports location as disabled, neither branch runs and no client is
        // created.
        if (!presenter.isLocationEnabled()) {
            return;
        }
        // With true, the method does nothing if the permission is missing. With false, it skips
        // the check and the caller must make sure the permission is held.
        if (showPermissionDialog) {
            if (new PermissionHelper(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    // 请求定位
    public final void requestLocation() {
        // A new client is built on each call, with this activity passed as both arguments.
        LocationClient locationClient = new ALocationClientImpl(this, this);
        locationClient.registerLocationListener(location -> {
            // The client is stopped in its first callback, so each requestLocation is meant to
            // deliver a single fix.
            locationClient.stop(); // 停止客户端
            // The fix is posted to the decor view, so the presenter always handles it on the UI
            // thread, whatever thread the callback ran on.
            getWindow().getDecorView().post(() -> presenter.onLocationChanged(location));
        });
        locationClient.start();
    }

    @SuppressLint("CheckResult")
    public final void setupViews() {
        // 去除 ViewPager2 的过度滚动
        mViewPager.getChildAt(0)
                .setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER);

        updateBackground();

        // The last saved weather code sets the animated background before any new data arrives.
        // This needs the presenter, and setWeatherType then saves the code again.
        setWeatherType(presenter.getLatestWeatherCode());

        mTopBar.setOnRightSecondaryClickListener(
                v -> CityListActivity.start(getContext()));

        mTopBar.setOnRightClickListener(v -> {
            PureListMenuDialog dialog = new PureListMenuDialog(getContext());
            dialog.addItem(new ListMenuItem("分享天气", R.drawable.ic_share_white_24dp, d -> {
                presenter.shareWeather();
                d.dismiss();
            }));
            dialog.addItem(new ListMenuItem("动态背景预览", R.drawable.ic_landscape_white_24dp, d -> {
                // Sixteen preview choices: eight background types, each in a day version (true)
                // and a night version (false). All of them are built when this menu entry is
                // tapped.
                List<ChoiceMenuItem<WeatherBackground>> items = new ArrayList<>();
                items.add(new ChoiceMenuItem<>("晴 (昼)", new ClearBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("晴 (夜)", new ClearBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("多云 (昼)", new CloudyBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("多云 (夜)", new CloudyBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("阴 (昼)", new OvercastBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("阴 (夜)", new OvercastBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("雾 (昼)", new FogBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("雾 (夜)", new FogBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("雨 (昼)", new RainBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("雨 (夜)", new RainBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("雨夹雪 (昼)", new SleetBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("雨夹雪 (夜)", new SleetBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("雪 (昼)", new SnowBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("雪 (夜)", new SnowBackground(getContext(), false)));
                items.add(new ChoiceMenuItem<>("霾 (昼)", new HazeBackground(getContext(), true)));
                items.add(new ChoiceMenuItem<>("霾 (夜)", new HazeBackground(getContext(), false)));
                PureSingleChoiceDialog<WeatherBackground> dialog2 = new PureSingleChoiceDialog<>(getContext());
                dialog2.setTitleText("预览");
                dialog2.setChoiceItems(items);
                dialog2.setOnChoiceSelectedListener((dialog1, item) -> {
                    // A preview sizes the chosen background to the view and sets the navigation
                    // bar colour. Unlike setWeatherType, it saves nothing, which is why the
                    // neutral button asks the presenter to restore the default.
                    item.getValue().setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
                    mDynamicWeatherView.setType(item.getValue());
                    getWindow().setNavigationBarColor(item.getValue().getColor());
                    dialog1.dismiss();
                });
                dialog2.setNeutralText("恢复");
                dialog2.setOnNeutralClickListener(dialog12 -> {
                    presenter.restoreDefaultPreview();
                    dialog12.dismiss();
                });
                dialog2.show();

                // The outer menu is dismissed only after the preview dialog is shown.
                d.dismiss();
            }));
            dialog.addItem(new ListMenuItem("设置", R.drawable.ic_settings_white_24dp, d -> {
                SettingsActivity.start(getContext());
                d.dismiss();
            }));
            dialog.show();
        });

        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public boolean containsItem(long itemId) {
                List<CityWeather> cities = presenter.getCities();
                for (CityWeather city : cities) {
                    if (TextUtils.equals(city.cityId, String.valueOf(itemId))) {
                        return true;
                    }
                }
                return false;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                CityWeather city = presenter
                        .getCities().get(position);
                return WeatherFragment.newInstance(city);
            }

            @Override
            public int getItemCount() {
                return presenter.getCities().size();
            }

            @Override
            public long getItemId(int position) {
                // Each cityId must parse as a long, or this throws NumberFormatException.
                return Long.parseLong(presenter
                        .getCities().get(position).cityId);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Positions from -1 to 0 belong to the page leaving to the left, which shrinks toward its
        // right edge. Positions from 0 to 1 belong to the page on the right, which shrinks toward
        // its left edge. For example, position -0.25 gives alpha 0.75 and scaleX 0.75. Pages
        // outside -1 to 1 are not touched.
        mViewPager.setPageTransformer((view, position) -> {
            if (position >= -1 && position < 0) {
                view.setAlpha(1f - Math.abs(position));
                view.setPivotX(view.getWidth());
                view.setScaleX(1 - Math.abs(position));
            } else if (position >= 0 && position <= 1) {
                view.setAlpha(1f - position);
                view.setPivotX(0);
                view.setScaleX(1 - position);
            }
        });

        // This comes last so that the adapter is attached before the presenter calls back into
        // updatePages or setCurrentItem.
        presenter.loadData();
    }

    @Override
    public void updateBackground() {
        if (AppSettings.isCustomHomeWallpaper()) {
            // The wallpaper is read from home_wallpaper.png in the app's external Pictures folder.
            // BitmapFactory.decodeFile returns null if the file can't be decoded, which leaves the
            // ImageView empty.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
            mBackgroundIv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            mBackgroundIv.setVisibility(View.VISIBLE);
            mBackgroundCoverView.setVisibility(View.VISIBLE);

            // The setting is a percentage. For example, 40 becomes an alpha of 0.4 on the dimming
            // cover.
            mBackgroundCoverView.setAlpha(AppSettings.getWallpaperCoverAlpha() / 100.f);

            // 设置导航栏半透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            mBackgroundIv.setVisibility(View.GONE);
            mBackgroundCoverView.setVisibility(View.GONE);

            // 清除导航栏半透明
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void updatePages(int count) {
        if (!pageListenerAdded) {
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    Logger.log("onPageSelected: " + position);
                    presenter.onPageSelected(position);
                }
            });
            pageListenerAdded = true;
        }
        pagerAdapter.notifyDataSetChanged();
        // The pager keeps up to three pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(3);
        // The indicator appears only for two or more pages. It is attached once and its count is
        // updated on each call. With 0 or 1 pages it is detached and made INVISIBLE, which keeps
        // its layout space.
        if (count > 1) {
            if (!mIndicatorView.isAttached()) {
                mIndicatorView.attachToViewPager(mViewPager, true);
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mIndicatorView.setCount(count);
        } else {
            mIndicatorView.detachFromViewPager(mViewPager);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTopBarTitle(String title, boolean isLocation) {
        mTopBar.setTitleText(title);
        // Passing 0 removes the location icon from the title.
        mTopBar.setTitleStartIcon(isLocation ? R.drawable.ic_location_on_gray_18dp : 0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void shareWeatherCard(CityWeather cityWeather) {
        // Builds a share card that is never shown on screen. weather_item is inflated with no
        // parent, filled with the city's current weather, added to the card, and the card is
        // shared as weather.png through the app's file provider.
        CardView cardView = CardShareHelper.createCard(this);
        LinearLayout wrapper = CardShareHelper.getContentLayout(cardView);

        Weather weather = cityWeather.weather;

        View weatherItem = LayoutInflater.from(this).inflate(R.layout.weather_item, null);

        ImageView weatherIconIv = weatherItem.findViewById(R.id.weather_icon_iv);
        weatherIconIv.setImageResource(WeatherUtils.getWeatherBackground(getContext(), weather.realtime.weatherCode).getIconRes());

        TextView cityTv = weatherItem.findViewById(R.id.city_tv);
        cityTv.setText(cityWeather.name);

        TextView tempTv = weatherItem.findViewById(R.id.temp_tv);
        tempTv.setText(weather.realtime.temp + "°");

        AqiInfo aqiLevel = WeatherUtils.getAqiInfo(weather.realtime.aqi);

        TextView weatherCodeTv = weatherItem.findViewById(R.id.weather_code_tv);
        // The label is "空气" followed by the AQI quality text picked by WeatherUtils.getAqiInfo.
        weatherCodeTv.setText("空气" + getString(aqiLevel.getQualityRes()));

        // Only the first forecast is used, for the date and the min/max temperatures. The list
        // must hold at least one entry, or get(0) throws.
        Forecast forecast = weather.forecasts.get(0);
        Date date = DateUtils.parse(forecast.date, DateUtils.FORMAT_DATE);

        TextView dateTv = weatherItem.findViewById(R.id.date_tv);
        dateTv.setText(DateUtils.format(date, DateUtils.FORMAT_DISPLAY_DATE) + "  " + DateUtils.getWeekDay(date));

        TextView weatherTv = weatherItem.findViewById(R.id.weather_tv);
        // For example, tempMin 3 and tempMax 12 give the current weather text followed by "
        // 3°/12°".
        weatherTv.setText(weather.realtime.weather + "  " + forecast.tempMin + "°/" + forecast.tempMax + "°");

        wrapper.addView(weatherItem);

        IntentUtils.shareViewAsImage(this, cardView, "pure_image", "weather.png", "dorvidor.app.pureweather.fileProvider");
    }

    @Override
    public void showDonateDialog() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        // The dialog is not dismissible, and only the positive button has a listener. That button
        // closes it and opens InfoActivity.
        dialog.setDismissible(false);
        dialog.setTitleText("打赏");
        dialog.setMessageText(getString(R.string.donate_alert_content));
        dialog.setPositiveText("好的");
        dialog.setOnPositiveClickListener(d -> {
            d.dismiss();
            InfoActivity.start(getContext());
        });
        dialog.setNegativeText("不用了");
        dialog.show();
    }

    @Override
    public void showReminderDialog() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setDismissible(false);
        dialog.setTitleText("重要提醒");
        dialog.setMessageText(getString(R.string.reminder));
        dialog.setPositiveText("我知道了");
        // The presenter hears of the acknowledgement only through this positive button. A null
        // negative text is passed.
        dialog.setOnPositiveClickListener(d -> {
            d.dismiss();
            presenter.onReminderAck();
        });
        dialog.setNegativeText(null);
        dialog.show();
    }

    @Override
    public void openCityList() {
        // 延迟 350ms 打开城市列表
        getWindow().getDecorView().postDelayed(() -> CityListActivity.start(getContext()), 350);
    }

    @Override
    public void setWeatherType(String weatherType) {
        // Maps the code to a background, sizes it to the view's current width and height, and
        // colours the navigation bar to match. It then stores the code through both presenter save
        // methods, so getLatestWeatherCode returns it on the next start.
        WeatherBackground type = WeatherUtils.getWeatherBackground(this, weatherType);
        type.setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        getWindow().setNavigationBarColor(type.getColor());
        mDynamicWeatherView.setType(type);
        presenter.saveWeatherType(weatherType);
        presenter.saveLatestWeatherCode(weatherType);
    }

    @Override
    public void showNewVersionDialog(LatestVersionInfo latestVersionInfo) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setDismissible(false);
        dialog.setTitleText("发现新版本: " + latestVersionInfo.versionName);
        dialog.setMessageText(latestVersionInfo.changelog);
        dialog.setPositiveText("立即升级");
        dialog.setOnPositiveClickListener(d -> {
            d.dismiss();
            IntentUtils.openUrl(getContext(), latestVersionInfo.downloadUrl);
        });
        dialog.show();
    }

    @Override
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll, boolean delay) {
        Logger.log("setCurrentItem(): " + position);
        // With delay set, the switch is posted to the pager's queue, so it runs after work already
        // queued, such as the layout that follows notifyDataSetChanged.
        if (delay) {
            mViewPager.post(() -> mViewPager.setCurrentItem(position, smoothScroll));
        } else {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
    }

}
