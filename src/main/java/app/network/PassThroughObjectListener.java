/*
 * Delivers each result unchanged through callbacks.requestCompleted; onResponse is left empty and
 * does nothing.
 */
package app.network;

public final class PassThroughObjectListener extends BaseResponseListener<Object> {
  @Override public void onResponse(Object response) { }

  @Override public void onResult(Object result, RequestCallbacks callbacks) {
    callbacks.requestCompleted(result);
  }
}
