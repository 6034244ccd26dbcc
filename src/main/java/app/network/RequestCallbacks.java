/*
 * Base class of empty callbacks; subclasses override only the events they need. Overloads are
 * chosen by compile-time type, so a String result reaches requestCompleted(String) and an Object
 * result reaches requestCompleted(Object).
 */
package app.network;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;

public class RequestCallbacks {
  public void requestStarted() {

  }

  public void requestCompleted(String data) {

  }

  public void requestCompletedFromCached(Object data) {

  }

  public void requestCompleted(Object data) {
  }

  public void requestCompleted(String tag, Object data) {
  }

  public void requestCompleted(Object data, Object tag){

  }

  public void requestEndedWithError(VolleyError error) {

  }

  public void requestEndedWithErrorResponce(final ModelErrorResponce errorResponce) {
  }

}
