/*
 * Error handler that sends the error directly to callbacks.requestEndedWithError and uses none of
 * the other arguments, retry count included; the plain Volley onErrorResponse does nothing.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class DirectErrorListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    callbacks.requestEndedWithError(error);
  }
}
