/*
 * Lists stored cities and lets the user pick one. A repository stream refills a shared list behind
 * the adapter. Tapping a row clears every selected flag, saves the tapped city as selected, posts
 * SelectedChangedEvent and closes the screen. Both repository chains run on the IO scheduler and
 * deliver on the main thread, and the list subscription is kept so onDestroy can dispose it.
 */
package dorvidor.app.pureweather.module;

import android.content.*;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.imhanjie.app.widget.PureTopBar;
import com.imhanjie.app.widget.recyclerview.adapter.common.*;

import common.support.app.rx.transformer.RxSchedulers;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import io.reactivex.disposables.Disposable;
import weather.app.core.data.repository.*;

import java.util.*;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends BaseActivity {

    private Disposable disposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CityListActivity.class));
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
        ((PureTopBar) findViewById(R.id.topBar)).setTitleText("城市");
        CityWeatherRepository repository = AppBootstrap.provideCityWeatherRepository();
        // The stream below refills this same list in place and then notifies the adapter it was
        // handed to, so no new adapter is ever built.
        List<CityWeather> cities = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = new CommonAdapter<CityWeather>(this, android.R.layout.simple_list_item_2, cities) {
            @Override
            public void convert(ViewHolder holder, CityWeather city) {
                holder.setText(android.R.id.text1, city.name);
                // Reads weather.realtime directly, so every listed row needs stored weather with
                // realtime present.
                holder.setText(android.R.id.text2, city.weather.realtime.temp + "° " + city.weather.realtime.weather);
                holder.itemView.setOnClickListener(v -> {
                    // The flag is set on the shown object before saving, so the posted event also
                    // carries the row with selected true.
                    city.selected = true;
                    // andThen starts save only after clearSelected completes, so only the tapped
                    // row keeps selected set; in the other order the reset would clear it again.
                    repository.clearSelected().andThen(repository.save(city)).compose(RxSchedulers.applyCompletable()).subscribe(() -> {
                        EventBus.getDefault().post(new SelectedChangedEvent(city));
                        finish();
                    });
                });
            }
        };
        ((RecyclerView) findViewById(R.id.list_rv)).setAdapter(adapter);
        // Each emission replaces the whole contents, so rows removed from the table also disappear
        // from the list.
        disposable = repository.observeAll().compose(RxSchedulers.applyObservable()).subscribe(list -> {
            cities.clear();
            cities.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops list updates once the screen is gone; the disposable was assigned in onCreate.
        disposable.dispose();
    }
}
