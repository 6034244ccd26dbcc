/*
 * Refills the host's wish list adapter with loaded items and passes it the host's selection map.
 * The empty-state view is shown when the loaded list is null or empty.
 */
package app.dayplan;

import android.view.View;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishListNew;

import app.listeners.ValueHolder;

import java.util.List;

public class PlanListCallback extends ValueHolder {

    public final ActivitySelectDayPlanFromWishListNew host;

    public PlanListCallback(ActivitySelectDayPlanFromWishListNew host) {
        this.host = host;
    }

    @Override
    public void setItems(List items) {
        if (host.wishListAdapter.items != null)
            host.wishListAdapter.items.clear();
        host.wishListAdapter.notifyDataSetChanged();
        if (items != null) {
            // Assigning the field hands the adapter the host's own map object, so the adapter and
            // the host hold the same reference.
            host.wishListAdapter.selectedItems = host.selectedItems;
            host.wishListAdapter.items.addAll(items);
            host.wishListAdapter.notifyDataSetChanged();
        }
        host.noWishListView.setVisibility(items == null || items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimestamp(long timestamp) {

    }

}
