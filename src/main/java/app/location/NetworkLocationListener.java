/*
 * Receives network-provider fixes for LocationHelper. For a live activity, it first unregisters
 * itself from the helper's location manager and then passes the location to handleLocation, so
 * only one fix is handled. Fixes that arrive with no activity, or after the activity starts
 * finishing, are dropped, and the listener stays registered. Provider status, enable and disable
 * callbacks are ignored.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Network provider listener that stops after the first location
 */
public class NetworkLocationListener implements LocationListener {

    public final LocationHelper helper;

    public NetworkLocationListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (helper.activity != null && !helper.activity.isFinishing()) {
            if (helper.locationManager != null) {
                helper.locationManager.removeUpdates(NetworkLocationListener.this);
            }
            helper.handleLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // no-op
    }

    @Override
    public void onProviderEnabled(String provider) {
        // no-op
    }

    @Override
    public void onProviderDisabled(String provider) {
        // no-op
    }
}
