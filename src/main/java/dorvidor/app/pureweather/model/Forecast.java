/*
 * One forecast day; ForecastWeatherItemViewBinder parses date and shows the day and night fields.
 */
package dorvidor.app.pureweather.model;

public class Forecast {
    /** yyyy-MM-dd */
    public String date;
    public String weatherCodeDay;
    public String weatherCodeNight;
    public String weatherDay;
    public String weatherNight;
    public int tempMax;
    public int tempMin;
    public String wd;
    public String wf;
}
