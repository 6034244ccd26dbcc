/*
 * Scrolls the host's map item list to the position of a marker chosen on the map. A null adapter,
 * or an index equal to or above the adapter's item count, is ignored.
 */
package app.dayplan;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;

import app.map.MarkerManager;

public class ScrollToItemListener implements MarkerManager.OnItemSelectedListener {
    public final ActivitySelectDayPlanFromWishList host;

    public ScrollToItemListener(ActivitySelectDayPlanFromWishList host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(int index) {
        if (host.mapItemsAdapter != null && host.mapItemsAdapter.getItemCount() > index) {
            host.mapItemsRecycler.scrollToPosition(index);
        }
    }
}
