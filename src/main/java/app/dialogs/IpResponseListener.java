/*
 * Stores the reply of the IP lookup on the shared ProductUnlockDialog, where RedeemRewardsListener
 * and RedeemStatusErrorListener later read its origin; nothing else is done with it.
 */
package app.dialogs;

import com.android.volley.Response;
import com.zalmefen.models.ModelResponseSkywardsIp;

import app.text.helpers.StringHelper;

public class IpResponseListener implements Response.Listener<Object> {
    public final ProductUnlockDialog controller;

    @Override
    public void onResponse(Object response) {
        // A reply of any other type makes this cast throw.
        this.controller.ipResponse = (ModelResponseSkywardsIp) response;
        if(this.controller.ipResponse != null)
            StringHelper.newBuilder("modelResponseSkywardsIp : ").append(this.controller.ipResponse.toString()).toString();
    }

    public IpResponseListener(ProductUnlockDialog controller) {
        this.controller = controller;
    }
}
