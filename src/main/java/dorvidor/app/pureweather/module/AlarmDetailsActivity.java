/*
 * Shows the alarms of one city as a list. start passes the city id as the "cityId" extra. onCreate
 * looks the row up through the repository on the IO scheduler, then on the main thread fills the
 * list with one two-line item per alarm.
 */
package dorvidor.app.pureweather.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.imhanjie.app.widget.PureTopBar;
import com.imhanjie.app.widget.recyclerview.adapter.common.*;

import common.support.app.rx.transformer.RxSchedulers;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Alarm;
import io.reactivex.Observable;
import weather.app.core.data.repository.AppBootstrap;

public class AlarmDetailsActivity extends BaseActivity {

    public static void start(Activity activity, String cityId) {
        activity.startActivity(new Intent(activity, AlarmDetailsActivity.class).putExtra("cityId", cityId));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PureTopBar) findViewById(R.id.topBar)).setTitleText("预警");
        RecyclerView alarmRv = findViewById(R.id.list_rv);
        // RxJava 2 accepts no null from just or from map, so the extra must be set and the city
        // must exist; a null in either ends the stream with an error and the list stays empty.
        Observable.just(getIntent().getStringExtra("cityId"))
                .map(AppBootstrap.provideCityWeatherRepository()::findByCityId)
                .compose(RxSchedulers.applyObservable())
                .subscribe(city -> alarmRv.setAdapter(new CommonAdapter<Alarm>(this, android.R.layout.simple_list_item_2, city.weather.alarms) {
                    @Override
                    public void convert(ViewHolder holder, Alarm alarm) {
                        // The title joins type and level before the 预警 suffix; for example, type
                        // 暴雨 and level 蓝色 give 暴雨蓝色预警.
                        holder.setText(android.R.id.text1, alarm.type + alarm.level + "预警");
                        holder.setText(android.R.id.text2, alarm.content);
                    }
                }));
    }
}
