/*
 * When the list stops scrolling, selects the map marker for the first fully visible item in the
 * host's map list.
 */
package app.dayplan;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.planner.ActivityViewSavePlan;

public class PlanScrollStateListener extends RecyclerView.OnScrollListener {
    public final ActivityViewSavePlan host;

    public PlanScrollStateListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) host.mapRecycler.getLayoutManager();
            // This returns RecyclerView.NO_POSITION (-1) when no item is fully visible, and that
            // value is passed to selectMarker unchanged.
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            host.mapController.selectMarker(index, false);
        }
    }
}
