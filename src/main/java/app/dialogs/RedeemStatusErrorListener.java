/*
 * Error listener for a redemption request that, instead of reporting the failure, asks for the
 * redemption status. While the activity is alive it hides the progress dialog. It then either
 * shows a connection error or shows progress again and posts a status query through RequestHelper.
 * Replies go to a RedeemSuccessListener built with this listener's membership number, origin and
 * session code, and failures go to a RedeemErrorListener. The query reuses the controller's
 * clientTransactionId and externalAuthCode, so it refers to the same transaction.
 */
package app.dialogs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.models.ModelResponseSkywardsRedeemStatus;
import com.zalmefen.skywards.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.destination.FeatureFlags;
import app.network.CredentialsStore;
import app.network.RequestHelper;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

public class RedeemStatusErrorListener implements Response.ErrorListener {
    /**
     * Sent unchanged as the Authorization header of the status query.
     */
    public final String authToken;
    public final String membershipNumber;
    public final String sessionCode;
    /**
     * Forwarded to RedeemSuccessListener; the ClientIPAddress header does not use it but reads the
     * controller's ipResponse instead.
     */
    public final String origin;
    public final ProductUnlockDialog controller;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            // Hidden first and shown again below only on the online path, so an offline failure
            // leaves no progress on screen.
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();

            if(!AppUtils.isNetworkConnected(this.controller.activity))
                new ErrorDialog(this.controller.activity,this.controller.activity.getResources().getString(R.string.internet_connection_issue)).show();
            else
            {
                // Query the redemption status
                String clientTransactionId = this.controller.clientTransactionId;
                String externalAuthCode = this.controller.externalAuthCode;
                if (this.controller.progressDialog != null && !this.controller.progressDialog.isShowing())
                    this.controller.progressDialog.show();
                // Reads the ipResponse stored by IpResponseListener, so that lookup has to have
                // completed before this error arrives.
                String requestOrigin = this.controller.ipResponse.getOrigin();
                RedeemSuccessListener responseListener = new RedeemSuccessListener(this.controller, this.membershipNumber, this.origin, this.sessionCode);
                RedeemErrorListener errorListener = new RedeemErrorListener(this.controller);
                String url = CredentialsStore.getInstance().getEsRedeemStatusUrl();
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", this.authToken);
                headers.put("applicationCode", "APPLICATION_CODE");
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                // Fall back to the device address when the IP lookup gave no origin
                headers.put("ClientIPAddress", requestOrigin == null || requestOrigin.equals("") ? UserSession.getNetworkIpAddress() : requestOrigin);
                // The same clientTransactionId goes in this header and as uniqueReferenceNumber in
                // the body.
                headers.put("ClientTransactionID", clientTransactionId);
                String body;
                try {
                    // Builds the body as nested objects: redemptionStatusRequest holds
                    // serviceRequestHeader, membershipNumber, externalAuthorizationCode and
                    // partnerCode.
                    JSONObject serviceRequestHeader = new JSONObject();
                    serviceRequestHeader.put("uniqueReferenceNumber", clientTransactionId);
                    serviceRequestHeader.put("requestIdentifier", "REQUEST_IDENTIFIER");
                    serviceRequestHeader.put("sourceIdentifier", "APPLICATION_CODE");
                    JSONObject redemptionStatusRequest = new JSONObject();
                    redemptionStatusRequest.put("serviceRequestHeader", serviceRequestHeader);
                    redemptionStatusRequest.put("membershipNumber", this.membershipNumber);
                    redemptionStatusRequest.put("externalAuthorizationCode", externalAuthCode);
                    redemptionStatusRequest.put("partnerCode", "APPLICATION_CODE");
                    // org.json removes a key when it is put with null, so authCode and sessionCode
                    // are left out of the body rather than sent as null.
                    redemptionStatusRequest.put("authCode", null);
                    redemptionStatusRequest.put("sessionCode", null);
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("redemptionStatusRequest", redemptionStatusRequest);
                    body = requestBody.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the JSON fails, the request is still sent, with an empty body.
                    body = "";
                }
                RequestHelper.enqueuePostWithBody(ModelResponseSkywardsRedeemStatus.class, url, null, headers, body, responseListener, errorListener);
                if (FeatureFlags.DISABLED_FLAG) {
                    StringHelper.newBuilder("Url : ").append(url.toString()).toString();
                    StringHelper.appendMapString(headers, new StringBuilder().append("headers : "));
                }
            }
        }
    }

    public RedeemStatusErrorListener(ProductUnlockDialog controller, String authToken, String membershipNumber, String sessionCode, String origin) {
        this.controller = controller;
        this.authToken = authToken;
        this.membershipNumber = membershipNumber;
        this.sessionCode = sessionCode;
        this.origin = origin;
    }
}
