package app.dayplan;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that focuses the map on the first completely visible item
 * once scrolling has stopped
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final DayPlanMapFragment loader;


    public PagingScrollListener(DayPlanMapFragment loader){
        this.loader = loader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int pos = ((LinearLayoutManager) loader.itemsView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            loader.focusOutlet(loader.map, pos);
        }
    }



}
