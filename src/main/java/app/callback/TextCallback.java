/*
 * Abstract callback that delivers one string result through its single method.
 */
package app.callback;

public abstract class TextCallback
{
	  public abstract void onResult(String result);
}
