/*
 * Fetches the Firebase instance token on its own thread, registers it with the user session and
 * passes it to app initialization. Any exception is printed and ends the thread, and the
 * constructor ignores its context.
 */
package app.profile;

import android.content.Context;

import app.session.UserSession;
import app.util.AppUtils;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenThread extends Thread {

    public FirebaseTokenThread(Context context) {

    }

    @Override
    public void run() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            UserSession.registerPushToken(token);

            AppUtils.initializeApp(token);

            AppUtils.initializeApp(token);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
