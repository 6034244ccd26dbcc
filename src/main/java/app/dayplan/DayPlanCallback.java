/*
 * Pushes loaded items into three views owned by the host activity: the category list adapter, the
 * map items adapter and the map helper that places markers. setItems rebuilds the category list
 * from scratch on every call, and setTimestamp switches between the empty-state view and the save
 * button.
 */
package app.dayplan;

import android.view.View;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;

import app.listeners.ValueHolder;

import java.util.HashMap;
import java.util.List;

public class DayPlanCallback extends ValueHolder {
    public final ActivitySelectDayPlanFromWishList host;

    public DayPlanCallback(ActivitySelectDayPlanFromWishList host) {
        this.host = host;
    }

    @Override
    public void setItems(List items) {
        if (host.categoryAdapter.items != null)
            host.categoryAdapter.items.clear();
        host.categoryAdapter.notifyDataSetChanged();
        host.categoryAdapter.addHeader();
        if (items != null) {
            // The chained assignment gives the map adapter the host's selection map itself, and
            // the same reference is then handed to the category adapter.
            HashMap<String, Object> selectedItems = host.mapItemsAdapter.wishlistSelections = host.selectedItems;
            host.categoryAdapter.setSelectedItems(selectedItems);
            host.categoryAdapter.items.addAll(items);
            host.categoryAdapter.notifyDataSetChanged();
            host.mapItemsAdapter.setItems(items);
            // The marker colour comes from the current category only when one is set, so with no
            // category the helper keeps whatever colour it already had.
            if (host.categoryItem != null)
                host.mapHelper.colorHex = host.categoryItem.getColor();
            host.mapHelper.setItems(items, host.categoryAdapter.isShowDistance());
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        // A timestamp of 0 is the only value that shows the empty-state view and hides the save
        // button; any other value does the reverse.
        if (timestamp == 0l) {
            host.noWishListView.setVisibility(View.VISIBLE);
            host.saveButton.setVisibility(View.GONE);
        } else {
            host.saveButton.setVisibility(View.VISIBLE);
            host.noWishListView.setVisibility(View.GONE);
        }
    }

}
