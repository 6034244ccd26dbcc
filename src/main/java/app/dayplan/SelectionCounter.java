/*
 * Shows the save button labelled with the number of selected items, or hides it when the host's
 * selection is null or empty.
 */
package app.dayplan;

import android.view.View;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishListNew;
import com.zalmefen.skywards.R;

import app.listeners.OnRefreshListener;

public class SelectionCounter implements OnRefreshListener {
    public final ActivitySelectDayPlanFromWishListNew host;

    public SelectionCounter(ActivitySelectDayPlanFromWishListNew host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        if (host.selectedItems != null && host.selectedItems.size() > 0) {
            // The selection's size fills the placeholder in the format string resource, so 2
            // selected items give a label with 2.
            host.saveButton.setText(String.format(host.getString(R.string.viewDayPlanItemSelected), host.selectedItems.size()));
            host.saveButton.setVisibility(View.VISIBLE);
        } else
            host.saveButton.setVisibility(View.GONE);
    }
}
