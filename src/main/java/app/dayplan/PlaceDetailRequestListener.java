/*
 * Loads place details for the host activity. The current place is cleared when a request starts;
 * when the request completes, it is replaced by the result and bound to the screen.
 */
package app.dayplan;

import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.planner.GooglePlaceDetailActivity;

import app.network.RequestCallbacks;

public class PlaceDetailRequestListener extends RequestCallbacks {
    public final GooglePlaceDetailActivity host;

    public PlaceDetailRequestListener(GooglePlaceDetailActivity host) {
        this.host = host;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        host.currentPlace = null;
    }

    @Override
    public void requestCompleted(Object result) {
        super.requestCompleted(result);
        // The result is cast without a check, so it must be a GooglePlaceDetailModel or null.
        host.currentPlace = (GooglePlaceDetailModel) result;
        host.bindPlaceDetails();
    }
}
