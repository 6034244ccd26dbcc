/*
 * Passes every parsed result as is to callbacks.requestCompleted, while the plain onResponse does
 * nothing.
 */
package app.network;

public final class PassThroughObjectHandler extends BaseResponseListener<Object> {
  @Override public void onResponse(Object response) { }

  @Override public void onResult(Object result, RequestCallbacks callbacks) {
    callbacks.requestCompleted(result);
  }
}
