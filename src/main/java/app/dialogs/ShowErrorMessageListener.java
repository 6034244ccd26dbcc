/*
 * Error listener that, while the activity is alive, hides the progress dialog and shows the
 * error's localized message in an ErrorDialog. It falls back to a generic string when the error is
 * null or its message is null or empty.
 */
package app.dialogs;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.skywards.R;

public class ShowErrorMessageListener implements Response.ErrorListener {
    public final ProductUnlockDialog controller;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(this.controller.activity != null && !this.controller.activity.isFinishing())
        {
            if (this.controller.progressDialog != null && this.controller.progressDialog.isShowing())
                this.controller.progressDialog.dismiss();
            // TextUtils.isEmpty treats null and empty alike, so both take the fallback.
            if(volleyError != null && !TextUtils.isEmpty(volleyError.getLocalizedMessage()))
                new ErrorDialog(this.controller.activity,volleyError.getLocalizedMessage()).show();
            else
                new ErrorDialog(this.controller.activity,this.controller.activity.getResources().getString(R.string.opps_wrong)).show();
        }
    }

    public ShowErrorMessageListener(ProductUnlockDialog controller) {
        this.controller = controller;
    }
}
