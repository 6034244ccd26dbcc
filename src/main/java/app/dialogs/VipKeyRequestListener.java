/*
 * Handles the network callbacks for the VIP key check started by VipKeyDialog. Each outcome first
 * dismisses the dialog's loading spinner. A successful check shows a congratulations SuccessDialog
 * whose OK opens the main screen. Failures show an ErrorDialog with the server's message or a
 * fallback string.
 */
package app.dialogs;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelVipKeyResponse;
import com.zalmefen.skywards.R;

import app.network.RequestCallbacks;
import app.util.AppUtils;

public class VipKeyRequestListener extends RequestCallbacks {


    @Override
    public void requestCompleted(Object data) {
        // The spinner is closed first so that no result dialog appears beneath it.
        if (dialog.progressDialog != null)
            dialog.progressDialog.dismiss();
        try {
            ErrorDialog errorDialog;
            // Any exception in this block, including a ClassCastException when data is another
            // type, lands in the catch below. It then becomes a connection or process-failed
            // message.
            ModelVipKeyResponse userResponse = (ModelVipKeyResponse) data;
            if (userResponse != null) {
                if (userResponse.getVipKeyInfo() != null) {
                    if (userResponse.getVipKeyInfo().isSuccess()) {
                        // Without message text the success dialog is skipped, so the key dialog
                        // just closes and no navigation happens.
                        if (userResponse.getVipKeyInfo().getMessage() != null
                                ) {
                            SuccessDialog dialog2 = new SuccessDialog(dialog.activity, userResponse.getVipKeyInfo().getMessage(),
                                    dialog.activity.getResources().getString(R.string.congratulations),
                                    new SuccessDialog.SuccessActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            VipKeyDialog.goToMain(dialog);
                                        }
                                    });
                            dialog2.show();
                        }
                        // The VIP dialog closes on success. The SuccessDialog is shown over the
                        // activity and stays up until OK.
                        dialog.dismiss();
                        return;
                    } else if (userResponse.getVipKeyInfo() != null) {
                        errorDialog = new ErrorDialog(dialog.activity, userResponse.getVipKeyInfo().getMessage());
                        errorDialog.show();
                        return;

                    }
                    return;
                } else if (userResponse.getMessage() != null
                        && !userResponse.getMessage().equals("")) {
                    // Without key info, a non-empty top-level message is shown as is; otherwise
                    // the generic process-failed text appears.
                    errorDialog = new ErrorDialog(dialog.activity, userResponse.getMessage());
                    errorDialog.show();
                    return;
                } else {
                    errorDialog = new ErrorDialog(dialog.activity, dialog.activity.getResources().getString(R.string.process_failed));
                }
            } else {
                errorDialog = new ErrorDialog(dialog.activity, dialog.activity.getResources().getString(R.string.process_failed));
            }
            errorDialog.show();
        } catch (Exception e) {
            if (dialog.activity != null) {
                ErrorDialog errorDialog;
                // The fallback tells being offline apart from a server failure.
                if (!AppUtils.isNetworkConnected(dialog.activity))
                    errorDialog = new ErrorDialog(dialog.activity, dialog.activity.getResources().getString(R.string.internet_connection_issue));
                else
                    errorDialog = new ErrorDialog(dialog.activity, dialog.activity.getResources().getString(R.string.process_failed));
                errorDialog.show();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // Only closes the spinner; this path shows no message.
        if (dialog.activity == null || dialog.activity.isFinishing())
            return;
        if (dialog.progressDialog != null)
            dialog.progressDialog.dismiss();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce object) {
        if (dialog.activity == null || dialog.activity.isFinishing())
            return;
        if (dialog.progressDialog != null)
            dialog.progressDialog.dismiss();
        // A failure reply with a message shows that message. Otherwise the text depends on
        // connectivity: offline gives the connection error, online gives the generic
        // process-failed text.
        if (object != null && !object.isSuccess()
                && object.getMessage() != null) {
            VipKeyDialog.showMessage(dialog,object.getMessage());
            return;
        }

        if (!AppUtils.isNetworkConnected(dialog.activity)) {
            VipKeyDialog.showMessage(dialog,dialog.activity.getResources().getString(R.string.internet_connection_issue));
        }
        else
            VipKeyDialog.showMessage(dialog, dialog.activity.getResources().getString(R.string.process_failed));
    }

    public final VipKeyDialog dialog;

    public VipKeyRequestListener(VipKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void requestStarted() {
        // Adds nothing to the base class's start handling.
        super.requestStarted();
    }

}
