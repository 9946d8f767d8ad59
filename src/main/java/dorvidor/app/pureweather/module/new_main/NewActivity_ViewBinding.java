/*
 * Binds the main screen's views. Given a NewActivity and the root view holding its layout, the
 * constructor finds each view by id and writes it into the activity's matching public field, which
 * setupViews and updateBackground then read.
 */
package dorvidor.app.pureweather.module.new_main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.imhanjie.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

public class NewActivity_ViewBinding implements Unbinder {

    @UiThread
    public NewActivity_ViewBinding(NewActivity target, View source) {
        // Each lookup is required. The quoted text names the field in the error raised when its id
        // is missing or its view has another type. The cover view is found as a plain View, with
        // no type check.
        target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamic_weather_view, "field 'mDynamicWeatherView'", DynamicWeatherView.class);
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'mBackgroundIv'", ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", PureTopBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'mIndicatorView'", IndicatorView.class);
        target.mBackgroundCoverView = Utils.findRequiredView(source, R.id.background_cover_view, "field 'mBackgroundCoverView'");
    }

    @Override
    public void unbind() {
    }

}
