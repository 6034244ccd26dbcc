/*
 * Loads a saved day plan for the host activity. A loading dialog is shown when the request starts,
 * and on success the first plan in the response becomes the host's dayPlan before loadPlanData
 * renders it. Any network error closes the activity.
 */
package app.dayplan;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelDayPlanResponse;
import com.zalmefen.planner.ActivityViewSavePlan;

import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;

public class DayPlanRequestListener extends RequestCallbacks {
    public final ActivityViewSavePlan host;

    public DayPlanRequestListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // The dialog is created on first use and kept on the host, so repeated requests reuse one
        // instance.
        if (host.progressDialog == null)
            host.progressDialog = new LoadingDialog(host);
        host.progressDialog.show();
    }

    @Override
    public void requestCompleted(Object result) {
        if (host.progressDialog != null)
            host.progressDialog.dismiss();
        if (result != null && result instanceof ModelDayPlanResponse) {
            ModelDayPlanResponse response = (ModelDayPlanResponse) result;
            // A response with no data, no plan list or an empty list leaves the current plan as it
            // is and skips loadPlanData.
            if (response.getData() != null && response.getData().getPlans() != null && response.getData().getPlans().size() > 0) {
                host.dayPlan = response.getData().getPlans().get(0);
                host.loadPlanData();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        if (host.progressDialog != null)
            host.progressDialog.dismiss();
        host.finish();
    }
}
