/*
 * Displays one city's current weather and forecast list inside a swipe-to-refresh page, acting as
 * the view side of a presenter. newInstance packs the city into the arguments as JSON. initViews
 * then creates the presenter, wires refresh and the forecast adapter, and hands the decoded city
 * to the presenter, which calls back into the show methods. A ViewAnimator switches between the
 * weather content (child 0) and a text message (child 1).
 */
package dorvidor.app.pureweather.module.new_main;

import android.os.Bundle;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import app.weather.shared.util.WeatherUtils;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.*;
import dorvidor.app.pureweather.module.ForecastWeatherItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import support.toolkit.android.core.common.utils.DateUtils;

import java.util.Date;

public class WeatherFragment extends BaseFragment implements WeatherContract$View {

    public SwipeRefreshLayout mRefreshLayout;
    public ViewAnimator mContentView;
    public TextView mEmptyTv;
    public ImageView mIconIv;
    public TextView mCityTv;
    public TextView mTempTv;
    public TextView mWeatherTv;
    public TextView mAqiTv;
    public TextView mUpdateTimeTv;
    public RecyclerView mForecastRv;

    /**
     * Holds Forecast items and renders them with the binder registered in initViews.
     */
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public WeatherContract$Presenter presenter;

    /**
     * The city travels as a JSON string under the "city" key, so it can be rebuilt from the
     * arguments, for example after the fragment is recreated.
     */
    public static WeatherFragment newInstance(CityWeather cityWeather) {
        Bundle args = new Bundle();
        args.putString("city", new Gson().toJson(cityWeather));
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    public void initViews() {
        // Once a presenter exists, later calls return early, so listeners, binder and the initial
        // load are set up only once per fragment instance.
        if (presenter != null) {
            return;
        }
        presenter = new WeatherPresenterImpl(this);
        mRefreshLayout.setOnRefreshListener(presenter::onRefresh);
        ForecastWeatherItemViewBinder binder = new ForecastWeatherItemViewBinder(getContext());
        // A click on any row flips one shared expanded flag on the binder and redraws the whole
        // list, so all forecast rows expand or collapse together.
        binder.setOnItemClickListener((holder, forecast, position) -> {
            binder.setExpanded(!binder.isExpanded());
            adapter.notifyDataSetChanged();
        });
        adapter.register(Forecast.class, binder);
        mForecastRv.setAdapter(adapter);
        presenter.loadCityWeather(new Gson().fromJson(requireArguments().getString("city"), CityWeather.class));
    }

    @Override
    public void showNoCity() {
        showText("没有城市");
    }

    @Override
    public void showEmptyView() {
        showText("暂无天气数据");
    }

    private void showText(String text) {
        // Child 1 is the message page; showCityWeather switches back to child 0.
        mContentView.setDisplayedChild(1);
        mEmptyTv.setText(text);
    }

    @Override
    public void showCityName(String cityName) {
        mCityTv.setText(cityName);
    }

    @Override
    public void showWeatherBackground(String weatherCode) {
        // Only a resumed fragment changes the host's background, so fragments that are not resumed
        // do not override it. The host activity must implement NewContract$View, or the cast
        // throws.
        if (isResumed()) {
            ((NewContract$View) requireActivity()).setWeatherType(weatherCode);
        }
    }

    @Override
    public void showCityWeather(CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        mContentView.setDisplayedChild(0);
        mIconIv.setImageResource(WeatherUtils.getWeatherBackground(getContext(), weather.realtime.weatherCode).getIconRes());
        mTempTv.setText(weather.realtime.temp + "°");
        mWeatherTv.setText(weather.realtime.weather);
        // The AQI number is mapped to a quality string resource and shown after a fixed label.
        mAqiTv.setText("空气" + getString(WeatherUtils.getAqiInfo(weather.realtime.aqi).getQualityRes()));
        showUpdateTime(weather.updateTimeStamp);
        adapter.setItems(weather.forecasts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showUpdateTime(Long time) {
        // Relative time text followed by a fixed suffix. The presenter calls this again every
        // minute so the text stays current.
        mUpdateTimeTv.setText(DateUtils.friendlyTime(new Date(time)) + "更新");
    }
}
