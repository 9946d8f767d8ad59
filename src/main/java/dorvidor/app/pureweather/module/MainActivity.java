/*
 * Runs the main weather screen as the view side of a presenter contract. onCreate creates
 * PurePresenterImpl before initViews, and the presenter then calls back into showWeather,
 * showLoadError, showCityWeather and the dialog methods. initViews wires several things:
 * pull-to-refresh to presenter.refreshWeather, a top-bar menu for sharing, background preview and
 * settings, a seven-column forecast grid, a life-index list, and a bottom sheet whose slide fades
 * the main view. applyWeatherType turns a weather code into the animated background and
 * navigation-bar color and stores both. The forecast and index lists are fields shared with their
 * adapters and refilled in place.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.imhanjie.app.widget.PureTopBar;
import com.imhanjie.app.widget.dialog.PureAlertDialog;
import com.imhanjie.app.widget.dialog.PureListMenuDialog;
import com.imhanjie.app.widget.dialog.PureSingleChoiceDialog;
import com.imhanjie.app.widget.model.ChoiceMenuItem;
import com.imhanjie.app.widget.model.ListMenuItem;
import com.imhanjie.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.imhanjie.app.widget.recyclerview.adapter.common.ViewHolder;
import com.imhanjie.app.widget.recyclerview.decoration.CommonItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import common.support.app.core.util.tools.SharedPrefs;
import core.app.base.settings.AppSettings;

import app.weather.shared.util.CardShareHelper;
import app.weather.shared.util.WeatherUtils;
import app.weather.shared.util.aqi.AqiInfo;
import app.weather.shared.widget.background.WeatherBackground;
import app.weather.shared.widget.background.ClearBackground;
import app.weather.shared.widget.background.CloudyBackground;
import app.weather.shared.widget.background.OvercastBackground;
import app.weather.shared.widget.background.FogBackground;
import app.weather.shared.widget.background.RainBackground;
import app.weather.shared.widget.background.SleetBackground;
import app.weather.shared.widget.background.SnowBackground;
import app.weather.shared.widget.background.HazeBackground;
import app.weather.shared.widget.refresh.MainRefreshListener;

import jp.wasabeef.glide.transformations.BlurTransformation;
import me.drakeet.multitype.Items;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Index;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.new_main.NewActivity;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.MyMainNestedScrollView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import support.toolkit.android.core.common.utils.DateUtils;
import support.toolkit.android.core.common.utils.DensityUtils;
import support.toolkit.android.core.common.utils.IntentUtils;
import support.toolkit.android.core.common.utils.statusbar.StatusBarUtils;

/**
 * <p>
 * 主界面
 */
public class MainActivity extends BaseActivity implements PureContract$View {

    /**
     * Adapter for the forecast grid; it is created in initViews over forecastItems, so showWeather
     * only has to refill that list and notify it.
     */
    public MultiTypeAdapter multiTypeAdapter;
    /**
     * Adapter for the life-index list, bound to indexList. Its convert picks an icon by row
     * position rather than by index type.
     */
    public CommonAdapter<Index> indexAdapter;
    /**
     * Created in onCreate before initViews runs, because initViews reads the saved weather color
     * from it straight away.
     */
    public PureContract$Presenter presenter;
    /**
     * Taken from mBottomSheetLayout in initViews. onBackPressed and showNoAlarm read or change its
     * state, so neither may run before initViews.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Backing list owned by multiTypeAdapter. showWeather clears and refills this same instance,
     * because the adapter keeps the reference it was built with.
     */
    public Items forecastItems = new Items();
    /**
     * Backing list owned by indexAdapter, refilled in place by showWeather for the same reason as
     * forecastItems.
     */
    public List<Index> indexList = new ArrayList<>();
    // bind views
    public ImageView mBackgroundIv;
    public TextView mDegreeTv;
    public TextView mTempTv;
    public TextView mWeatherTv;
    public TextView mUpdateTimeTv;
    public TextView mAqiQualityTv;
    public TextView mAqiTipsTv;
    public TextView mWindDirectionTv;
    public TextView mWindSpeedTv;
    public TextView mWindForceTv;
    public TextView mHumidityTv;
    public TextView mVisibilityTv;
    public TextView mLimitCarTv;
    public PureTopBar mTopBar;
    public View mForecastView;
    public TempLineView mTempLineView;
    public HourWeatherView mHourWeatherView;
    public HalfCircleProgressView mAqiProgressView;
    public WindmillView mWindmillBigView;
    public WindmillView mWindmillSmallView;
    public SmartRefreshLayout mRefreshLayout;
    public SunView mSunView;
    public MyMainNestedScrollView mBottomSheetLayout;
    public TempCurveView mTempCurveView;
    public DynamicWeatherView mDynamicWeatherView;
    public ViewFlipper mAlarmFlipper;
    public View mMainView;
    public RecyclerView mForecastRv;
    public RecyclerView mIndexRv;

