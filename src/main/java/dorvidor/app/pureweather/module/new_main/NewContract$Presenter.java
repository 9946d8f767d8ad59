package dorvidor.app.pureweather.module.new_main;

import com.imhanjie.app.mvp.BaseContract$Presenter;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

public interface NewContract$Presenter extends BaseContract$Presenter {

    String getLatestWeatherCode();

    /**
     * 定位位置变更
     */
    void onLocationChanged(Location location);

    /**
     * 分享天气
     */
    void shareWeather();

    /**
     * List order defines page order. The adapter reads it on every call for count, ids and
     * fragments.
     */
    List<CityWeather> getCities();

    void onPageSelected(int position);

    /**
     * 恢复预览
     */
    void restoreDefaultPreview();

    /**
     * Takes the weather code, which getLatestWeatherCode() reads back on the next start.
     */
    void saveLatestWeatherCode(String weatherCode);

    void loadData();

    void saveWeatherType(String weatherCode);

    /**
     * 重要提醒弹窗用户确认
     */
    void onReminderAck();

    /**
     * @return 是否启用定位
     */
    boolean isLocationEnabled();

}
