/*
 * Error handler that delegates each failure to RequestHelper.deliverError with the callbacks,
 * leaving the retry count and other arguments unused; the plain Volley onErrorResponse does
 * nothing.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorDelegateRetryListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    RequestHelper.deliverError(error, callbacks);
  }
}
