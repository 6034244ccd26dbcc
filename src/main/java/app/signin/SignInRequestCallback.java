/*
 * Handles the sign-in request for LoginFragment. requestStarted hides the keyboard and shows the
 * shared fragment.loginHelper loading dialog. Both result handlers dismiss that dialog and end by
 * calling LoginFragment.enableInputs, so inputs are re-enabled whatever the outcome. A successful
 * response either completes login through handleLoginResponse or opens sign-up with the entered
 * credentials; failures show an error dialog.
 */
package app.signin;

import app.util.AppUtils;

import android.app.Dialog;

import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

public class SignInRequestCallback extends RequestCallbacks {
    public final LoginFragment fragment;

    public SignInRequestCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(Object object) {
        Dialog dialog;
        if (fragment.loginHelper != null) {
            if (fragment.loginHelper.isShowing()) {
                fragment.loginHelper.cancel();
            }
        }
        try {
            // A reply of any other type throws ClassCastException and lands in the catch below.
            ModelLoginResponse response = (ModelLoginResponse) object;
            if (response == null) {
                dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
                dialog.show();
            } else if (response.isSuccess()) {
                // Login completes only when data and a session token are present and
                // registration_required is false, so a success without a token also goes to
                // sign-up.
                if (response.getData() != null && response.getData().getSessionToken() != null
                        && !response.getData().isRegistration_required()) {
                    fragment.handleLoginResponse(response);
                } else {
                    // The trimmed email and password and the REQUEST_CODE extra (0 when absent) are
                    // passed on.
                    SignUpFragmentActivity.start(fragment.getActivity(), fragment.getActivity().getIntent().getIntExtra("REQUEST_CODE", 0), fragment.etEmail.getText().toString().trim(), fragment.etPassword.getText().toString().trim());
                }

            } else if (!response.getMessage().equals("")) {
                // Reached only with a non-empty message. A null message throws in the check above
                // and goes to the catch, and an empty one uses the generic process-failed text
                // below.
                dialog = new ErrorDialog(fragment.getActivity(), response.getMessage());
                dialog.show();
            } else {
                dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
                dialog.show();
            }
        } catch (Exception e) {
            if (fragment.getActivity() != null) {
                // When AppUtils.isNetworkConnected returns false the connection message is shown, otherwise the generic
                // failure; no dialog once the fragment is detached.
                if (!AppUtils.isNetworkConnected(fragment.getActivity())) {
                    dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue));
                } else {
                    dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
                }
                dialog.show();
            }
        }
        // This call sits after the try, so inputs come back even after an exception.
        LoginFragment.enableInputs(fragment);
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        // Here the error dialog is shown before the loading dialog is dismissed, the reverse of
        // the order in requestCompleted.
        Dialog dialog;
        try {
            // An error response marked successful shows no dialog. A null one throws and gets the
            // same choice between the connection and generic messages as requestCompleted.
            if (!errorResponce.isSuccess()) {
                dialog = new ErrorDialog(fragment.getActivity(), errorResponce.getMessage());
                dialog.show();
            }
        } catch (Exception e) {
            if (fragment.getActivity() != null) {
                if (!AppUtils.isNetworkConnected(fragment.getActivity())) {
                    dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue));
                } else {
                    dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
                }
                dialog.show();
            }
        }
        if (fragment.loginHelper != null) {
            if (fragment.loginHelper.isShowing()) {
                fragment.loginHelper.cancel();
            }
        }
        LoginFragment.enableInputs(fragment);
    }

    @Override
    public void requestStarted() {
        UserSession.hideKeyboard(fragment.getActivity());
        // The dialog is reused across requests; only the first call creates it, with the activity
        // current at that time.
        if (fragment.loginHelper == null) {
            fragment.loginHelper = new LoadingDialog(fragment.getActivity());
        }
        fragment.loginHelper.show();
    }
}
