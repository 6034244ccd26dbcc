/*
 * Keeps the highlighted map marker in step with the item strip shown over the map. When scrolling
 * of that strip settles, the position of its first completely visible item is passed to the
 * fragment's showSelectedMarker.
 */
package app.thingstodo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemScrollListener extends RecyclerView.OnScrollListener {
    public final ThingsToDoListFragment fragment;

    public ItemScrollListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast requires the strip to use a LinearLayoutManager; the position is
            // RecyclerView.NO_POSITION (-1) when no item is fully visible.
            int completelyVisibleItemPosition = ((LinearLayoutManager) fragment.mapItemsView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            fragment.showSelectedMarker(fragment.googleMap, completelyVisibleItemPosition);
        }
    }
}
