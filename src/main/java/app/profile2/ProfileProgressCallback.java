/*
 * Shows a shared loading dialog on the profile fragment while a request runs, then cancels it and
 * logs the user out when the request ends, whether it completed or returned an error response.
 */
package app.profile2;

import com.zalmefen.models.ModelErrorResponce;

import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;

public class ProfileProgressCallback extends RequestCallbacks {

    public final ProfileFragment fragment;

    public ProfileProgressCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        // The dialog is created once and reused, and show is skipped when it is already visible.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        }
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void requestCompleted(String response) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        // Logout always follows, whatever the response contains.
        UserSession.logout(fragment.getActivity());

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        UserSession.logout(fragment.getActivity());

    }
}
