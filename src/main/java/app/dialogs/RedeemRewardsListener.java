/*
 * Handles the reply to a rewards redemption request for a ProductUnlockDialog, built with the auth
 * token, membership number and session code of that request. After closing the progress dialog it
 * branches on the reply's status. Success with at least one reward detail passes the first reward
 * code to completeRedeem and then, when online, to retryRedeem. Failure with an error code shows a
 * mapped or generic error message. Any other status, or a reply missing these parts, shows
 * nothing, and the controller's name, externalAuthCode, ipResponse and config are read from shared
 * state.
 */
package app.dialogs;

import android.app.Dialog;

import com.android.volley.Response;
import com.zalmefen.models.ModelResponseSkywardsRedeemRewards;
import com.zalmefen.skywards.R;

import app.text.helpers.StringHelper;
import app.util.AppUtils;

public class RedeemRewardsListener implements Response.Listener<Object> {
    /**
     * Kept from the request so the follow-up calls reuse the same token, member and session.
     */
    public final String authToken;
    public final String membershipNumber;
    public final String sessionCode;
    public final ProductUnlockDialog controller;

    @Override
    public void onResponse(Object response) {
        // Skips all UI work once the activity is gone or finishing, because showing a dialog on
        // such an activity fails.
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();
            ModelResponseSkywardsRedeemRewards modelResponseSkywardsRedeemRewards = (ModelResponseSkywardsRedeemRewards) response;
            if(modelResponseSkywardsRedeemRewards != null)
            {
                StringHelper.newBuilder("modelResponseSkywardsRedeemRewards : ").append(modelResponseSkywardsRedeemRewards.toString()).toString();
                if(modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse() != null) {
                    if(modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getResponseStatus() != null)
                    {
                        // Only the offline error and the generic error go through this variable
                        // and the show call at the end; the mapped error message is shown
                        // directly.
                        Dialog dialog = null;
                        // The comparison is exact and case-sensitive, so a status such as success
                        // or SUCCESS matches neither branch and shows nothing.
                        if(modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getResponseStatus().equals("Success"))
                        {
                            // Each level is checked for null and the list for size before get(0),
                            // so an empty reward list ends the flow with no dialog.
                            if(modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails() != null &&
                                    modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails().getRewardDetails() != null &&
                                    modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails().getRewardDetails().size() > 0&&
                                    modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails().getRewardDetails().get(0) != null)
                            {
                                // completeRedeem runs first whether or not the device is online;
                                // the origin comes from the ipResponse stored by
                                // IpResponseListener.
                                this.controller.completeRedeem(this.controller.name,this.authToken,this.membershipNumber,
                                        modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails().
                                                getRewardDetails().get(0).getRewardCode(),this.sessionCode,this.controller.
                                        externalAuthCode,this.controller.ipResponse.getOrigin());
                                if(AppUtils.isNetworkConnected(this.controller.activity)) {

                                    // Runs with the same reward code, and only after the network
                                    // check passes.
                                    ProductUnlockDialog.retryRedeem(this.controller, this.authToken, this.membershipNumber,
                                            modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getRedemptionUpdateDetails().
                                                    getRewardDetails().get(0).getRewardCode(), this.sessionCode);
                                }
                                else
                                    dialog = new ErrorDialog(this.controller.activity,this.controller.activity.getResources().getString(R.string.internet_connection_issue));
                            }
                        }
                        else if(modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getResponseStatus().equals("Failure") &&
                                modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage() != null &&
                                modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage().getErrorRecord() != null &&
                                modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage().getErrorRecord().size() > 0 &&
                                modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage().getErrorRecord().get(0) != null &&
                                modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage().getErrorRecord().get(0).getErrorCode() != null)
                        {
                            // Only the first error record is used: a code found as a key in the
                            // config's redemption error map shows that mapped text, and any other
                            // code shows the generic string.
                            String errorCode = modelResponseSkywardsRedeemRewards.getRedeemRewardsResponse().getErrorMessage().getErrorRecord().get(0).getErrorCode();
                            if(this.controller.config != null &&
                                    this.controller.config.getData() != null &&
                                    this.controller.config.getData().getRedemptionErrorMessages() != null &&
                                    this.controller.config.getData().getRedemptionErrorMessages().containsKey(errorCode))
                                new ErrorMessageDialog(this.controller.activity,this.controller.config.getData().getRedemptionErrorMessages().get(errorCode)).show();
                            else
                                dialog = new ErrorMessageDialog(this.controller.activity,this.controller.activity.getString(R.string.emirates_err_generic));

                        }
                        if(dialog != null)
                            dialog.show();
                    }
                }
            }
        }
    }

    public RedeemRewardsListener(ProductUnlockDialog controller, String authToken, String membershipNumber, String sessionCode) {
        this.controller = controller;
        this.authToken = authToken;
        this.membershipNumber = membershipNumber;
        this.sessionCode = sessionCode;
    }
}
