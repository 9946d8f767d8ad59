/*
 * Binds the widgets of the main weather screen to fields of a MainActivity by looking each one up
 * by resource id inside an already inflated source view and storing it on the target. All lookups
 * happen once, in the constructor, so source must hold the full layout before this object is
 * built. Fields declared as a plain View use the untyped lookup, and every other field is also
 * cast to its widget class. No field is looked up again afterwards.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.imhanjie.app.widget.PureTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.MyMainNestedScrollView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup throws, with a message naming the field such as "field 'mTempTv'", when the id is
   * absent from source. A layout missing any one of these ids therefore cannot be bound at all,
   * and no field is ever left null.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.mMainView = Utils.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    // The typed lookup throws if the view at R.id.sheet is not a MyMainNestedScrollView, instead
    // of returning null or a wrongly typed view.
    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.sheet, "field 'mBottomSheetLayout'", MyMainNestedScrollView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", PureTopBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTempTv = Utils.findRequiredViewAsType(source, R.id.temp_tv, "field 'mTempTv'", TextView.class);
    target.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.weather_tv, "field 'mWeatherTv'", TextView.class);
    target.mTempCurveView = Utils.findRequiredViewAsType(source, R.id.temp_curve_view, "field 'mTempCurveView'", TempCurveView.class);
    target.mTempLineView = Utils.findRequiredViewAsType(source, R.id.temp_line_view, "field 'mTempLineView'", TempLineView.class);
    target.mHourWeatherView = Utils.findRequiredViewAsType(source, R.id.hour_weather_view, "field 'mHourWeatherView'", HourWeatherView.class);
    // The forecast container is kept as a plain View, since only its own generic View behaviour is
    // needed from this field.
    target.mForecastView = Utils.findRequiredView(source, R.id.forecast_view, "field 'mForecastView'");
    target.mForecastRv = Utils.findRequiredViewAsType(source, R.id.forecast_rv, "field 'mForecastRv'", RecyclerView.class);
    target.mSunView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'mSunView'", SunView.class);
    target.mAqiProgressView = Utils.findRequiredViewAsType(source, R.id.aqi_progress_view, "field 'mAqiProgressView'", HalfCircleProgressView.class);
    target.mAqiQualityTv = Utils.findRequiredViewAsType(source, R.id.aqi_quality_tv, "field 'mAqiQualityTv'", TextView.class);
    target.mAqiTipsTv = Utils.findRequiredViewAsType(source, R.id.aqi_tips_tv, "field 'mAqiTipsTv'", TextView.class);
    // The two windmill fields share a class but come from distinct ids, windmill_view_big and
    // windmill_view_small, so swapping the ids in the layout would silently swap the two fields.
    target.mWindmillBigView = Utils.findRequiredViewAsType(source, R.id.windmill_view_big, "field 'mWindmillBigView'", WindmillView.class);
    target.mWindmillSmallView = Utils.findRequiredViewAsType(source, R.id.windmill_view_small, "field 'mWindmillSmallView'", WindmillView.class);
    target.mIndexRv = Utils.findRequiredViewAsType(source, R.id.index_rv, "field 'mIndexRv'", RecyclerView.class);
    target.mAlarmFlipper = Utils.findRequiredViewAsType(source, R.id.alarm_flipper, "field 'mAlarmFlipper'", ViewFlipper.class);
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.update_time_tv, "field 'mUpdateTimeTv'", TextView.class);
    target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.degree_tv, "field 'mDegreeTv'", TextView.class);
    target.mLimitCarTv = Utils.findRequiredViewAsType(source, R.id.limit_car_tv, "field 'mLimitCarTv'", TextView.class);
    target.mWindDirectionTv = Utils.findRequiredViewAsType(source, R.id.wind_direction_tv, "field 'mWindDirectionTv'", TextView.class);
    target.mWindSpeedTv = Utils.findRequiredViewAsType(source, R.id.wind_speed_tv, "field 'mWindSpeedTv'", TextView.class);
    target.mWindForceTv = Utils.findRequiredViewAsType(source, R.id.wind_force_tv, "field 'mWindForceTv'", TextView.class);
    target.mHumidityTv = Utils.findRequiredViewAsType(source, R.id.humidity_tv, "field 'mHumidityTv'", TextView.class);
    target.mVisibilityTv = Utils.findRequiredViewAsType(source, R.id.visibility_tv, "field 'mVisibilityTv'", TextView.class);
    // The dynamic weather view and the background image are bound last, but binding order has no
    // effect because every lookup is independent.
    target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamic_weather_view, "field 'mDynamicWeatherView'", DynamicWeatherView.class);
    target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'mBackgroundIv'", ImageView.class);
  }

  /**
   * Satisfies the Unbinder contract, and its body does nothing, so the activity keeps every view
   * reference after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
