/*
 * Handles the token reply to an auth request made for a ProductUnlockDialog. When the host
 * activity is still alive, it closes the progress dialog and joins the token type and access token
 * into one value. It passes that value to the controller's redeemWithToken, or shows a connection
 * error when offline. A null reply or a missing token part ends the flow silently, with the
 * progress dialog already closed.
 */
package app.dialogs;

import com.android.volley.Response;
import com.zalmefen.models.ModelResponseSkywardsAuth;
import com.zalmefen.skywards.R;

import app.text.helpers.StringHelper;
import app.util.AppUtils;

public class AuthResponseListener implements Response.Listener<Object> {
    public final ProductUnlockDialog controller;

    @Override
    public void onResponse(Object response) {
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();
            ModelResponseSkywardsAuth modelResponseSkywardsAuth = (ModelResponseSkywardsAuth) response;
            if(modelResponseSkywardsAuth != null)
            {
                StringHelper.newBuilder("modelResponseSkywardsAuth : ").append(modelResponseSkywardsAuth.toString()).toString();
                if(modelResponseSkywardsAuth.getTokenType() != null && modelResponseSkywardsAuth.getAccessToken() != null) {
                    // For example, a token type of Bearer and an access token of abc123 give
                    // Bearer abc123, joined by a single space.
                    String authToken = modelResponseSkywardsAuth.getTokenType() + " " + modelResponseSkywardsAuth.getAccessToken();
                    if(!AppUtils.isNetworkConnected(this.controller.activity))
                        new ErrorDialog(this.controller.activity,this.controller.activity.getResources().getString(R.string.internet_connection_issue)).show();
                    else
                        this.controller.redeemWithToken(authToken);

                }
            }
        }
    }

    public AuthResponseListener(ProductUnlockDialog controller) {
        this.controller = controller;
    }
}
