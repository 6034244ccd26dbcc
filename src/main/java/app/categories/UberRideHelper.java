/*
 * Fetches ride price and pickup-time estimates for the device's current position and reports each
 * list to UberRideCallback, also keeping the last results in prices and times. openUber builds the
 * ride request link and opens either the installed app or the mobile sign-up page. showTourInfo
 * opens an encrypted booking URL in a reused BuyPageDialog. The price and time requests run
 * independently, so their callbacks can arrive in either order. Each one reports null on a network
 * error or an unreadable response.
 */
package app.categories;

import app.util.AppUtils;
import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.network.RequestHelper;
import app.session.UserSession;
import app.destination.GoDestinationPrefs;
import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelUberPriceApiResult;
import com.zalmefen.models.ModelUberTimeApiResult;
import com.zalmefen.skywards.R;

import java.util.List;
import java.util.Locale;

/**
 * Handles Uber price & time API calls and deep-linking
 */
public class UberRideHelper {

    public Activity activity;
    public UberRideCallback callback;
    public List<ModelUberPriceApiResult.ModelUberPriceObject> prices;
    public List<ModelUberTimeApiResult.ModelUberTimeObject> times;
    /**
     * Created on the first showTourInfo call with outside-touch cancelling turned off, then
     * reused; a call while it is already showing loads nothing.
     */
    public BuyPageDialog infoDialog;

    public UberRideHelper(Activity activity, UberRideCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showTourInfo(ModelMerchantInfo item) {
        // The connection check comes before the null check, so an offline call shows the error
        // dialog even for a null item.
        if (!AppUtils.isNetworkConnected(activity)) {
            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
            return;
        }

        if (item == null) {
            return;
        }

        if (infoDialog == null) {
            infoDialog = new BuyPageDialog(activity);
            infoDialog.setCanceledOnTouchOutside(false);
        }

        String lang_code = UserSession.getCompanyCode();

        String url = null;
        // A URL is built only when the tour has a code and a user is logged in. Otherwise the
        // method ends without showing anything, although the dialog may already have been created
        // above.
        if (item.getTourCode() != null && UserSession.getStringPref("user_id", null) != null) {
            // Six values are each encrypted with the same CredentialsStore key and fill the
            // booking format in order: tour code, user ID, destination ID, the company code twice,
            // then the session key.
            url = String.format(Locale.ENGLISH, ApiUrls.getBookingUrl(),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), item.getTourCode()),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_id", null)),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), GoDestinationPrefs.getPref("destinationIdViator", "")),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), lang_code),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), lang_code),
                    UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_session_key", null)));
        }

        if (url != null) {
            if (!infoDialog.isShowing()) {
                infoDialog.loadUrl(url);
                infoDialog.show();
            }
        }
    }

    public void fetchPrices(float latitude, float longitude, String clientId) {
        // The device position from AppUtils is the start point, while the latitude and longitude
        // arguments are the destination of the estimate.
        String lat = AppUtils.getLatitude();
        String lng = AppUtils.getLongitude();
        String url = null;
        if (clientId != null && !clientId.equals("")) {
            url = ApiUrls.getUberPriceUrl(lat, lng, latitude, longitude, clientId);
        }

        RequestHelper.enqueueVolleyGet(
                ModelUberPriceApiResult.class,
                url,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Any exception while reading the reply, such as a wrong response type or
                        // a null result, is reported as a null list, the same as a network error.
                        try {
                            ModelUberPriceApiResult result = (ModelUberPriceApiResult) response;
                            prices = result.getResults();
                            callback.onPricesLoaded(prices);
                        } catch (Exception e) {
                            callback.onPricesLoaded(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onPricesLoaded(null);
                    }
                }
        );
    }

    public void fetchTimes(String clientId) {
        String lat = AppUtils.getLatitude();
        String lng = AppUtils.getLongitude();
        String url = null;
        if (clientId != null) {
            url = ApiUrls.getUberTimeUrl(lat, lng, clientId);
        }

        RequestHelper.enqueueVolleyGet(
                ModelUberTimeApiResult.class,
                url,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Same rule as fetchPrices: an exception while reading the reply reports
                        // null, so the callback cannot tell it apart from a request error.
                        try {
                            ModelUberTimeApiResult result = (ModelUberTimeApiResult) response;
                            times = result.getResults();
                            callback.onTimesLoaded(times);
                        } catch (Exception e) {
                            callback.onTimesLoaded(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onTimesLoaded(null);
                    }
                }
        );
    }

    public final void openUber(String productId, String clientId, String tourName, float latitude, float longitude) {
        String lat = AppUtils.getLatitude();
        String lng = AppUtils.getLongitude();
        String url = "uber://?client_id=" + clientId;
        // The package check picks between the app's deep link and the web sign-up page; both get
        // the same query parameters and differ only in base and order.
        boolean isAppInstalled = appInstalledOrNot();

        if (isAppInstalled) {
            url = url + "&action=setPickup";
            // Pickup is added only when neither coordinate is the exact string "0". For example,
            // latitude "25.2" with longitude "0" leaves both pickup parameters out.
            if (!lat.equals("0") && !lng.equals("0")) {
                url = url + "&pickup[latitude]=" + lat + "&pickup[longitude]=" + lng;
            }
            // Floats are appended in Java's float text form; for example, 55.27f becomes 55.27.
            url = url + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude + "&product_id=" + productId;
            url = url + "&dropoff[nickname]=" + tourName;
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Only spaces are replaced, so a nickname such as Desert Tour becomes Desert%20Tour
            // before Uri.parse.
            i.setData(Uri.parse(url.replace(" ", "%20")));
            activity.startActivity(i);
        } else {
            url = "http://m.uber.com/sign-up?client_id=" + clientId;
            url = url + "&action=setPickup";
            if (!lat.equals("0") && !lng.equals("0")) {
                url = url + "&pickup[latitude]=" + lat + "&pickup[longitude]=" + lng;
            }
            url = url + "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude;
            url = url + "&product_id=" + productId + "&dropoff[nickname]=" + tourName;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url.replace(" ", "%20")));
            activity.startActivity(i);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that case
     * maps to false.
     */
    private boolean appInstalledOrNot() {
        String uri = "com.ubercab";
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Each method may receive null when its request failed or its reply could not be read.
     */
    public interface UberRideCallback {
        void onPricesLoaded(List<ModelUberPriceApiResult.ModelUberPriceObject> prices);
        void onTimesLoaded(List<ModelUberTimeApiResult.ModelUberTimeObject> times);
    }
}
