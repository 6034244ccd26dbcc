/*
 * Handles a marker click on the map. A marker whose tag is an Integer item position reveals the
 * item strip, highlights that marker through the fragment and scrolls the strip to the same
 * position.
 */
package app.thingstodo;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final ThingsToDoListFragment fragment;

    public MarkerClickListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag != null && tag instanceof Integer) {
            fragment.mapItemsView.setVisibility(View.VISIBLE);
            int position = Integer.valueOf(tag.toString());
            fragment.showSelectedMarker(fragment.googleMap, position);
            fragment.mapItemsView.scrollToPosition(position);
        }
        // Returning false lets the map also run its default marker behaviour, such as centring the
        // camera and opening the info window.
        return false;
    }
}
