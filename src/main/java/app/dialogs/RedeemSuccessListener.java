/*
 * Handles the Volley success response for a redemption-status request from a ProductUnlockDialog.
 * It closes the progress spinner. When the status reports success, it immediately starts the
 * redeem step through ProductUnlockDialog.retryRedeem, passing the returned reward code, the
 * stored request id and the email. A failure carrying at least one error record shows a generic
 * error; any other response shows nothing.
 */
package app.dialogs;

import com.android.volley.Response;
import com.zalmefen.models.ModelResponseSkywardsRedeemStatus;
import com.zalmefen.skywards.R;

import app.util.AppUtils;

public class RedeemSuccessListener implements Response.Listener<Object> {

    @Override
    public void onResponse(Object response) {
        // Nothing is shown once the activity is gone or finishing, because dialogs need a live
        // window.
        if (controller.activity == null || controller.activity.isFinishing())
            return;
        if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
            controller.progressDialog.dismiss();
        }
        // The request must deliver a ModelResponseSkywardsRedeemStatus. A null response passes the
        // cast and is handled by the check below.
        ModelResponseSkywardsRedeemStatus modelResponseSkywardsRedeemStatus = (ModelResponseSkywardsRedeemStatus) response;
        if (modelResponseSkywardsRedeemStatus != null
                && modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse() != null) {
            // Success means the flag text is "true" or "1" in any letter case. "TRUE" passes;
            // "yes" or null does not.
            if (modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getIsSuccesful() != null
                    && (modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getIsSuccesful().equalsIgnoreCase("true")
                    || modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getIsSuccesful().equalsIgnoreCase("1"))) {

                // Connectivity is checked again before the redeem call. When offline, only an
                // error dialog appears.
                if (AppUtils.isNetworkConnected(controller.activity)) {
                    //redeem it
                    ProductUnlockDialog.retryRedeem(controller, controller.authToken, requestId
                            , modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getRewardCode(), email);
                } else {
                    new ErrorDialog(controller.activity, controller.activity.getResources().getString(R.string.internet_connection_issue)).show();
                }
            } else if (modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getErrorMessage() != null
                    && modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getErrorMessage().getErrorRecord() != null
                    && modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getErrorMessage().getErrorRecord().size() > 0
                    && modelResponseSkywardsRedeemStatus.getRedemptionStatusResponse().getErrorMessage().getErrorRecord().get(0) != null) {
                // The error record's own content is not shown; the user sees the generic string.
                new ErrorDialog(controller.activity, controller.activity.getString(R.string.emirates_err_generic)).show();
            }
        }
    }
    public final String userName;
    public final String email;
    public final ProductUnlockDialog controller;
    public final String requestId;

    public RedeemSuccessListener(ProductUnlockDialog controller, String requestId, String userName, String email) {
        this.controller = controller;
        this.requestId = requestId;
        this.userName = userName;
        this.email = email;
    }

}
