/*
 * Hands each parsed result unchanged to RequestCallbacks.requestCompleted; the plain onResponse
 * callback does nothing.
 */
package app.network;

public final class PassThroughObjectCallback extends BaseResponseListener<Object> {
  @Override public void onResponse(Object response) { }

  @Override public void onResult(Object result, RequestCallbacks callbacks) {
    callbacks.requestCompleted(result);
  }
}
