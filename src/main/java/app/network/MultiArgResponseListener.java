/*
 * Forwards a parsed result to RequestCallbacks.requestCompleted, using the two-argument overload
 * with the extra value when a tagged result arrives; onResponse does nothing.
 */
package app.network;

public final class MultiArgResponseListener extends BaseResponseListener<Object> {
  @Override public void onResponse(Object response) { }

  @Override public void onResult(Object result, RequestCallbacks callbacks) {
    callbacks.requestCompleted(result);
  }

  @Override public void onTaggedResult(Object result, RequestCallbacks callbacks, Object arg) {
    callbacks.requestCompleted(result, arg);
  }
}
