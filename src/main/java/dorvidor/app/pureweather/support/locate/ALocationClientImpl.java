/*
 * Location client built on the platform LocationManager. start requests network-provider fixes,
 * delivered on a private looper thread. Each fix is reverse-geocoded to its first address, and the
 * listener receives the coordinates plus admin area, locality and sub-locality. The owner's
 * ON_DESTROY stops updates and quits the thread.
 */
package dorvidor.app.pureweather.support.locate;

import android.content.Context;
import android.location.*;
import android.os.*;

import androidx.lifecycle.*;

import java.io.IOException;
import java.util.List;

import dorvidor.app.pureweather.model.locate.Location;
import weather.app.common.util.locate.LocationClient;

public class ALocationClientImpl implements LocationClient, LocationListener {

    private final Geocoder geocoder;
    private final LocationManager manager;
    /**
     * Its looper receives the location callbacks, so onLocationChanged and the listener run off
     * the main thread.
     */
    private final HandlerThread thread = new HandlerThread("locate");
    private Listener listener;

    public ALocationClientImpl(Context context, LifecycleOwner owner) {
        geocoder = new Geocoder(context);
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stop();
            }
        });
    }

    @Override
    public void registerLocationListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // The thread must be running before getLooper is used. Min time 0 and min distance 0 ask
        // for every update the provider makes. Without location permission the request throws
        // SecurityException, which is caught, so no fixes arrive.
        thread.start();
        try {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, thread.getLooper());
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void stop() {
        manager.removeUpdates(this);
        thread.quit();
    }

    /**
     * The geocoder lookup blocks this looper thread. An IOException or an empty result drops the
     * fix without notifying. The listener is called without a null check, so it must be registered
     * before start.
     */
    @Override
    public void onLocationChanged(android.location.Location fix) {
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (IOException e) {
            return;
        }
        if (addresses != null && !addresses.isEmpty()) {
            Address a = addresses.get(0);
            listener.onLocationChanged(new Location(fix.getLatitude(), fix.getLongitude(),
                    a.getAdminArea(), a.getLocality(), a.getSubLocality()));
        }
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
