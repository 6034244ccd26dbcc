/*
 * Abstract callback with separate hooks for a JSON success result, an error message and
 * completion.
 */
package app.callback;

import org.json.JSONObject;

public abstract class ResultCallback
{
	  public abstract void onSuccess(JSONObject result);
	  
	  public abstract void onError(String message);
	  
	  public abstract void onDone();
}
