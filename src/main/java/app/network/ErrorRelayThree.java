/*
 * Error handler paired with enqueuePost. It ignores onErrorResponse and routes onError to
 * RequestHelper.deliverError.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorRelayThree implements RequestErrorHandler {
  @Override
  public void onErrorResponse(final VolleyError volleyError) {}

  @Override
  public void onError(VolleyError error, int method, Object body, String url,
                      Class clazz, Map<String, String> params,
                      BaseResponseListener listener,
                      RequestCallbacks callbacks, RequestErrorHandler errorListener) {
    // Only the error and callbacks reach deliverError; all other arguments are dropped.
    RequestHelper.deliverError(error, callbacks);
  }
}
