/*
 * Binds one Forecast to a forecast_item row in a MultiType list. Each row shows the weekday
 * derived from the date, the day weather icon, and text whose detail depends on one expanded flag
 * shared by every row. Taps go to the listener with the row's position.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.weather.shared.util.WeatherUtils;
import com.imhanjie.app.widget.recyclerview.adapter.common.ViewHolder;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Forecast;
import me.drakeet.multitype.ItemViewBinder;
import support.toolkit.android.core.common.utils.DateUtils;

public class ForecastWeatherItemViewBinder extends ItemViewBinder<Forecast, ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, Forecast forecast, int position);
    }

    private final Context context;
    private OnItemClickListener listener;
    /**
     * One flag for all rows; onBindViewHolder reads it, so after setExpanded the rows change only
     * once they are bound again.
     */
    private boolean expanded;

    public ForecastWeatherItemViewBinder(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.forecast_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Forecast forecast) {
        holder.setText(R.id.week_tv, DateUtils.getWeekDay(DateUtils.parse(forecast.date, DateUtils.FORMAT_DATE)));
        holder.setImageResource(R.id.icon_iv, WeatherUtils.getWeatherBackground(context, forecast.weatherCodeDay).getIconRes());
        // Collapsed text: for example, 晴 with 30 and 22 gives "晴\n30°/22°". Expanded adds the
        // night weather on one line and wd joined with wf on the next.
        String text = forecast.weatherDay + "\n" + forecast.tempMax + "°/" + forecast.tempMin + "°";
        holder.setText(R.id.day_tv, expanded ? text + "\n" + forecast.weatherNight + "\n" + forecast.wd + forecast.wf : text);
        // The listener is read when the tap happens, so setOnItemClickListener must be called
        // before any row is tapped; getPosition gives the row's position at that moment.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, forecast, getPosition(holder)));
    }
}
