/*
 * Shows the outcome of the VIP key check started by HomeDataLoader.load, using that loader's
 * activity for dialogs and only while the activity is not finishing. A successful check clears the
 * stored key, shows a congratulation dialog whose confirm restarts the main screen, and reloads
 * the profile. Failures show the server's message or a generic text.
 */
package app.categories;

import app.util.AppUtils;
import app.network.RequestCallbacks;
import app.dialogs.ErrorDialog;
import app.dialogs.SuccessDialog;
import app.profile.ProfileLoaderThread;

import android.app.Dialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelVipKeyResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

/**
 * Handles VIP key validation responses
 */
public class VipKeyResponseHandler extends RequestCallbacks {

    public final HomeDataLoader homeLoader;

    public VipKeyResponseHandler(HomeDataLoader homeLoader) {
        this.homeLoader = homeLoader;
    }

    @Override
    public void requestCompleted(Object object) {
        Dialog dialog;

        // A null or finishing activity suppresses all dialogs, and the stored key then stays as it
        // was.
        if (homeLoader.activity != null && !homeLoader.activity.isFinishing()) {
            try {
                ModelVipKeyResponse vipKeyResponse = (ModelVipKeyResponse) object;

                if (vipKeyResponse != null) {
                    if (vipKeyResponse.getVipKeyInfo() != null) {
                        if (vipKeyResponse.getVipKeyInfo().isSuccess()) {
                            // Clearing the key stops HomeDataLoader.load from sending it for
                            // validation on later loads.
                            AppUtils.putEgoString("KEY_BRANCH_VIP_KEY", null);
                            if (vipKeyResponse.getMessage() != null) {
                                new SuccessDialog(
                                        homeLoader.activity,
                                        vipKeyResponse.getMessage(),
                                        homeLoader.activity.getResources().getString(R.string.congratulations),
                                        new SuccessDialog.SuccessActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                Intent mainIntent = new Intent(homeLoader.activity, MainContainerActivity.class);
                                                // CLEAR_TASK together with NEW_TASK drops the
                                                // current back stack, so the main container starts
                                                // as the only screen.
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                homeLoader.activity.startActivity(mainIntent);
                                            }
                                        }
                                ).show();
                            }
                            // The profile reload starts whether or not a success message exists,
                            // so the dialog is optional but the reload is not.
                            new ProfileLoaderThread(AppClass.appContext, null).start();
                        } else {
                            // A rejected key is not cleared in this branch, so the next load sends
                            // it for validation again.
                            dialog = new ErrorDialog(homeLoader.activity, vipKeyResponse.getVipKeyInfo().getMessage());
                            dialog.show();
                        }
                    } else if (vipKeyResponse.getMessage() != null && !vipKeyResponse.getMessage().equals("")) {
                        dialog = new ErrorDialog(homeLoader.activity, vipKeyResponse.getMessage());
                        dialog.show();
                    } else {
                        dialog = new ErrorDialog(homeLoader.activity,
                                homeLoader.activity.getResources().getString(R.string.process_failed));
                        dialog.show();
                    }
                } else {
                    dialog = new ErrorDialog(homeLoader.activity,
                            homeLoader.activity.getResources().getString(R.string.process_failed));
                    dialog.show();
                }
            } catch (Exception e) {
                // Any exception while reading the reply, such as a wrong response type, is
                // reported as a connection problem when offline and as process_failed otherwise.
                if (!AppUtils.isNetworkConnected(homeLoader.activity)) {
                    dialog = new ErrorDialog(homeLoader.activity,
                            homeLoader.activity.getResources().getString(R.string.internet_connection_issue));
                } else {
                    dialog = new ErrorDialog(homeLoader.activity,
                            homeLoader.activity.getResources().getString(R.string.process_failed));
                }
                dialog.show();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // Both outcomes of this check return without a dialog or any change, so a transport error
        // leaves the stored key for the next validation.
        if (homeLoader.activity != null && homeLoader.activity.isFinishing()) {
            return;
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponse) {
        if (homeLoader.activity != null && !homeLoader.activity.isFinishing()) {
            // Only a failed error response that has a message shows that message and clears the
            // key. Any other error response keeps the key and shows a text chosen by connectivity.
            if (errorResponse != null && !errorResponse.isSuccess() && errorResponse.getMessage() != null) {
                homeLoader.showMessage(errorResponse.getMessage());
                AppUtils.putEgoString("KEY_BRANCH_VIP_KEY", null);
            } else {
                if (!AppUtils.isNetworkConnected(homeLoader.activity)) {
                    homeLoader.showMessage(
                            homeLoader.activity.getResources().getString(R.string.internet_connection_issue));
                } else {
                    homeLoader.showMessage(
                            homeLoader.activity.getResources().getString(R.string.process_failed));
                }
            }
        }
    }
}
