/*
 * Success listener that delivers a non-null result's toString() to requestCompleted(String). A
 * null result produces no completion callback at all.
 */
package app.network;

public final class ToStringResponseListener extends BaseResponseListener {
  @Override
  public void onResponse(Object response) {
  }

  @Override
  public void onResult(Object result, final RequestCallbacks callbacks) {
    if(result!=null){
      callbacks.requestCompleted(result.toString());
    }
   }
}
