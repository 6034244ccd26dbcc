/*
 * Scrolls the host's map item list to the index of a marker selected on the map. Indexes at or
 * past the adapter's item count are ignored.
 */
package app.dayplan;

import com.zalmefen.planner.ActivityViewSavePlan;

import app.map.MarkerManager;

public class PlanSelectionListener implements MarkerManager.OnItemSelectedListener {
    public final ActivityViewSavePlan host;

    public PlanSelectionListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(int index) {
        if (host.mapAdapter != null && host.mapAdapter.getItemCount() > index) {
            host.mapRecycler.scrollToPosition(index);
        }
    }
}