    /**
     * Shows a blurred copy of the user's saved home wallpaper when the setting is on, and
     * otherwise hides the image view. It is called from initViews and is public so it can be
     * re-run when the setting changes.
     */
    @Override
    public void refreshHomeWallpaper() {
        // 判断是否设置了主页背景
        if (AppSettings.isCustomHomeWallpaper()) {
            // The image is read from the app's external pictures directory under a fixed file
            // name; whatever writes the wallpaper must use the same name.
            File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
            // Glide decodes the file off the main thread. BlurTransformation(25, 3) blurs it with
            // radius 25 after downsampling by 3, so the background stays soft behind the text.
            Glide.with(this)
                    .load(image)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(mBackgroundIv);
            mBackgroundIv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a disabled wallpaper takes no layout space.
            mBackgroundIv.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the pull-to-refresh animation immediately. The onStateChanged listener in initViews
     * also ends it after a fixed delay even if this is never called.
     */
    @Override
    public void hideLoading() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Donation prompt. Only the positive button opens InfoActivity; the negative button just
     * closes the dialog.
     */
    @Override
    public void showRateDialog() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setDismissible(false);
        dialog.setTitleText("捐赠");
        dialog.setMessageText(getString(R.string.dialog_open_source_tips));
        dialog.setPositiveText("好的");
        dialog.setOnPositiveClickListener(_dialog -> {
            _dialog.dismiss();
            InfoActivity.start(getContext());
        });
        dialog.setNegativeText("不用了");
        dialog.show();
    }

    /**
     * Falls back to the background for the fixed code "d01". It then opens the city list after 350
     * ms so the user can choose or fix a city.
     */
    @Override
    public void showLoadError() {
        applyWeatherType("d01");
        // Posting to the decor view defers the start until the window is attached and the new
        // background has had a chance to draw.
        getWindow().getDecorView().postDelayed(() -> CityListActivity.start(getContext()), 350);
    }

    @Override
    public void showAlarmDetail(String data) {
        AlarmDetailsActivity.start(this, data);
    }

    /**
     * Resolves the code to a WeatherBackground and sizes it to the dynamic view's current width
     * and height. It then colors the navigation bar and saves that color through the presenter, so
     * initViews can restore it on the next launch before any data loads.
     */
    public final void applyWeatherType(String weatherCode) {
        WeatherBackground type = WeatherUtils.getWeatherBackground(this, weatherCode);
        type.setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        getWindow().setNavigationBarColor(type.getColor());
        mDynamicWeatherView.setType(type);
        presenter.saveLatestWeatherTypeColor(type.getColor());
        // The live wallpaper draws this code while it follows the current weather.
        SharedPrefs.with(this, "app_config").putString("key_latest_weather_code", weatherCode);
    }

    @Override
    public void onBackPressed() {
        // While the sheet is expanded or moving, back collapses it instead of leaving the screen.
        // The inner scroll view is reset to the top first, so the sheet does not reopen scrolled
        // down.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetLayout.smoothScrollTo(0, 0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters: the status bar mode is set first, then the presenter is created, then
     * initViews, which dereferences the presenter and all bound view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(this, false);
        presenter = new PurePresenterImpl(this);
        initViews();
        // 延迟 1 秒进行校验，失败则结束进程
        getWindow().getDecorView().postDelayed(() -> {
            if (!dorvidor.app.pureweather.support.SecurityManager.getInstance().verify(getContext())) {
                // invalid
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Builds all listeners and adapters once per activity instance. The order matters: the
     * bottomSheetBehavior field used by the peek-height runnable is assigned further down, which
     * works only because that runnable is posted and runs after this method returns.
     */
    public final void initViews() {

        refreshHomeWallpaper();

        // Zero is treated as "no color saved yet", so the default navigation-bar color is kept
        // until a weather type has been applied once.
        int weatherColor = presenter.getLatestWeatherTypeColor();
        if (weatherColor != 0) {
            getWindow().setNavigationBarColor(weatherColor);
        }

        // MainRefreshListener serves as the pull-down header view of the refresh layout.
        mRefreshLayout.setRefreshHeader(new MainRefreshListener(this));

        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The only place a user-driven refresh starts; the string argument tells the
                // presenter where the request came from.
                presenter.refreshWeather("onRefresh");
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Closes the header on a timer whatever the presenter does: 300 ms after returning
                // to None and 1000 ms after entering Refreshing. As a result, a slow or failed
                // load never leaves the spinner stuck.
                switch (newState) {
                    case None:
                        mRefreshLayout.finishRefresh(300);
                        break;
                    case Refreshing:
                        mRefreshLayout.finishRefresh(1000);
                        break;
                    default:
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }
        });
        // The secondary right icon opens NewActivity directly, without going through the
        // presenter.
        mTopBar.setOnRightSecondaryClickListener(v -> startActivity(new Intent(getContext(), NewActivity.class)));
        mTopBar.setOnRightClickListener(v -> {
            PureListMenuDialog dialog = new PureListMenuDialog(getContext());
            // Sharing goes through the presenter. The presenter calls showCityWeather back with
            // the current city data, if it has any.
            dialog.addItem(new ListMenuItem("分享天气", R.drawable.d_1_01_clear, _dialog -> {
                presenter.showCityWeather();
                _dialog.dismiss();
            }));
            // Background preview: each of the sixteen choices pairs a label with a
            // WeatherBackground for day (true) or night (false). All sixteen are built each time
            // the menu item is tapped.
            dialog.addItem(new ListMenuItem("动态背景预览", R.drawable.d_1_02_haze, _dialog -> {
                List<ChoiceMenuItem<WeatherBackground>> choices = new ArrayList<>();
                choices.add(new ChoiceMenuItem<>("晴 (昼)", new ClearBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("晴 (夜)", new ClearBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("多云 (昼)", new CloudyBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("多云 (夜)", new CloudyBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("阴 (昼)", new OvercastBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("阴 (夜)", new OvercastBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("雾 (昼)", new FogBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("雾 (夜)", new FogBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("雨 (昼)", new RainBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("雨 (夜)", new RainBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("雨夹雪 (昼)", new SleetBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("雨夹雪 (夜)", new SleetBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("雪 (昼)", new SnowBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("雪 (夜)", new SnowBackground(getContext(), false)));
                choices.add(new ChoiceMenuItem<>("霾 (昼)", new HazeBackground(getContext(), true)));
                choices.add(new ChoiceMenuItem<>("霾 (夜)", new HazeBackground(getContext(), false)));
                PureSingleChoiceDialog<WeatherBackground> choiceDialog = new PureSingleChoiceDialog<>(getContext());
                choiceDialog.setTitleText("预览");
                choiceDialog.setChoiceItems(choices);
                // A picked preview changes only the view and the navigation bar. It does not call
                // applyWeatherType, so nothing is saved and the stored color and code stay as they
                // were.
                choiceDialog.setOnChoiceSelectedListener((choiceDialog1, item) -> {
                    item.getValue().setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
                    mDynamicWeatherView.setType(item.getValue());
                    getWindow().setNavigationBarColor(item.getValue().getColor());
                    choiceDialog1.dismiss();
                });
                choiceDialog.setNeutralText("恢复");
                // The neutral "restore" button re-applies the current city's real weather code,
                // which also saves it again. With no city weather loaded, the button only closes
                // the dialog.
                choiceDialog.setOnNeutralClickListener(choiceDialog1 -> {
                    if (presenter.getCityWeather() != null) {
                        applyWeatherType(presenter.getCityWeather().weather.realtime.weatherCode);
                    }
                    choiceDialog1.dismiss();
                });
                choiceDialog.show();
                _dialog.dismiss();
            }));
            dialog.addItem(new ListMenuItem("设置", R.drawable.ic_settings, _dialog -> {
                SettingsActivity.start(getContext());
                _dialog.dismiss();
            }));
            dialog.show();
        });

        // Posted so that it runs after layout, when mForecastView has a real bottom edge. The
        // collapsed sheet then peeks exactly down to the end of the forecast header.
        mForecastView.post(() -> bottomSheetBehavior.setPeekHeight(mForecastView.getBottom()));
        // list
        mForecastRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        multiTypeAdapter = new MultiTypeAdapter(forecastItems);
        ForecastWeatherItemViewBinder forecastWeatherViewBinder = new ForecastWeatherItemViewBinder(getContext());
        multiTypeAdapter.register(Forecast.class, forecastWeatherViewBinder);
        // Expansion is one flag on the shared binder, not per item. Tapping any day toggles every
        // day, and all rows are rebound so each one reads the new flag.
        forecastWeatherViewBinder.setOnItemClickListener((holder, forecast, position) -> {
            forecastWeatherViewBinder.setExpanded(!forecastWeatherViewBinder.isExpanded());
            multiTypeAdapter.notifyItemRangeChanged(0, forecastItems.size());
        });
        mForecastRv.setAdapter(multiTypeAdapter);
        // indexlist
        mIndexRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider of 2 px in the stroke color, inset 67 dp on the left, which appears to line up
        // with the text after each row's icon.
        mIndexRv.addItemDecoration(new CommonItemDecoration(getContext(), getColorCompat(R.color.colorStroke), 2, (int) DensityUtils.dp2px(67), 0));
        indexAdapter = new CommonAdapter<Index>(getContext(), R.layout.index_item, indexList) {
            @Override
            public void convert(ViewHolder holder, Index index) {
                holder.setText(R.id.idx_menu_item_lbl, index.type);
                holder.setText(R.id.idx_menu_item_val, index.value);
                holder.setText(R.id.idx_menu_item_desc, index.body);
                // Icons follow adapter position 0 to 5, so they match only if the presenter
                // delivers indexes in that fixed order. Rows past position 5 get no icon set here.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_travel);
                        break;
                    case 1:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_sports);
                        break;
                    case 2:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_comfort);
                        break;
                    case 3:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_cloth);
                        break;
                    case 4:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_cw);
                        break;
                    case 5:
                        holder.setImageResource(R.id.idx_menu_item_ic, R.drawable.ic_idx_pa);
                        break;
                }

            }
        };
        mIndexRv.setAdapter(indexAdapter);

        // bottom sheet
        mForecastView.getBackground().setAlpha(0);
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
        mBottomSheetLayout.setBehavior(bottomSheetBehavior);
        // Starts collapsed, so the peek height set above decides what is visible on launch.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            // slideOffset runs from 0 (collapsed) to 1 (expanded). At 0.5 the main view has alpha
            // 0.5 and scale 0.95, the header background alpha is 127, and the side margins are 8
            // dp converted to pixels.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                mMainView.setAlpha(1 - slideOffset);
                float mainScale = 1 - 0.1f * slideOffset;
                mMainView.setScaleX(mainScale);
                mMainView.setScaleY(mainScale);
                mForecastView.getBackground().setAlpha((int) (255 * slideOffset));
                // The margins are rewritten and set back each frame so the header narrows from
                // full width to 16 dp insets as the sheet opens.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
                lp.leftMargin = lp.rightMargin = (int) DensityUtils.dp2px(16f * slideOffset);
                mForecastView.setLayoutParams(lp);
            }
        });
        // Tapping the alarm ticker lets the presenter decide whether to open alarm details or fall
        // back to showNoAlarm.
        mAlarmFlipper.setOnClickListener(v -> presenter.showAlarms());
    }

    /**
     * With no alarm to show, the sheet is expanded instead, revealing the detailed data.
     */
    @Override
    public void showNoAlarm() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * One-time notice about where the data comes from. It has only a positive button, and the
     * presenter records acknowledgeIntro only after that button is pressed.
     */
    @Override
    public void showGuide() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setDismissible(false);
        dialog.setTitleText("重要提醒");
        dialog.setMessageText(getString(R.string.dialog_data_come_from));
        dialog.setPositiveText("我知道了");
        dialog.setOnPositiveClickListener(_dialog -> {
            _dialog.dismiss();
            presenter.acknowledgeIntro();
        });
        dialog.setNegativeText(null);
        dialog.show();
    }

    /**
     * Builds an off-screen share card and sends it as an image. It requires at least one forecast,
     * because the date and min/max line come from forecasts.get(0), not from realtime data.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showCityWeather(CityWeather cityWeather) {
        CardView cardView = CardShareHelper.createCard(this);
        LinearLayout mainLayout = CardShareHelper.getContentLayout(cardView);
        Weather weather = cityWeather.weather;
        // Inflated without a parent; the card's content layout adds it below, so its root layout
        // params come from that layout.
        View elementView = LayoutInflater.from(this).inflate(R.layout.layout_city_weather_card, null);
        ((ImageView) elementView.findViewById(R.id.iv_weather_icon)).setImageResource(WeatherUtils.getWeatherBackground(getContext(), weather.realtime.weatherCode).getIconRes());
        ((TextView) elementView.findViewById(R.id.tv_city_name)).setText(cityWeather.name);
        ((TextView) elementView.findViewById(R.id.tv_temp)).setText(weather.realtime.temp + "°");
        AqiInfo aqiInfo = WeatherUtils.getAqiInfo(weather.realtime.aqi);
        ((TextView) elementView.findViewById(R.id.tv_aqi)).setText("空气" + getString(aqiInfo.getQualityRes()));
        Forecast forecast = weather.forecasts.get(0);
        // The forecast date string is parsed with FORMAT_DATE and shown with FORMAT_DISPLAY_DATE
        // plus the weekday name.
        Date forecastDate = DateUtils.parse(forecast.date, DateUtils.FORMAT_DATE);
        ((TextView) elementView.findViewById(R.id.tv_date)).setText(DateUtils.format(forecastDate, DateUtils.FORMAT_DISPLAY_DATE) + "  " + DateUtils.getWeekDay(forecastDate));
        ((TextView) elementView.findViewById(R.id.tv_weather_summary)).setText(weather.realtime.weather + "  " + forecast.tempMin + "°/" + forecast.tempMax + "°");
        mainLayout.addView(elementView);
        // The image is written as weather.png under "pure_image" and shared through this
        // FileProvider authority. The authority string must match the provider declared for the
        // app.
        IntentUtils.shareViewAsImage(this, cardView, "pure_image", "weather.png",
                "dorvidor.app.pureweather.fileProvider");
    }

    /**
     * Fills every section of the screen from one Weather object. The background is re-applied only
     * when refreshUI is true, so a caller can update the numbers without restarting the animated
     * background.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showWeather(Weather weather, boolean refreshUI) {
        mTopBar.setTitleText(weather.name);
        // The sheet and degree sign become visible only once data arrives.
        mBottomSheetLayout.setVisibility(View.VISIBLE);
        mDegreeTv.setVisibility(View.VISIBLE);
        if (refreshUI) {
            applyWeatherType(weather.realtime.weatherCode);
        }
        // 实时天气
        mTempTv.setText(String.valueOf(weather.realtime.temp));
        mWeatherTv.setText(weather.realtime.weather);
        // The update text is the relative time of updateTimeStamp in milliseconds, followed by
        // "更新".
        mUpdateTimeTv.setText(DateUtils.friendlyTime(new Date(weather.updateTimeStamp)) + "更新");
        // 预报
        mTempCurveView.setForecastDataList(weather.forecasts);
        mTempCurveView.refresh();
        mTempLineView.setForecastDataList(weather.forecasts);
        mTempLineView.refresh();
        // 预报列表
        forecastItems.clear();
        // Refilled in place so the adapter's backing list stays the same object;
        // notifyDataSetChanged then rebinds all cells.
        forecastItems.addAll(weather.forecasts);
        multiTypeAdapter.notifyDataSetChanged();
        // 小时天气
        mHourWeatherView.setHourDataList(weather.hours);
        mHourWeatherView.refresh();
        // 日出日落
        mSunView.setSunTime(weather.sunrise, weather.sunset);
        mSunView.refresh();
        // 空气质量
        AqiInfo aqiInfo = WeatherUtils.getAqiInfo(weather.realtime.aqi);
        mAqiQualityTv.setText(aqiInfo.getQualityRes());
        mAqiTipsTv.setText(aqiInfo.getTips());
        // The gauge scale is fixed at 500. An AQI of 125, for example, fills a quarter of it, and
        // the two colors come from the AQI band.
        mAqiProgressView.setMaxValue(500);
        mAqiProgressView.setValue(weather.realtime.aqi);
        mAqiProgressView.setFirstColor(getColorCompat(aqiInfo.getFirstColorRes()));
        mAqiProgressView.setSecondColor(getColorCompat(aqiInfo.getSecondColorRes()));
        mAqiProgressView.refresh();
        // 风速
        mWindmillBigView.setWindLevel(WeatherUtils.getWindLevel(weather.realtime.wf));
        mWindmillSmallView.setWindLevel(WeatherUtils.getWindLevel(weather.realtime.wf));
        // 风向、风速、风力等级
        mWindDirectionTv.setText(weather.realtime.wd);
        mWindSpeedTv.setText(weather.realtime.ws);
        mWindForceTv.setText(weather.realtime.wf);
        // 湿度
        mHumidityTv.setText(weather.realtime.hum);
        mVisibilityTv.setText(weather.realtime.visibility);
        // 生活指数
        indexList.clear();
        indexList.addAll(weather.indexs);
        indexAdapter.notifyDataSetChanged();
        // 限行
        if (!TextUtils.isEmpty(weather.realtime.limitNumber)) {
            mLimitCarTv.setVisibility(View.VISIBLE);
            if (weather.realtime.limitNumber.startsWith("不")) {
                mLimitCarTv.setText(weather.realtime.limitNumber);
            } else {
                mLimitCarTv.setText("限行" + weather.realtime.limitNumber);
            }
        } else {
            mLimitCarTv.setVisibility(View.INVISIBLE);
        }
        // 预警, 空气质量
        if (weather.alarms.isEmpty() && weather.realtime.aqi <= 0) {
            mAlarmFlipper.setVisibility(View.INVISIBLE);
        } else {
            mAlarmFlipper.setVisibility(View.VISIBLE);
            // Old children are removed first, so repeated calls do not pile up duplicate lines.
            mAlarmFlipper.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (Alarm alarm : weather.alarms) {
                TextView tv = (TextView) inflater.inflate(R.layout.alert_layout, mAlarmFlipper, false);
                tv.setText(alarm.type + alarm.level + "预警");
                mAlarmFlipper.addView(tv);
            }
            if (weather.realtime.aqi > 0) {
                TextView tv = (TextView) inflater.inflate(R.layout.alert_layout, mAlarmFlipper, false);
                tv.setText("空气" + getString(aqiInfo.getQualityRes()));
                mAlarmFlipper.addView(tv);
            }
            // Flipping only makes sense with two or more lines. Two alarms and an AQI of 80 give
            // three children and start flipping; a single child stops it.
            if (mAlarmFlipper.getChildCount() > 1) {
                mAlarmFlipper.startFlipping();
            } else {
                mAlarmFlipper.stopFlipping();
            }
        }
    }

    @Override
    public void setWeatherLineType(boolean isCurve) {
        mTempCurveView.setVisibility(isCurve ? View.VISIBLE : View.INVISIBLE);
        mTempLineView.setVisibility(isCurve ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Alternates the slot between the weather text and the update time on the parity of the value
     * passed in. An even value shows the weather and an odd value shows the update time, so a
     * ticking counter makes them take turns.
     */
    @Override
    public void showUpdateTime(Long time) {
        if(time%2==0){
            mUpdateTimeTv.setVisibility(View.INVISIBLE);
            mWeatherTv.setVisibility(View.VISIBLE);
        }else {
            mWeatherTv.setVisibility(View.INVISIBLE);
            mUpdateTimeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the new version name and changelog. The positive button opens vInfo.downloadUrl
     * through IntentUtils.openUrl.
     */
    @Override
    public void showVersionUpdate(LatestVersionInfo vInfo) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setDismissible(false);
        dialog.setTitleText("发现新版本: " + vInfo.versionName);
        dialog.setMessageText(vInfo.changelog);
        dialog.setPositiveText("立即升级");
        dialog.setOnPositiveClickListener(_dialog -> {
            _dialog.dismiss();
            IntentUtils.openUrl(getContext(), vInfo.downloadUrl);
        });
        dialog.show();
    }

    /**
     * The base activity inflates this layout. The bound view fields above refer to views inside
     * it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }
}
