/*
 * An interface for a location source: one listener registration plus start and stop calls, with
 * the nested Listener receiving Location values through onLocationChanged.
 */
package weather.app.common.util.locate;

import dorvidor.app.pureweather.model.locate.Location;

public interface LocationClient {

    void registerLocationListener(Listener listener);

    void start();

    void stop();

    interface Listener {
        void onLocationChanged(Location location);
    }
}
