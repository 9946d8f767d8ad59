/*
 * Looks up each required view of the weather fragment layout by id and assigns it to the matching
 * public field of WeatherFragment, so initViews can use them. Each lookup fails with an exception
 * naming the field when the id is missing or the view has another type.
 */
package dorvidor.app.pureweather.module.new_main;

import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class WeatherFragment_ViewBinding implements Unbinder {
    public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", ViewAnimator.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
        target.mIconIv = Utils.findRequiredViewAsType(source, R.id.weather_icon_iv, "field 'mIconIv'", ImageView.class);
        target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
        target.mTempTv = Utils.findRequiredViewAsType(source, R.id.temp_tv, "field 'mTempTv'", TextView.class);
        target.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.weather_tv, "field 'mWeatherTv'", TextView.class);
        // The AQI field is bound to the view with id weather_code_tv, and the update-time field
        // below it to date_tv. Renaming either id in the layout must be matched here.
        target.mAqiTv = Utils.findRequiredViewAsType(source, R.id.weather_code_tv, "field 'mAqiTv'", TextView.class);
        target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mUpdateTimeTv'", TextView.class);
        target.mForecastRv = Utils.findRequiredViewAsType(source, R.id.forecast_rv, "field 'mForecastRv'", RecyclerView.class);
    }

    /**
     * Releases nothing; the fragment's fields keep their view references after this call.
     */
    @Override
    public void unbind() {
    }
}
