/*
 * Builds the endpoint strings used by the app's requests. The base, checkout, booking, analytics
 * and hmz addresses come from AppState when FeatureFlags.DEFAULT_FLAG is on and the stored value
 * is non-empty; otherwise they come from built-in defaults. Most path getters append a fixed path
 * to getEgoBaseUrl, so changing the base moves all of them together. The order, booking and
 * demographics links add query values passed through UserSession.encryptValue with the
 * CredentialsStore key. The order and booking results leave %s placeholders that the caller must
 * fill with String.format.
 */
package app.network;

import com.zalmefen.skywards.AppClass;
import com.zalmefen.utils.CLibController;

import app.config.AppState;
import app.destination.FeatureFlags;
import app.profile.StringDecryptor;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import java.util.Locale;

public class ApiUrls {


    /**
     * The AppState value wins only when the flag is on and the value is non-empty. Clearing the
     * stored value therefore restores the built-in base on the very next call, since nothing is
     * cached here.
     */
    public static String getEgoBaseUrl() {
        if (FeatureFlags.DEFAULT_FLAG) {
            final String value = AppState.get(AppClass.appContext).getEgoBaseUrl();
            if (!value.equals("")){
                return value;
            }
        }
        return "https://api.vendor.example/api_gdpr/web/v4";
    }

    public static String getHomeUrl() {
        // Each of these getters formats base plus path; for example, a base ending in /v4 gives a
        // URL ending in /v4/home.
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/home");
    }

