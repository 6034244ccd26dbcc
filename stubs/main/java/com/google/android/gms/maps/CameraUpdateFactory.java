// Stand-in for Google Maps' CameraUpdateFactory (Google Maps cannot run here). A bounds update
// centres on the bounds with the zoom at which their larger span fits a 256-pixel world tile.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomBy(final float amount) {
        // Zoom is not clamped here; Google Maps keeps it within the map's minimum and maximum
        // zoom.
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // A fixed 256-pixel square stands in for the laid-out map view size that Google Maps uses.
        return newLatLngBounds(bounds, 256, 256, padding);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(from -> {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            double pixels = Math.max(1, Math.min(width, height) - 2 * padding);
            float zoom = span <= 0 ? 21 : (float) Math.min(21, Math.log(pixels * 360 / (256 * span)) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
        });
    }
}
