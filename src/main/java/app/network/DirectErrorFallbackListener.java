/*
 * Error handler that passes a failed request's error straight to its
 * RequestCallbacks.requestEndedWithError, ignoring the retry count, request, URL and other
 * arguments; onErrorResponse does nothing.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class DirectErrorFallbackListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    callbacks.requestEndedWithError(error);
  }
}