    public static String getVelvaToDetailsUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/deal/pack/details");
    }

    public static String getDealDetailsUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/deal/details");
    }

    public static String getHomeOutletsUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/home/outlets");
    }

    public static String getProfileUrl() {
        // These getters pass the bare path to StringHelper.appendDeviceInfo with a fresh builder
        // instead of prefixing getEgoBaseUrl here, so that helper decides how the final URL is
        // assembled.
        return StringHelper.appendDeviceInfo(new StringBuilder(), "/user/profile");
    }

    public static String getUnlockProductUrl() {
        return StringHelper.appendDeviceInfo(new StringBuilder(), "/product/unlock");
    }

    public static String getLogoutUrl(){
        return StringHelper.appendDeviceInfo(new StringBuilder(), "/user/logout");
    }

    public static String getForgotPasswordUrl(){
        return StringHelper.appendDeviceInfo(new StringBuilder(), "/user/forgot/passsword");
    }

    /**
     * Returns a format template, not a finished URL. The caller fills eight %s placeholders in
     * order. In the extend case order_id is present and people is absent; in the other case it is
     * the reverse. The extend flag, language and app_version values are already encoded here.
     */
    public static String getOrderUrl(boolean isExtend) {
        String version = AppUtils.getAppVersionName();
        // A null version name becomes an empty string, so encryptValue gets a non-null value for
        // app_version.
        version = version == null ? "" : version;

        if (isExtend) {
            return new StringBuilder()
                    .append(ApiUrls.getCheckoutUrl())
                    .append("?product_id=%s&cid=%s&order_id=%s&days=%s&location_id=%s&company=%s&wlcompany=%s&start_date=%s&extend=")
                    .append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), "true"))
                    .append("&language=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()))
                    .append("&app_version=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), version)).toString();
        } else {
            return new StringBuilder()
                    .append(ApiUrls.getCheckoutUrl())
                    .append("?product_id=%s&cid=%s&days=%s&people=%s&location_id=%s&company=%s&wlcompany=%s&start_date=%s&language=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()))
                    .append("&app_version=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), version)).toString();
        }
    }

    /**
     * Follows the same override rule as the base URL and serves as the prefix of both order
     * templates.
     */
    public static String getCheckoutUrl() {
        if (FeatureFlags.DEFAULT_FLAG) {
            String value = AppState.get(AppClass.appContext).getCheckoutUrl();
            if (!value.equals("")){
                return value;
            }
        }
        return "https://web.vendor.example/buy/checkoutand";
    }

    public static String getBookingUrl() {
        String version = AppUtils.getAppVersionName();
        version = version == null ? "" : version;

        String bookingUrl;
        // When the flag is off, short-circuiting skips the AppState read and the default is
        // assigned. When the flag is on, the stored value is assigned inside the condition and
        // replaced only if it is empty. Either way bookingUrl is set before use.
        if (!FeatureFlags.DEFAULT_FLAG || (bookingUrl = AppState.get(AppClass.appContext).getBookingUrl()).equals("")) {
            bookingUrl = "https://web.vendor.example/booking";
        }

        // Six placeholders remain for the caller: productCode, cid, location_id, company,
        // wlcompany and __session_token. Language, platform and app_version are filled in here.
        return new StringBuilder()
                .append(bookingUrl)
                .append("?productCode=%s&cid=%s&location_id=%s&company=%s&wlcompany=%s&__session_token=%s&language=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()))
                .append("&platform=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), "android"))
                .append("&app_version=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), version))
                .toString();
    }

    public static String getAnalyticsUrl() {
        if (FeatureFlags.DEFAULT_FLAG) {
            final String value = AppState.get(AppClass.appContext).getAnalyticsUrl();
            if (!value.equals("")){
                return value;
            }
        }
        return "https://api.vendor.example/api_analytics/web/v1/analytics";
    }

    public static String getTermsOfUseUrl() {
        return "https://web.vendor.example/terms-of-use";
    }

    public static String getLicenseUrl() {
        return "https://web.vendor.example/end-user-license-agreement";
    }

    public static String getPrivacyPolicyUrl() {
        return "https://web.vendor.example/privacy-policy";
    }

    /**
     * Returns null when no key_demographics_link preference is stored, so callers must check for
     * null before opening it.
     */
    public static String getDemographicsLink() {
       final String demogLink =  AppUtils.getEgoPref("key_demographics_link", null);
        if (demogLink != null) {
            // The first added parameter starts with '&', so the stored link is expected to carry
            // its own query string already. The session's user_id, the language and both fixed
            // company values all pass through encryptValue.
            String q = StringHelper.newBuilderFromPair(demogLink, "&cid=")
                    .append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_id", null)))
                    .append("&language=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()))
                    .append("&company=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), "sample-company"))
                    .append("&wlcompany=").append(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), "sample-company"))
                    .toString();
            return q;
        }
        return null;
    }

    public static String getDirectionsUrl() {
        return "https://maps.googleapis.com/maps/api/directions/json";
    }

    public static String getPlaceAutocompleteUrl() {
        return "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    }

    public static String getPlacePhotoUrl() {
        return "https://maps.googleapis.com/maps/api/place/photo";
    }

    public static String getPlaceDetailsUrl() {
        return "https://maps.googleapis.com/maps/api/place/details/json";
    }

    public static String getHmzBaseUrl() {
        if (FeatureFlags.DEFAULT_FLAG) {
            final String value = AppState.get(AppClass.appContext).getHmzBaseUrl();
            if (!value.equals("")){
                return value;
            }
        }
        return "https://hmz.vendor.example/api/v1";
    }

    /**
     * The destination floats become strings by concatenation; for example, 48.85f gives "48.85".
     * All five values are inserted exactly as given, with no URL encoding.
     */
    public static String getUberPriceUrl(String lat, String lon, float destinationLatitude, float destinationLongitude, String serverToken) {
        return String.format(Locale.ENGLISH,
                "https://api.uber.com/v1/estimates/price?start_latitude=%s&start_longitude=%s&end_latitude=%s&end_longitude=%s&server_token=%s",
                lat, lon, destinationLatitude + "", destinationLongitude + "", serverToken);
    }

    public static String getUberTimeUrl(String lat, String lon, String serverToken) {
        return String.format(Locale.ENGLISH,
                "https://api.uber.com/v1/estimates/time?start_latitude=%s&start_longitude=%s&server_token=%s",
                lat, lon, serverToken);
    }

    /**
     * As a static field this is computed once, when ApiUrls is first initialised, so the
     * CLibController call runs before any getter of this class can be used. The remaining %s takes
     * the location id.
     */
    public static final String TRIPADVISOR_URL = " https://api.tripadvisor.com/api/partner/2.0/location/%s/reviews?key="+
            StringDecryptor.decrypt(CLibController.INSTANCE.getTAK("^%@4s!#r"));

    /**
     * Unlike TRIPADVISOR_URL, this fetches the key through CLibController and StringDecryptor
     * again on every call.
     */
    public static String getTripAdvisorLocationUrl(String geoId) {
        return String.format(Locale.ENGLISH,
                "https://api.tripadvisor.com/api/partner/2.0/location/%s?key=%s",
                geoId, StringDecryptor.decrypt(CLibController.INSTANCE.getTAK("^%@4s!#r")));
    }

    /**
     * Declared as Object, but %s formats it through toString, which gives the same text a String
     * constant would.
     */
    public static final Object CATEGORIES_PATH = "/categories";
    public static String getCategoriesUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), CATEGORIES_PATH);
    }

    public static String getDealsUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/deals");
    }

    public static String getFiltersUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/filters");
    }

    /**
     * A fixed constant; it does not change when the base URL is overridden through AppState.
     */
    public static String getApiVersion() {
        return "v4";
    }

    public static String getAppboyFeedUrl() {
        return StringHelper.appendDeviceInfo(new StringBuilder(), "/feed/appboy");
    }

    public static String getDayPlanListUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/dayplans");
    }

    public static String getThingsToDoUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/things/to/do");
    }

    public static String getDayPlansUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/dayplans");
    }

    public static String getOfflineImagesUrl() {
        return String.format(Locale.ENGLISH, "%s%s", getEgoBaseUrl(), "/offline_images");
    }
}
