package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base URLs set in the debug URL program (com.ralvinor.debugurlchange, preferences from
 * R.xml.app_preferences). Each getter returns the stored value, or "" when none is stored, which
 * ApiUrls reads as "use the built-in default".
 */
public class AppState {

    public static final String KEY_EGO_BASE_URL = "ego_base_url";
    public static final String KEY_CHECKOUT_URL = "checkout_url";
    public static final String KEY_BOOKING_URL = "booking_url";
    public static final String KEY_ANALYTICS_URL = "analytics_url";
    public static final String KEY_HMZ_BASE_URL = "hmz_base_url";

    /**
     * Told when the debug URL program returns from its settings screen.
     */
    public static DestinationSelectionCallback destinationSelectionCallback;

    private static AppState instance;

    private final Context context;

    private AppState(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppState get(Context context) {
        if (instance == null) {
            instance = new AppState(context);
        }
        return instance;
    }

    private String getUrl(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = prefs.getString(key, "");
        return value == null ? "" : value.trim();
    }

    public String getEgoBaseUrl() {
        return getUrl(KEY_EGO_BASE_URL);
    }

    public String getCheckoutUrl() {
        return getUrl(KEY_CHECKOUT_URL);
    }

    public String getBookingUrl() {
        return getUrl(KEY_BOOKING_URL);
    }

    public String getAnalyticsUrl() {
        return getUrl(KEY_ANALYTICS_URL);
    }

    public String getHmzBaseUrl() {
        return getUrl(KEY_HMZ_BASE_URL);
    }

    /**
     * Keeps the callback and opens the debug URL program.
     */
    public void requestUrlChange(DestinationSelectionCallback callback) {
        destinationSelectionCallback = callback;
        Intent intent = new Intent(context, com.ralvinor.debugurlchange.MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
