/*
 * Plain holder for one weather warning: its type, level and content text.
 */
package dorvidor.app.pureweather.model;

public class Alarm {
    public String type;
    public String level;
    public String content;
}
