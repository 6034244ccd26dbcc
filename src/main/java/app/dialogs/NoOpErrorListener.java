/*
 * Error listener that ignores every failure, so a failed request leaves the controller's state and
 * dialogs as they are.
 */
package app.dialogs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpErrorListener implements Response.ErrorListener {

    public NoOpErrorListener(ProductUnlockDialog controller) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
