package dorvidor.app.pureweather.model.locate;

/**
 * A location fix with the place it lies in.
 */
public class Location {
    private final double lat;
    private final double lng;
    private final String province;
    private final String city;
    private final String district;

    public Location(double lat, double lng, String province, String city, String district) {
        this.lat = lat;
        this.lng = lng;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The form the weather API takes as its location parameter. */
    @Override
    public String toString() {
        return lat + "," + lng;
    }
}
