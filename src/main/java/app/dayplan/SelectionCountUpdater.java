/*
 * Shows the view-plan button labelled with the number of planned items in the host's plan
 * fragment. The button is hidden when the fragment is missing or has no planned items.
 */
package app.dayplan;

import android.view.View;

import com.zalmefen.planner.ActivityBuildPlanFromListingOrMap;
import com.zalmefen.skywards.R;

import app.listeners.OnRefreshListener;

public class SelectionCountUpdater implements OnRefreshListener {
    public final ActivityBuildPlanFromListingOrMap host;

    public SelectionCountUpdater(ActivityBuildPlanFromListingOrMap host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        if (host.planFragment != null && host.planFragment.getPlannedItems() != null && host.planFragment.getPlannedItems().size() > 0) {
            // The string resource is a format pattern, so with 3 planned items the count 3 fills
            // its placeholder.
            host.viewPlanButton.setText(String.format(host.getString(R.string.viewDayPlanItemSelected), host.planFragment.getPlannedItems().size()));
            host.viewPlanButton.setVisibility(View.VISIBLE);
        } else
            host.viewPlanButton.setVisibility(View.GONE);
    }
}
