/*
 * Tracks a save-plan request for the host and shows a shared loading dialog when it starts. The
 * dialog is dismissed in each outcome. Success returns RESULT_OK and closes the activity, a
 * network error only dismisses the dialog, and an error response also shows a message dialog.
 */
package app.dayplan;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;

public class SavePlanRequestListener extends RequestCallbacks {
    public final ActivityViewSavePlan host;

    public SavePlanRequestListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        if (host.progressDialog == null)
            host.progressDialog = new LoadingDialog(host);
        host.progressDialog.show();
    }

    @Override
    public void requestCompleted(String result) {
        if (host.progressDialog != null)
            host.progressDialog.dismiss();
        // RESULT_OK is set before finish so the calling screen receives it.
        host.setResult(Activity.RESULT_OK);
        host.finish();

    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        if (host.progressDialog != null)
            host.progressDialog.dismiss();
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce response) {
        if (host.progressDialog != null)
            host.progressDialog.dismiss();
        // No dialog is shown once the activity is finishing. Without a message, the connection
        // message is shown.
        if (!host.isFinishing())
            new ErrorDialog(host, response != null && response.getMessage() != null
                    ? response.getMessage() : host.getString(R.string.internet_connection_issue)).show();
        // The base class still receives the error response after this local handling.
        super.requestEndedWithErrorResponce(response);
    }
}
