/*
 * Passes a result's toString to RequestCallbacks.requestCompleted; a null result is dropped
 * without calling the callbacks.
 */
package app.network;

public final class StringResponseListener2 extends BaseResponseListener {
  @Override public void onResponse(Object response) { }

  @Override public void onResult(Object result, RequestCallbacks callbacks) {
    if (result != null) {
      callbacks.requestCompleted(result.toString());
    }
  }
}
