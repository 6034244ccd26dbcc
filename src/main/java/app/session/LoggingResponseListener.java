/*
 * Request callbacks that pass each event on to the base RequestCallbacks behaviour without adding
 * anything of their own.
 */
package app.session;

import com.android.volley.VolleyError;

import app.network.RequestCallbacks;

public final class LoggingResponseListener extends RequestCallbacks {
    @Override public void requestStarted() {
        super.requestStarted();
    }

    @Override public void requestCompleted(String response) {
        super.requestCompleted(response);
    }

    @Override public void requestEndedWithError(VolleyError error) {
        super.requestEndedWithError(error);
    }
}
