/*
 * Builds a body of type, stored user id and data, and posts it to the track path through
 * AppController.
 */
package app.promo;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.engagement.AppController;
import app.engagement.event.EventAction;
import app.engagement.request.ApiConstants;
import app.util.AppUtils;

/**
 * Sends engagement events ({"code","value"} for an ACTION) for the engagement user. Without an
 * initialised SDK the event is dropped and the callback told so.
 */
public class EventTracker {
    public static EventTracker instance;

    public void track(EventAction action, JSONObject data, ResultCallback callback) {
        AppController controller = AppController.getInstance();
        if (controller == null) {
            if (callback != null) {
                // Only a caller that passed a callback hears of the drop.
                callback.onError("engagement SDK not initialised");
                callback.onDone();
            }
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", action.name());
            // An empty string is sent when no engagement user id is stored.
            body.put("user_id", AppUtils.getEngagementPref("user_id", ""));
            body.put("data", data);
            // A no-op callback is given when none was passed, so the post always gets one.
            controller.post(ApiConstants.TRACK_EVENT, body, callback != null ? callback : new ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                }

                @Override
                public void onError(String message) {
                }

                @Override
                public void onDone() {
                }
            });
        } catch (Exception e) {
            // Errors building the body are only printed; the callback gets neither onError nor
            // onDone.
            e.printStackTrace();
        }
    }
}
