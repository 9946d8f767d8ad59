/*
 * Plain data of a located place whose equality compares only district, city and province, using
 * TextUtils.equals so that null matches null. cityId is left out, so two records of the same place
 * with different ids are equal.
 */
package dorvidor.app.pureweather.model;

import android.text.TextUtils;

/**
 * The place of the last location fix and the city id it was looked up as.
 */
public class LatestLocation {
    public String district;
    public String city;
    public String province;
    public String cityId;

    public LatestLocation(String district, String city, String province) {
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatestLocation)) {
            return false;
        }
        LatestLocation l = (LatestLocation) o;
        return TextUtils.equals(district, l.district) && TextUtils.equals(city, l.city)
                && TextUtils.equals(province, l.province);
    }

    @Override
    public int hashCode() {
        // Concatenation keeps hashCode consistent with equals; a null field becomes the text
        // "null".
        return (district + city + province).hashCode();
    }
}
