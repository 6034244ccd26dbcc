/*
 * Callback for the unlock-products request of a ProductUnlockDialog. requestStarted shows the
 * shared progress dialog, and both end callbacks hide it. On success with data it clears the saved
 * request parameters, stores the unlock flag and shows a MilesRedeemedDialog. On an error response
 * it shows the same dialog without touching preferences, and in both cases closing that dialog
 * also dismisses the controller.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelUnlockProductResponse;

import app.network.RequestCallbacks;
import app.session.UserSession;

public class UnlockProductsRequestCallback extends RequestCallbacks {
    public final ProductUnlockDialog controller;

    @Override
    public void requestCompleted(Object obj) {
        // The base class handling runs first, before any of the checks below.
        super.requestCompleted(obj);
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();
            // A null result, or one without data, only hides the progress, leaving the controller
            // open with no message.
            if(obj != null){
                ModelUnlockProductResponse unlockProductResponse = (ModelUnlockProductResponse) obj;
                if(unlockProductResponse.getData() != null)
                {
                    // Cleared only here, on success with data; the error path keeps the saved
                    // parameters.
                    UserSession.setStringPref("unlocked_products_request_params",null);
                    UserSession.setBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED",unlockProductResponse.getData().getIsProductsUnlocked());
                    Dialog dialog = new MilesRedeemedDialog(this.controller.activity,this.controller.config);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the result dialog closes the controller too, ending the
                            // unlock flow.
                            UnlockProductsRequestCallback.this.controller.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce modelErrorResponce) {
        super.requestEndedWithErrorResponce(modelErrorResponce);
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();
            Dialog dialog = new MilesRedeemedDialog(this.controller.activity,this.controller.config);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    UnlockProductsRequestCallback.this.controller.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // Shown only if not already visible, so repeated starts do not call show again on a
        // visible dialog.
        if(this.controller.progressDialog != null && !this.controller.progressDialog.isShowing())
            this.controller.progressDialog.show();
    }

    public UnlockProductsRequestCallback(ProductUnlockDialog controller) {
        this.controller = controller;
    }
}
