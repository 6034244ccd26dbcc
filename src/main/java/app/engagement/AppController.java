/*
 * Holds the engagement SDK's shared state in one process-wide instance created by init: the
 * application context, a lazily built Volley queue, the activity last created or resumed, and the
 * campaign settings of the registered user. registerHermesUser and registerToken send JSON to the
 * server through that queue, and post turns each reply into onSuccess or onError, followed by
 * onDone. getInstance returns null until init has run.
 */
package app.engagement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.engagement.request.ApiConstants;
import app.sdk.campaign.CampaignConfig;
import app.util.AppUtils;

/**
 * State of the engagement SDK: its context and request queue, the activity in front (for the
 * in-app dialogs) and the user configuration given at registration. Exists only after
 * EngagementSdk.initialize.
 */
public class AppController implements Application.ActivityLifecycleCallbacks {

    private static AppController instance;

    public final Context context;
    public Activity currentActivity;
    public Object sdkConfig;
    public CampaignConfig campaignConfig;
    private RequestQueue requestQueue;

    private AppController(Application application) {
        this.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Repeated calls keep the first instance and its application, but set sdkConfig again each
     * time.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AppController(application);
        }
        instance.sdkConfig = ApiConstants.BASE_URL;
    }

    public static AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use and reused for every request after that.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Registers the signed-in user. The reply's data.userData.user_id becomes the engagement
     * user id that the token and event calls send.
     */
    public void registerHermesUser(CampaignConfig config, JSONObject userData, final ResultCallback callback) {
        this.campaignConfig = config;
        try {
            // Going through text copies userData, so the caller's object is not changed; the
            // config fields then overwrite any keys of the same name, and org.json removes a key
            // whose value is null.
            JSONObject body = new JSONObject(userData.toString());
            body.put("user_id", config.userId);
            body.put("first_name", config.firstName);
            body.put("last_name", config.lastName);
            body.put("email", config.email);
            body.put("phone", config.phone);
            body.put("country", config.country);
            body.put("latitude", config.latitude);
            body.put("longitude", config.longitude);
            body.put("is_login", config.loggedIn);
            body.put("hermez_key", config.hermezKey);
            post(ApiConstants.REGISTER_USER, body, new ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // A missing data or userData object leaves the stored id unchanged; the id is
                    // stored before the caller's onSuccess runs, so the caller already sees it.
                    JSONObject userDataReply = result.optJSONObject("data") != null
                            ? result.optJSONObject("data").optJSONObject("userData") : null;
                    if (userDataReply != null && userDataReply.has("user_id")) {
                        AppUtils.putEngagementString("user_id", userDataReply.optString("user_id"));
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }

                @Override
                public void onDone() {
                    callback.onDone();
                }
            });
        } catch (Exception e) {
            // A failure while building the body reaches the callback the same way post reports
            // errors: onError, then onDone.
            callback.onError(e.getMessage());
            callback.onDone();
        }
    }

    /**
     * Sends the push token without a signed-in user (after logout); a success clears the
     * engagement email and auth token.
     */
    public void registerToken(String token) {
        try {
            JSONObject param = new JSONObject();
            // Sends an empty user id if registration never stored one; the same token fills both
            // token fields.
            param.put("user_id", AppUtils.getEngagementPref("user_id", ""));
            param.put("fire_base_key", token);
            param.put("device_token", token);
            param.put("is_login", false);
            getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, ApiConstants.BASE_URL + ApiConstants.INITIALIZE_APP,
                    param, AppUtils.createSuccessListener(true), AppUtils.createErrorListener()));
        } catch (Exception e) {
            // Failures are only printed, and no caller is told.
            e.printStackTrace();
        }
    }

    /**
     * POSTs a JSON body to the hermes server. A reply with meta.code "200" is a success; onDone
     * follows either outcome.
     */
    public void post(String path, JSONObject body, final ResultCallback callback) {
        getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, ApiConstants.BASE_URL + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject meta = response.optJSONObject("meta");
                        // optString turns a number into text, so both "code":200 and "code":"200"
                        // count as success; any other code, or no meta object, passes the whole
                        // reply text to onError.
                        if (meta != null && "200".equalsIgnoreCase(meta.optString("code"))) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response.toString());
                        }
                        callback.onDone();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and parse failures arrive here instead of in onResponse, and
                        // still end with onDone.
                        callback.onError(String.valueOf(error));
                        callback.onDone();
                    }
                }));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on both creation and resume; pausing or stopping leaves it set, so it may point to
        // an activity that is no longer in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so destroying an activity in
        // the background leaves the front one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
