package app.destinations.selection;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.models.ModelErrorResponce;

import app.network.RequestCallbacks;

/**
 * Callback class for the Destination Selection page request which has methods
 * to act on different request status
 */
public class DestinationRequestListener extends RequestCallbacks {

    public final DestinationSelectionFragmentActivity activity;

    public DestinationRequestListener(DestinationSelectionFragmentActivity activity) {
        this.activity = activity;

    }

    @Override
    public void requestCompleted(final Object data) {
        activity.progressBar.setVisibility(View.GONE);
        // The pager makes its pages at its first layout; an answer handled before it reaches no page.
        activity.viewPager.post(new Runnable() {
            @Override
            public void run() {
                activity.handleResponse(data);
            }
        });
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Callback interface of the request Manager
     *
     * @param error contains the error message
     */
    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.tabsContainer.setVisibility(View.VISIBLE);
    }
}
