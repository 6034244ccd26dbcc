/*
 * Turns a click on a list pin into a selection: the marker's Integer tag, set by MarkerRefresher
 * to the item's list index, is highlighted and reported to the listener.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {

    public final MarkerManager owner;

    public MarkerClickHandler(MarkerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();

        if(tag != null && tag instanceof Integer){
            int position = Integer.valueOf(tag.toString());
            owner.selectMarker(position, false);
            // The listener must be set before any tagged pin is clicked.
            owner.listener.onItemSelected(position);
        }

        // Returning false lets the map's default click behaviour run as well.
        return false;
    }

}
