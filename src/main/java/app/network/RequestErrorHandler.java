/*
 * Volley error listener with an extra onError call that receives the failed request's method, tag,
 * URL, response class, params and listeners, which is enough to reissue it.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public interface RequestErrorHandler extends Response.ErrorListener {
  void onError(VolleyError error, int method, Object tag, String url, Class responseClass, Map<String, String> params, BaseResponseListener listener, RequestCallbacks responseHandler, RequestErrorHandler errorListener);
}
