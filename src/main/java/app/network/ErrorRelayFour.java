/*
 * Error handler paired with enqueueGet. It ignores Volley's plain onErrorResponse and forwards
 * onError to RequestHelper.deliverError.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorRelayFour implements RequestErrorHandler {
  @Override
  public void onErrorResponse(final VolleyError volleyError) {}

  @Override
  public void onError(VolleyError error, int method, Object body, String url,
                      Class clazz, Map<String, String> params,
                      BaseResponseListener listener,
                      RequestCallbacks callbacks, RequestErrorHandler errorListener) {
    // Only the error and the callbacks are used; the other request details are dropped.
    RequestHelper.deliverError(error, callbacks);
  }
}
