/*
 * Moves the map container up as the plan list scrolls, giving the map a parallax effect in the
 * host activity.
 */
package app.dayplan;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.planner.ActivityViewSavePlan;

public class PlanScrollListener extends RecyclerView.OnScrollListener {
    public final ActivityViewSavePlan host;

    public PlanScrollListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // parallax: the map moves up at 60% of the list's scroll offset
        int verticalOffset = recyclerView.computeVerticalScrollOffset();
        // For example, a scroll offset of 100 px moves the map to -60 px, and an offset of 0 puts
        // it back at 0.
        host.mapContainer.setTranslationY(-verticalOffset * 0.6f);
    }
}
