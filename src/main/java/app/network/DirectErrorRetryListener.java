/*
 * Error handler that reports the error directly through callbacks.requestEndedWithError without
 * retrying or using the remaining arguments; onErrorResponse is left empty.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class DirectErrorRetryListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    callbacks.requestEndedWithError(error);
  }
}
