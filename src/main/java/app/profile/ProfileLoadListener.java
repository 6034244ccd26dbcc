/*
 * Handles the user profile response by storing its data in UserSession, then sends message 1 to
 * the loader thread's handler so the loader can report success.
 */
package app.profile;

import com.zalmefen.models.ModelUserProfileResponce;

import app.network.RequestCallbacks;
import app.session.UserSession;

public class ProfileLoadListener extends RequestCallbacks {

    public final ProfileLoaderThread loaderThread;

    public ProfileLoadListener(ProfileLoaderThread loaderThread) {
        this.loaderThread = loaderThread;
    }

    @Override public void requestCompleted(Object response) {

        // A response of another type throws ClassCastException, and a null response fails at
        // getData below.
        ModelUserProfileResponce userProfileResponce = (ModelUserProfileResponce) response;

        if (userProfileResponce.getData() != null) {
            ModelUserProfileResponce.ModelUserProfileData data = userProfileResponce.getData();
            UserSession.saveUserProfile(data);
        }

        // Message 1 is sent even when the response had no data, so onSuccess can run with nothing
        // saved.
        if (loaderThread.handler != null) {
            loaderThread.handler.sendEmptyMessage(1);
        }
    }
}
