/*
 * Error handler paired with enqueuePut. It ignores onErrorResponse and passes onError through to
 * RequestHelper.deliverError.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorRelayTwo implements RequestErrorHandler {
  @Override
  public void onErrorResponse(final VolleyError volleyError) {}

  @Override
  public void onError(VolleyError error, int method, Object body, String url,
                      Class clazz, Map<String, String> params,
                      BaseResponseListener listener,
                      RequestCallbacks callbacks, RequestErrorHandler errorListener) {
    // Only the error and callbacks are forwarded; the remaining arguments go unused.
    RequestHelper.deliverError(error, callbacks);
  }
}
