/*
 * Error handler that passes the error and callbacks to RequestHelper.deliverError and ignores the
 * retry count, request, URL and the rest; onErrorResponse does nothing.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorDelegateListener implements RequestErrorHandler {
  @Override public void onErrorResponse(VolleyError error) { }

  @Override public void onError(VolleyError error, int networkRetries, Object request, String url,
      Class responseCls, Map headers, BaseResponseListener listener, RequestCallbacks callbacks,
      RequestErrorHandler errorHandler) {
    RequestHelper.deliverError(error, callbacks);
  }
}
