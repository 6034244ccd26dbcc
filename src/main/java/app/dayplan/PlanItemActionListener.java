/*
 * Handles plan item events for the host. An added item keeps the screen open and saves the plan, a
 * removed item reloads the plan list, and a selected index removes that row.
 */
package app.dayplan;

import com.zalmefen.planner.ActivityViewSavePlan;

import app.listeners.ItemChangeListener;

public class PlanItemActionListener implements ItemChangeListener {
    public final ActivityViewSavePlan host;

    public PlanItemActionListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void onItemAdded(Object item) {
        host.keepOpen = true;
        host.updatePlan();
    }

    @Override
    public void onItemRemoved(Object item) {
        ActivityViewSavePlan.refreshPlanList(host);
    }

    @Override
    public void onItemUpdated(Object item) {

    }

    @Override
    public void onIndexSelected(int index) {
        // Removes the row at the index from the data and animates it out of the list before
        // updatePlanList runs.
        if (host.planItems != null)
            host.planItems.remove(index);
        host.planAdapter.notifyItemRemoved(index);
        host.updatePlanList();
    }

    @Override
    public void onItemDeleted(Object item) {

    }
}
