/*
 * Error handler that hands a failed request's error, with its callbacks, to
 * RequestHelper.deliverError and uses none of the other arguments; the plain Volley
 * onErrorResponse does nothing.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorDelegateFallbackListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    RequestHelper.deliverError(error, callbacks);
  }
}
