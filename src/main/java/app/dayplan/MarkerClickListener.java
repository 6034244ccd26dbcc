/*
 * Handles taps on map markers whose tag is an Integer index. It shows the item list, focuses that
 * item on the map and scrolls the list to it.
 */
package app.dayplan;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final DayPlanMapFragment host;

    public MarkerClickListener(DayPlanMapFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag != null && tag instanceof Integer) {
            host.itemsView.setVisibility(View.VISIBLE);
            int itemIndex = Integer.valueOf(tag.toString());
            host.focusOutlet(host.map, itemIndex);
            host.itemsView.scrollToPosition(itemIndex);
        }
        // Returning false lets the map also run its default marker behaviour, such as centring on
        // the marker and showing its info window.
        return false;
    }
}
