// Stand-in for Play services' fused location client (Play services cannot run here), backed by
// Android's LocationManager: the last known fix of the best enabled provider, and updates from it.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private String provider() {
        for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(name)) return name;
        }
        return LocationManager.PASSIVE_PROVIDER;
    }

    /**
     * Synchronous, unlike the fused provider: the newest last-known fix over all providers at call
     * time, or a null result if none has one.
     */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String name : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(name);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return new Task<>(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        // Only the request's interval is used, with no minimum distance; its priority and other
        // settings are ignored, and the provider is chosen once: GPS if enabled, else network,
        // else passive.
        manager.requestLocationUpdates(provider(), request.getInterval(), 0, listener, looper);
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return new Task<>(null);
    }
}
