/*
 * Registers the current user with the engagement SDK, sending user info plus a generated username.
 * A FirebaseTokenThread is started only from the success callback, so push-token registration
 * follows a successful registration. The user sync at the end runs once the request has been
 * issued, or once it has thrown.
 */
package app.profile;

import engagement.EngagementSdk;
import app.callback.ResultCallback;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import com.zalmefen.skywards.AppClass;

import org.json.JSONObject;

public final class HermesRegisterTask implements Runnable {
    public HermesRegisterTask() {
    }

    @Override
    public void run() {
        try {
            // The username is first and last name joined with no separator, then "-" and the user
            // id. For example, "ab", "cd" and "7" give "abcd-7", and all prefs missing gives "-".
            EngagementSdk.getAppController().registerHermesUser(UserSession.buildUserInfo(), new JSONObject().put("user_data", new JSONObject().put("username", (UserSession.getStringPref("user_first_name", "") + UserSession.getStringPref("user_last_name", "")) + "-" + UserSession.getStringPref("user_id", ""))), new ResultCallback() {
                @Override
                public void onSuccess(JSONObject responce) {
                    StringHelper.newBuilder("registerHermesUser : onCompleted : ").append(responce.toString()).toString();
                    new FirebaseTokenThread(AppClass.appContext).start();
                }

                @Override
                public void onError(String msg) {
                    StringHelper.concatLocal("registerHermesUser : onError : ", msg);
                }

                @Override
                public void onDone() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs straight after the request is issued rather than from a callback, and passes false
        // where HermesUpdateTask passes true.
        UserSession.syncBrazeUser(false);
    }
}
