/*
 * One hourly entry: time, weather code, weather text and temperature.
 */
package dorvidor.app.pureweather.model;

public class Hour {
    /** HH:mm */
    public String time;
    public String weatherCode;
    public String weather;
    public int temp;
}
