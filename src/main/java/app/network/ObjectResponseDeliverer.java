package app.network;

/**
 * Success listener for enqueuePut that sends the parsed object to requestCompleted(Object) and
 * ignores onResponse.
 */
public final class ObjectResponseDeliverer extends BaseResponseListener<Object> {
  @Override
  public void onResponse(Object response) {}

  @Override
  public void onResult(Object result, final RequestCallbacks callbacks) {
    callbacks.requestCompleted(result);
  }
}
