/*
 * Sends a user update built from the supplied JSON payload through the shared HermesUserService
 * instance and logs the reported outcome. It then syncs the user with flag true.
 * LocationPayloadTask schedules it with the selected-destination payload.
 */
package app.profile;

import app.callback.ResultCallback;
import app.promo.HermesUserService;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import org.json.JSONObject;

public final class HermesUpdateTask implements Runnable {
    public final JSONObject payload;

    public HermesUpdateTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            // Creates the shared static service on first use and reuses it for later updates.
            if (HermesUserService.instance == null) {
                HermesUserService.instance = new HermesUserService();
            }
            HermesUserService.instance.updateUser(UserSession.buildUserJson(this.payload), new ResultCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    StringHelper.newBuilder("updateHermesUser : onCompleted : ").append(response.toString()).toString();
                }

                @Override
                public void onError(String msg) {
                    StringHelper.concatLocal("updateHermesUser : onError : ", msg);
                }

                @Override
                public void onDone() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after the update is issued, not when the callback reports, and also after an
        // exception.
        UserSession.syncBrazeUser(true);
    }
}
