package dorvidor.app.pureweather.module.new_main;

import com.imhanjie.app.mvp.BaseContract$View;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;

public interface NewContract$View extends BaseContract$View {

    /**
     * Rereads the wallpaper settings on every call, so it can be called again after they change.
     */
    void updateBackground();

    /**
     * 检查位置权限并请求定位
     *
     * @param showPermissionDialog 为 {@code true} 时仅在已获得定位权限时定位, 否则直接定位
     */
    void checkLocationPermission(boolean showPermissionDialog);

    /**
     * 更新页面
     *
     * @param count 页面数量
     */
    void updatePages(int count);

    /**
     * 切换页面
     *
     * @param smoothScroll        是否流畅滚动
     * @param delay               {@code true} 时延后到下一次消息循环再切换
     */
    void setCurrentItem(int position, boolean smoothScroll, boolean delay);

    /**
     * 设置天气主题
     *
     * @param weatherCode 天气代码
     */
    void setWeatherType(String weatherCode);

    /**
     * @return 当前被选中的页面的索引
     */
    int getCurrentItem();

    /**
     * isLocation marks the city as the located one and shows a location icon before the title.
     */
    void setTopBarTitle(String title, boolean isLocation);

    /**
     * 分享天气卡片
     *
     * @param cityWeather 天气信息
     */
    void shareWeatherCard(CityWeather cityWeather);

    /**
     * 显示打赏弹窗
     */
    void showDonateDialog();

    /**
     * 显示重要提醒弹窗
     */
    void showReminderDialog();

    /**
     * 打开城市列表
     */
    void openCityList();

    /**
     * 显示新版本弹窗
     */
    void showNewVersionDialog(LatestVersionInfo latestVersionInfo);

}
