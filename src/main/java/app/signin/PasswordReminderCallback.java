/*
 * Reacts to the forgot-password request for LoginFragment. requestStarted hides the keyboard,
 * closes the forgot-password dialog and shows fragment.loginHelper, a LoadingDialog created on
 * first use and shared with SignInRequestCallback; each outcome handler dismisses it first. A
 * parsed reply shows a success or error dialog with the server message, an error response shows
 * its message, and a Volley error only closes the loader.
 */
package app.signin;

import app.util.AppUtils;

import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.SuccessDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.skywards.R;

import org.json.JSONObject;

public class PasswordReminderCallback extends RequestCallbacks {
    public final LoginFragment fragment;

    public PasswordReminderCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(String data) {
        Dialog dialog;
        if (fragment.loginHelper != null) {
            if (fragment.loginHelper.isShowing()) {
                fragment.loginHelper.cancel();
            }
        }
        try {
            JSONObject object = new JSONObject(data);
            // Example: a body with success true and data.message shows that message in a
            // SuccessDialog, while success false shows the top-level message in an ErrorDialog.
            if (object.getBoolean("success")) {
                dialog = new SuccessDialog(fragment.getActivity(), object.getJSONObject("data").getString("message"));
            } else {
                dialog = new ErrorDialog(fragment.getActivity(), object.getString("message"));
            }
            dialog.show();
        } catch (Exception e) {
            // Any parse failure, including non-JSON or missing keys, shows the generic
            // process-failed error dialog.
            dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.process_failed));
            dialog.show();
        }
        // The base class handler is invoked after the dialog, on both the parsed and the failed
        // paths.
        super.requestCompleted(data);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // No dialog is shown and the base handler is not called; the loader is only dismissed.
        if (fragment.loginHelper != null) {
            if (fragment.loginHelper.isShowing()) {
                fragment.loginHelper.cancel();
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if (fragment.loginHelper != null) {
            if (fragment.loginHelper.isShowing()) {
                fragment.loginHelper.cancel();
            }
        }
        Dialog dialog;
        try {
            // An error response marked successful shows nothing. A null one throws, and the catch
            // picks the connection or generic message, skipping the dialog once the fragment is
            // detached.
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
    }

    @Override
    public void requestStarted() {
        UserSession.hideKeyboard(fragment.getActivity());
        if (fragment.forgotPassDialog != null && fragment.forgotPassDialog.isShowing()) {
            fragment.forgotPassDialog.cancel();
        }
        if (fragment.loginHelper == null) {
            fragment.loginHelper = new LoadingDialog(fragment.getActivity());
        }
        fragment.loginHelper.show();
    }
}
