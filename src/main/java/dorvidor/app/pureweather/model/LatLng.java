/*
 * Plain holder for a latitude and longitude pair as doubles.
 */
package dorvidor.app.pureweather.model;

public class LatLng {
    public double lat;
    public double lng;
}
