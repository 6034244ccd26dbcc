/*
 * Volley listener that updates the stored engagement session from a login or logout JSON reply.
 * When meta.code is "200", it sets user_email and authToken to null if built with clearSession,
 * and otherwise copies data.userData's email and user_token into them. Other replies take the
 * errors branch, and parse failures land in the catch block.
 */
package app.promo;

import app.util.AppUtils;

import com.android.volley.Response;

import org.json.JSONObject;

public final class LoginResponseListener implements Response.Listener
{
    /**
     * clearSession selects logout handling: on success both stored values are set to null instead
     * of being read from the reply.
     */
    public LoginResponseListener(boolean clearSession)
    {
        this.clearSession = clearSession;
    }

    public final boolean clearSession;

    @Override
    public void onResponse(Object response)
    {
        // A response that is not a JSONObject throws ClassCastException here, which the catch
        // below absorbs.
        JSONObject response_obj = (JSONObject) response;
        try
        {
            if (response_obj.getJSONObject("meta").getString("code").toString()
                    .equalsIgnoreCase("200"))
            {
                if (clearSession)
                {
                    AppUtils.putEngagementString("user_email", null);
                    AppUtils.putEngagementString("authToken", null);
                }
                else
                {
                    // org.json's getJSONObject throws instead of returning null, so an absent data
                    // or userData ends in the catch block rather than the else branch.
                    if (response_obj.getJSONObject("data") != null &&
                            response_obj
                            .getJSONObject("data").getJSONObject("userData") != null)
                    {
                        if (response_obj.getJSONObject("data").getJSONObject("userData")
                                .get("email") != null
                                && response_obj.getJSONObject("data")
                                .getJSONObject("userData").get("email").toString() != null)
                        {
                            // The email is stored before the token is read, so a reply with an
                            // email but no user_token still updates user_email.
                            AppUtils.putEngagementString("user_email", response_obj
                                    .getJSONObject("data").getJSONObject("userData")
                                    .get("email").toString());
                        }

                        if (response_obj.getJSONObject("data").getJSONObject("userData")
                                .get("user_token") != null
                                && response_obj.getJSONObject("data")
                                .getJSONObject("userData").get("user_token").toString() != null)
                        {
                            AppUtils.putEngagementString("authToken", response_obj
                                    .getJSONObject("data").getJSONObject("userData")
                                    .get("user_token").toString().toString());
                        }
                        else
                        {
                            return;
                        }
                    }
                    else
                    {
                        return;
                    }
                }
            }
            else if (response_obj.getJSONArray("errors") != null && response_obj
                    .getJSONArray("errors").get(0) != null && response_obj
                    .getJSONArray("errors").get(0).toString() != null)
            {
                response_obj.getJSONArray("errors").get(0).toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
