/*
 * Plain holder for one index entry: type, value and body text.
 */
package dorvidor.app.pureweather.model;

public class Index {
    public String type;
    public String value;
    public String body;
}
