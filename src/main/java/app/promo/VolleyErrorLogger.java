/*
 * Volley error listener for failed requests; a NullPointerException raised while handling the
 * error is caught and its stack trace printed.
 */
package app.promo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogger implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            if (error != null && error.toString() != null)
                error.toString();
        }
        catch (NullPointerException ne)
        {
            ne.printStackTrace();
        }
    }
}
