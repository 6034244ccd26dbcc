/*
 * Requests the home screen data as a GET with common, latitude and longitude query parameters,
 * shows a loading dialog while it runs, and reports the parsed data or null to HomeDataCallback.
 * The same load call also starts validation of a stored VIP key. That result is handled by
 * VipKeyResponseHandler, which uses this loader's activity and showMessage. load also schedules a
 * LocationPayloadTask eight seconds later.
 */
package app.categories;

import app.util.AppUtils;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.session.UserSession;
import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.profile.LocationPayloadTask;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelHomeResponce;

import java.net.HttpURLConnection;

/**
 * Loads home data from the API and validates a pending VIP key.
 */
public class HomeDataLoader {

    public final Activity activity;
    public final HomeDataCallback callback;
    /**
     * Created lazily on the first requestStarted and reused by later loads; the completion and
     * error paths both cancel it if it is showing.
     */
    public LoadingDialog progressDialog;

    public HomeDataLoader(Activity activity, HomeDataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void load() {
        RequestCallbacks requestCallbacks = new RequestCallbacks() {
            @Override
            public void requestCompleted(Object object) {
                // The dialog is closed before handleResponse runs, so a callback that opens
                // another screen or dialog does not sit under the loading dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                handleResponse(object);
            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }

                // An HTTP 403 status ends the session through UserSession.logout; other errors
                // only deliver null to the callback.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    UserSession.logout(activity);
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void requestStarted() {
                super.requestStarted();

                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(activity);
                }
                progressDialog.show();
            }
        };

        String url = ApiUrls.getHomeUrl();

        // Build URL with query parameters
        Uri.Builder b = Uri.parse(url).buildUpon();
        app.util.AppUtils.appendCommonParams(activity, b);
        b.appendQueryParameter("latitude", AppUtils.getLatitude());
        b.appendQueryParameter("longitude", AppUtils.getLongitude());

        RequestHelper.enqueueGet(ModelHomeResponce.class, b.toString(), requestCallbacks);

        // VIP key processing
        if (!TextUtils.isEmpty(UserSession.getStringPref("user_id", null))
                && !TextUtils.isEmpty(AppUtils.getEgoPref("KEY_BRANCH_VIP_KEY", null))) {
            // Validation runs only for a logged-in user with a non-empty stored key. The handler
            // clears the key on success or on a failed error response, so later loads stop
            // re-validating it.
            String vipKey = AppUtils.getEgoPref("KEY_BRANCH_VIP_KEY", null);
            if (vipKey != null) {
                AppUtils.validateVipKey(activity, vipKey, new VipKeyResponseHandler(this));
            }
        }

        // new Handler() binds to the calling thread's Looper, so load must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new LocationPayloadTask(), 8000);
    }

    // --- Response handling ---

    public final void handleResponse(Object object) {
        // Each branch reports to the callback when one is set: the response's data on success, and
        // null for a null response or when the cast or getData throws.
        if (object != null) {
            try {
                ModelHomeResponce homeResponce = (ModelHomeResponce) object;
                // Success logic
                if (callback != null) {
                    callback.onDataReceived(homeResponce.getData());
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onDataReceived(null);
            }
        }
    }

    public final void showMessage(String msg) {
        ErrorDialog dialog = new ErrorDialog(activity, msg);
        dialog.show();
    }

    // --- Callback to notify ---
    public interface HomeDataCallback {
        void onDataReceived(ModelHomeResponce.Data data);
    }
}
