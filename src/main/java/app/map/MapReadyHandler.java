/*
 * Receives the ready GoogleMap, stores it on the shared MarkerManager, enables gestures and marker
 * clicks, then schedules the first pin refresh.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MapReadyHandler implements OnMapReadyCallback {

    public final MarkerManager owner;

    public MapReadyHandler(MarkerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        owner.map = googleMap;
        owner.mapReady = true;
        owner.map.getUiSettings().setAllGesturesEnabled(true);
        owner.map.getUiSettings().setScrollGesturesEnabled(true);
        owner.map.setOnMarkerClickListener(new MarkerClickHandler(owner));

        // Must come after the map is stored, because the refresher draws nothing while owner.map
        // is null.
        owner.scheduleRefresh();
    }

}
