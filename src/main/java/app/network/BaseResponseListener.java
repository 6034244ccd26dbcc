package app.network;

import com.android.volley.Response;

/**
 * Base class for response listeners
 *
 * @param <T> Response type
 */
public abstract class BaseResponseListener<T> implements Response.Listener<T> {

  /**
   * No-op defaults, so subclasses override only the hooks they need.
   */
  public void onResult(Object response, RequestCallbacks responseHandler) {

  }

  public void onTaggedResult(Object response, RequestCallbacks responseHandler, Object tag) {

  }
}
