/*
 * Once the map is ready, stores it on the host activity and animates the camera to the location
 * held by AppUtils at zoom level 15.
 */
package app.dayplan;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zalmefen.planner.ActivityAddACustomPlace;

import app.util.AppUtils;

public class MapReadyCallback implements OnMapReadyCallback {
    public final ActivityAddACustomPlace place;

    public MapReadyCallback(ActivityAddACustomPlace place) {
        this.place = place;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        place.googleMap = googleMap;
        if (place.googleMap != null) {
            // The coordinates arrive as strings, and Double.parseDouble throws on null or on text
            // that is not a number, so both getters must return a parsable value.
            double cameraLat = Double.parseDouble(AppUtils.getLatitude());
            double cameraLng = Double.parseDouble(AppUtils.getLongitude());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(cameraLat, cameraLng), 15);
            place.googleMap.animateCamera(cameraUpdate);
        }
    }
}
