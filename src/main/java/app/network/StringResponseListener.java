package app.network;

/**
 * Passes tagged responses on to the request callbacks as text.
 */
public final class StringResponseListener extends BaseResponseListener<String> {

  @Override public void onResponse(String response) {

  }

  @Override public void onTaggedResult(Object response, RequestCallbacks responseHandler, Object tag) {
    // A null response is passed on as an empty string. The tag goes along with it.
    responseHandler.requestCompleted(response != null ? response.toString() : "", tag);
  }
}
