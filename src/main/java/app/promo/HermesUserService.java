package app.promo;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.engagement.AppController;
import app.engagement.request.ApiConstants;
import app.util.AppUtils;

/**
 * Updates the engagement user's profile ({"user_data":{...}}) on the hermes server. Without an
 * initialised SDK nothing is sent and the callback gets an error.
 */
public class HermesUserService {
    public static HermesUserService instance;

    public void updateUser(JSONObject userJson, ResultCallback callback) {
        AppController controller = AppController.getInstance();
        if (controller == null) {
            callback.onError("engagement SDK not initialised");
            callback.onDone();
            return;
        }
        try {
            JSONObject body = new JSONObject(userJson.toString());
            body.put("engagement_user_id", AppUtils.getEngagementPref("user_id", ""));
            controller.post(ApiConstants.UPDATE_USER, body, callback);
        } catch (Exception e) {
            callback.onError(e.getMessage());
            callback.onDone();
        }
    }
}
