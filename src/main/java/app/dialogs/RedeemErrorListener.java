/*
 * Handles the Volley error for a redeem request started from a ProductUnlockDialog. It ignores the
 * error once that dialog's activity is gone or finishing. Otherwise it closes the dialog's
 * progress spinner and shows an ErrorDialog.
 */
package app.dialogs;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.skywards.R;

public class RedeemErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {

        if (controller.activity == null || controller.activity.isFinishing())
            return;

        if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
            controller.progressDialog.dismiss();
        }

        // Shows Volley's localized message when it has text; otherwise it falls back to the app's
        // generic error string.
        if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
            ErrorDialog dialog = new ErrorDialog(controller.activity, error.getLocalizedMessage());
            dialog.show();
        } else {
            ErrorDialog dialog = new ErrorDialog(controller.activity, controller.activity.getResources().getString(R.string.opps_wrong));
            dialog.show();
        }
    }

    public final ProductUnlockDialog controller;

    public RedeemErrorListener(ProductUnlockDialog controller) {
        this.controller = controller;
    }

}
