/*
 * Error handler paired with enqueueJsonWithTag. It ignores onErrorResponse and hands onError to
 * RequestHelper.deliverError.
 */
package app.network;

import com.android.volley.VolleyError;

import java.util.Map;

public final class ErrorRelayOne implements RequestErrorHandler {
  @Override
  public void onErrorResponse(final VolleyError volleyError) {}

  @Override
  public void onError(VolleyError error, int method, Object body, String url,
                      Class clazz, Map<String, String> params,
                      BaseResponseListener listener,
                      RequestCallbacks callbacks, RequestErrorHandler errorListener) {
    // Method, body, URL, class, params and listeners are ignored; only error and callbacks matter.
    RequestHelper.deliverError(error, callbacks);
  }
}
