/*
 * When scrolling settles, selects the marker of the first fully visible item in the host's map
 * item list, passing false as selectMarker's second argument.
 */
package app.dayplan;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final ActivitySelectDayPlanFromWishList host;

    public ScrollStateListener(ActivitySelectDayPlanFromWishList host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) host.mapItemsRecycler.getLayoutManager();
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            // The index is -1 (NO_POSITION) when no row is fully visible, and it is forwarded
            // unchanged.
            host.mapHelper.selectMarker(index, false);
        }
    }
}
