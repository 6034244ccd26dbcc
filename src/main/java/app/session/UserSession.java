/*
 * Keeps the signed-in user's session in two shared-preference stores, one for profile and session
 * keys and one for API validation parameters, and clears them on logout. The accessors lazily open
 * each store into a static field, so every method and caller shares one instance of each. Login
 * and profile responses are written into those stores, and the Braze sync, the campaign user info
 * and the user JSON later read back the same keys, such as user_id, user_first_name and
 * dob_formatted. Logout wipes the keys, resets caches and restarts at the splash screen. Several
 * gate methods send the user to sign-up or to an unlock dialog, based on user_id, user_session_key
 * and a product-unlocked flag. The rest are stateless helpers for UI, network addresses, dates,
 * colors, distances and image loading.
 */
package app.session;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appboy.AppboyUser;
import com.appboy.configuration.AppboyConfig;
import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.zalmefen.models.ModelCompanyBranding;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.models.ModelUserProfileResponce;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;
import com.zalmefen.skywards.SplashScreenActivity;
import com.zalmefen.utils.CLibController;

import app.profile.ZipExtractionThread;
import app.profile.HermesRegisterTask;
import app.profile.CountryListManager;
import app.destination.CountriesLoadedCallback;
import app.destination.GoDestinationPrefs;
import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.categories.FavouriteCache;
import app.dialogs.UnlockFeaturesDialog;
import app.config.BuildFlags;
import app.security.crypto.AesCipher;
import app.widget.GravitySnapHelper;
import app.engagement.AppController;
import app.sdk.campaign.CampaignConfig;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub de sesión, preferencias de usuario y utilidades compartidas.
 * <p>
 * Extrae la lógica común de gestión de preferencias del usuario,
 * sincronización con Braze, formateo de datos y utilidades de UI
 * compartidas entre múltiples features.
 */
public class UserSession {

    /** Preferencias de sesión del usuario autenticado. */
    public static SharedPreferences prefs;

    /** Preferencias de parámetros de validación de API. */
    public static SharedPreferences apiParamsPrefs;


    /**
     * Aplica el {@link GravitySnapHelper} con gravedad de inicio
     * cuando la dirección del layout es LTR (Left-To-Right).
     *
     * @param context El contexto
     * @param view    La instancia del RecyclerView
     */
    public static void applyStartGravity(Context context, RecyclerView view) {
        // Any failure while reading the configuration or attaching the helper is only logged, and
        // the RecyclerView is left without snapping.
        try {
            Configuration configuration = context.getResources().getConfiguration();
            boolean layoutLtr = (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR);
            // Only left-to-right layouts get the start-gravity snap helper; right-to-left layouts
            // are left with no snap helper at all.
            if (layoutLtr) {
                GravitySnapHelper decoration = new GravitySnapHelper(Gravity.START);
                decoration.apply(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtiene la IP local del dispositivo (IPv4).
     * <p>
     * Incluye soporte para escenarios Wifi y datos móviles.
     *
     * @return IP local del dispositivo formateada como String, o cadena vacía
     */
    public static String getNetworkIpAddress() {
        // The result stays an empty string when neither Wi-Fi nor mobile data is connected, or
        // when any step below throws.
        String ip = "";
        try {
            boolean mobileDataEnabled = false; // Assume disabled
            boolean wifiEnabled = false;
            ConnectivityManager cm = (ConnectivityManager) AppClass.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Each network is matched by its type name, and each connected match sets a flag;
                // both flags can end up true.
                NetworkInfo[] netInfos = cm.getAllNetworkInfo();
                if (netInfos != null) {
                    for (NetworkInfo ni : netInfos) {
                        if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                            if (ni.isConnected()) {
                                wifiEnabled = true;
                            }
                        }
                        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                            if (ni.isConnected()) {
                                mobileDataEnabled = true;
                            }
                    }
                }
            }
            // When both Wi-Fi and mobile are connected, Wi-Fi wins because of this if/else. The
            // WifiManager gives the address as an int, and Formatter.formatIpAddress turns it into
            // dotted-quad text.
            if (wifiEnabled) {
                WifiManager wm = (WifiManager) AppClass.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null && wm.getConnectionInfo() != null) {
                    ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                }
            } else if (mobileDataEnabled) {
                // On mobile data there is no WifiManager address, so the interfaces are scanned
                // for the first non-loopback IPv4 address.
                ip = getLocalIpAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * Registra el push token de FCM en Braze para notificaciones push.
     *
     * @param fmcToken token de Firebase Cloud Messaging.
     */
    public static void registerPushToken(String fmcToken) {
        // With the Braze build flag off, the token is dropped and nothing is registered.
        if(BuildFlags.BRAZE_ENABLED) {
            Appboy.getInstance(AppClass.appContext).registerAppboyPushMessages(fmcToken);
        }
    }


    /**
     * Cierra la sesión del usuario y limpia todos los datos locales.
     * <p>
     * Reinicia preferencias de branding y de usuario, parámetros de API,
     * caché de favoritos y redirige al SplashScreenActivity.
     *
     * @param context actividad desde donde se invoca el logout.
     */
    public static void logout(Activity context) {

        //clear branding pref
        AppUtils.initEgoAppPrefs();
        // The branding keys cleared here are the same ones saveLoginResponse writes, so a branding
        // key added there needs a reset here as well. companyId goes back to 0, while the others
        // are set to null.
        AppUtils.putEgoString("appCorporateColor", null);
        AppUtils.putEgoString("appCorporateDarkColor", null);
        AppUtils.putEgoString("bottomTabbarBackgroundColor", null);
        AppUtils.putEgoString("bottomTabbarItemsColor", null);
        AppUtils.putEgoString("buttonFilledColor", null);
        AppUtils.putEgoString("company", null);
        AppUtils.putIntPref("companyId", 0);
        AppUtils.putEgoString("tabbarSelectedCenterIconColor", null);
        AppUtils.putEgoString("tabbarUnselectedCenterIconFilledColor", null);
        AppUtils.putEgoString("topNavigationBarTitleColor", null);
        AppUtils.putEgoString("topNavigationBarItemsColor", null);
        AppUtils.putEgoString("company_logo_url", null);
        AppUtils.putEgoString("company_description", null);

        // The editor is declared outside the try so the catch can still apply any edits staged
        // before a failure.
        SharedPreferences.Editor editor = null;
        try {
            //Init variables
            initUserPrefs();
            // Both stores are opened first, so prefs and apiParamsPrefs are set before they are
            // edited and cleared below.
            initApiParamsPrefs();
            if (prefs != null) {
                editor = prefs.edit();
                // Putting null with SharedPreferences.Editor removes the key, so later
                // getStringPref calls get the caller's default. A missing user_id is what the
                // require* gates treat as signed out.
                editor.putString("user_id", null);
                editor.putString("user_profile_image", null);
                editor.putString("user_member_type", null);
                editor.putString("user_email", null);
                // A few keys are reset to fixed values instead of being removed: currency to AED,
                // and is_demographics_updated and verification_state to "0". Readers therefore see
                // these defaults after logout.
                editor.putString("user_currency", "AED");
                editor.putString("user_key_expired_msg", null);
                editor.putString("user_currency_name", null);
                editor.putString("user_session_key", null);
                editor.putString("user_session_id", null);
                editor.putString("is_new_user", null);
                editor.putString("vip_key", null);
                editor.putString("user_dont_email", null);
                editor.putString("user_thired_parties_email", null);
                editor.putString("user_mobile_no", null);
                editor.putString("country_of_resident", null);
                editor.putString("country_of_resident_name", null);
                editor.putString("user_first_name", null);
                editor.putString("user_last_name", null);
                editor.putString("member_expiry_date", null);
                editor.putString("is_demographics_updated", "0");
                editor.putString("push_notifications", null);
                editor.putString("dob", null);
                editor.putString("dob_formatted", null);
                editor.putString("nationality", null);
                editor.putString("home_address", null);
                editor.putString("work_address", null);
                editor.putString("verification_state", "0");
                editor.apply();

            }

        } catch (Exception e) {
            // Applying in the catch commits whatever was staged before the exception, so a failure
            // mid-way still clears the earlier keys.
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }


        //Clear api params on logout

        try {
            // This removes every validation parameter that saveLoginResponse copied in at login. A
            // failure here is only logged, and logout carries on.
            apiParamsPrefs.edit().clear().apply();
            AppUtils.setBooleanPref("is_wish_list_notify", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The destination multiple-locations flag is reset to true and guest filters are cleared,
        // for whoever uses the app next.
        GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", true);
        AppUtils.clearGuestFilters();

        // The current FCM token is registered again with AppController after the user data is
        // cleared. This is skipped when there is no token or no controller.
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        try {
            if (AppController.getInstance() != null && refreshToken != null)
                AppController.getInstance().registerToken(refreshToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The id list on the current instance is nulled first, and then the static instance
        // reference is dropped.
        FavouriteCache.getInstance().favouriteIds = null;
        FavouriteCache.instance = null;
        // The splash screen starts in a new task with no transition animation. ZipExtractionThread
        // is started with a null second argument after that.
        Intent landingIntent = new Intent(context, SplashScreenActivity.class);
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //set flag on landing activity
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(landingIntent);
        new ZipExtractionThread(AppClass.appContext, null).start();

        // The result is set before finish, so an activity waiting for this one's result receives
        // RESULT_OK.
        context.setResult(Activity.RESULT_OK);
        context.finish();
    }

    /**
     * Construye el objeto CampaignConfig con los datos del usuario autenticado.
     * <p>
     * Incluye datos de localización, perfil y configuración visual.
     *
     * @return CampaignConfig con información del usuario actual.
     */
    public static CampaignConfig buildUserInfo() {
        // Each profile field reads its user-pref key and defaults to an empty string. loggedIn is
        // always true, even when no user_id is stored, and the header colors, button color and
        // icon settings are fixed.
        CampaignConfig userInfo = new CampaignConfig();
        userInfo.firstName = UserSession.getStringPref("user_first_name", "");
        userInfo.lastName = UserSession.getStringPref("user_last_name", "");
        userInfo.userId = UserSession.getStringPref("user_id", "");
        userInfo.loggedIn = true;
        userInfo.hermezKey = CredentialsStore.getInstance().getHermezKey();
        userInfo.phone = UserSession.getStringPref("user_mobile_no", "");
        userInfo.country = UserSession.getStringPref("country_of_resident_name", "");
        userInfo.longitude = AppUtils.getLongitude();
        userInfo.latitude = AppUtils.getLatitude();
        userInfo.email = UserSession.getStringPref("user_email", "");
        userInfo.headerTextColor = "#FFFFFF";
        userInfo.headerBackgroundColor = "#000000";
        userInfo.buttonColor = "#000000";
        userInfo.iconName = "ic_launcher";
        userInfo.showTitle = false;
        userInfo.iconFolder = "mipmap";
        userInfo.profilePic = UserSession.getStringPref("user_profile_image", "");
        return userInfo;

    }


    /**
     * Obtiene la ruta del directorio de datos de APIs en el almacenamiento externo.
     *
     * @return Ruta absoluta del directorio de datos de APIs.
     */
    public static String getApisDataPath() {
        // The path always ends with a slash, for example "<external files dir>/apis_data/".
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        return String.format(Locale.ENGLISH, "%s/apis_data/",
                AppClass.appContext.getExternalFilesDir(null).getAbsolutePath());
    }


    /**
     * Inicializa las preferencias de usuario si no han sido cargadas previamente.
     * Lee desde el almacén "go_user_preferences".
     */
    public static void initUserPrefs() {
        // The store is opened only once; after that, every accessor reuses the same
        // SharedPreferences. AppClass.appContext must be set before the first call.
        if (prefs == null) {
            prefs = AppClass.appContext.getSharedPreferences("go_user_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Inicializa las preferencias de parámetros de API si no han sido cargadas previamente.
     * Lee desde el almacén "go_apis_params_preferences".
     */
    public static void initApiParamsPrefs() {
        // Same lazy, once-only opening as initUserPrefs, for the store that holds the login
        // validation parameters.
        if (apiParamsPrefs == null) {
            apiParamsPrefs = AppClass.appContext.getSharedPreferences("go_apis_params_preferences", Context.MODE_PRIVATE);
        }
    }


    /**
     * Actualiza la ubicación en el perfil de Braze con las coordenadas actuales.
     */
    public static void updateBrazeLocation() {
        if (BuildFlags.BRAZE_ENABLED) {
            Appboy instance = Appboy.getInstance(AppClass.appContext);
            AppboyUser currentUser = instance.getCurrentUser();
            // Latitude and longitude must be numeric strings. Double.parseDouble throws on empty
            // or null text, and nothing here catches it, so the exception reaches the caller.
            currentUser.setLocationCustomAttribute("Location", Double.parseDouble(AppUtils.getLatitude()), Double.parseDouble(AppUtils.getLongitude()));
        }

    }

    /**
     * Construye la URL dinámica para cargar fotografías de Google Places API.
     *
     * @param maxWidth       ancho máximo deseado.
     * @param maxHeight      altura máxima deseada.
     * @param photoReference referencia de foto proveída por Google Places.
     * @return URL final ensamblada.
     */
    public static String buildPlacePhotoUrl(String maxWidth, String maxHeight, String photoReference) {
        ApiUrls.getPlacePhotoUrl();
        // Query parameters appear in the order they are appended. For example, ("400", null,
        // "abc") gives the photo endpoint with ?maxwidth=400&key=<api key>&photoreference=abc.
        Uri.Builder uriBuilder = Uri.parse("https://maps.googleapis.com/maps/api/place/photo").buildUpon();

        // Width and height are added only when non-null. The photo reference is always appended,
        // and the key only when the application context is set.
        if (null != maxWidth) {
            uriBuilder.appendQueryParameter("maxwidth", maxWidth);
        }
        if (null != maxHeight) {
            uriBuilder.appendQueryParameter("maxheight", maxHeight);
        }
        if (null != AppClass.appContext)
            uriBuilder.appendQueryParameter("key", AppClass.appContext.getString(R.string.google_project_api_key));
        uriBuilder.appendQueryParameter("photoreference", photoReference);
        return uriBuilder.toString();
    }

    /**
     * Cifra el texto con AES/CBC/PKCS5Padding.
     *
     * @param keyHermes llave a partir de la cual se deriva la clave de 32 bytes.
     * @param plainText texto plano a cifrar.
     * @return texto cifrado, o cadena vacía si falla.
     */
    public static String encryptValue(String keyHermes, String plainText) {
        String encrypedValue;
        try {
            // These are static fields of AesCipher, so each call replaces the shared cipher
            // instance and the key and IV buffers before process runs. The key is derived from
            // keyHermes to 32 bytes, and a fixed 16-character IV string is used.
            AesCipher.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AesCipher.keyBytes = new byte[32];
            AesCipher.ivBytes = new byte[16];
            encrypedValue = AesCipher.process(plainText, AesCipher.keyFrom(keyHermes, 32), AesCipher.CipherMode.ENCRYPT, "IV_PLACEHOLDER16");

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            encrypedValue = "";
        }
        // A null result from process is turned into "", the same value as a failure, so callers
        // see "" for both.
        if (encrypedValue == null) {
            encrypedValue = "";
        }
        return encrypedValue;
    }


    /**
     * Construye el objeto JSON con la información de identificación y geolocalización del usuario.
     *
     * @param appsFliyerJson datos adicionales para mezclar en la estructura.
     * @return Estructura JSONObject.
     */
    public static JSONObject buildUserJson(JSONObject appsFliyerJson) {
        // The given object is filled in place and nested under "user_data" in a new wrapper; a
        // null argument is replaced with an empty object. The username is first name + last name +
        // "-" + id, so "Ana", "Diaz", "42" gives "AnaDiaz-42".
        JSONObject suluifiUserJsobj = new JSONObject();
        if (appsFliyerJson == null)
            appsFliyerJson = new JSONObject();
        try {
            appsFliyerJson.put("firstname", UserSession.getStringPref("user_first_name", ""));
            appsFliyerJson.put("lastname", UserSession.getStringPref("user_last_name", ""));
            appsFliyerJson.put("username", UserSession.getStringPref("user_first_name", "") + UserSession.getStringPref("user_last_name", "") + "-" + UserSession.getStringPref("user_id", ""));
            appsFliyerJson.put("email", UserSession.getStringPref("user_email", ""));
            appsFliyerJson.put("phone_number", UserSession.getStringPref("user_mobile_no", ""));
            appsFliyerJson.put("country", UserSession.getStringPref("country_of_resident_name", ""));
            appsFliyerJson.put("profile_image", UserSession.getStringPref("user_profile_image", ""));
            appsFliyerJson.put("user_id", UserSession.getStringPref("user_id", ""));
            // Coordinate keys are added only when AppUtils returns non-empty text; otherwise
            // longitude and latitude are left out of the JSON entirely.
            if (null != AppUtils.getLongitude() && !AppUtils.getLongitude().equalsIgnoreCase(""))
                appsFliyerJson.put("longitude", AppUtils.getLongitude());

            if (null != AppUtils.getLatitude() && !AppUtils.getLatitude().equalsIgnoreCase(""))
                appsFliyerJson.put("latitude", AppUtils.getLatitude());

            appsFliyerJson.put("dob", UserSession.getStringPref("dob", ""));
            appsFliyerJson.put("company_code", "example-company");
            appsFliyerJson.put("company_name", "example-company");

            // If an earlier put throws, the wrapper is still returned, but without the user_data
            // entry.
            suluifiUserJsobj.put("user_data", appsFliyerJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return suluifiUserJsobj;
    }

    /**
     * Registra un evento de navegación personalizado en Braze.
     *
     * @param eventName identificador del evento de analítica.
     */
    public static void logBrazeEvent(String eventName) {
        if (BuildFlags.BRAZE_ENABLED) {
            // Events are logged only while a user_id is stored, so events from signed-out sessions
            // are dropped.
            if (UserSession.getStringPref("user_id", null) != null) {
                Appboy appboy = Appboy.getInstance(AppClass.appContext);
                appboy.logCustomEvent(eventName);
            }


        }
    }


    /**
     * Configuración inicial de Braze App boy con propiedades de apariencia y deep link.
     *
     * @param appboy aplicación base.
     */
    public static void configureBraze(Application appboy) {
        if (BuildFlags.BRAZE_ENABLED) {
            // The API key is the production key from CLibController. Both notification icons use
            // the entry name of the launcher mipmap, and the push back stack opens
            // MainContainerActivity.
            Appboy.configure(appboy, new AppboyConfig.Builder()
                    .setApiKey(CLibController.INSTANCE.getBrazeKey("production"))
                    .setPushHtmlRenderingEnabled(true)
                    .setPushDeepLinkBackStackActivityEnabled(true)
                    .setInAppMessageTestPushEagerDisplayEnabled(true)
                    .setNewsfeedVisualIndicatorOn(true)
                    .setHandlePushDeepLinksAutomatically(true)
                    .setPushDeepLinkBackStackActivityClass(MainContainerActivity.class)
                    .setHandlePushDeepLinksAutomatically(true)
                    .setSmallNotificationIcon(appboy.getResources().getResourceEntryName(R.mipmap.ic_launcher))
                    .setLargeNotificationIcon(appboy.getResources().getResourceEntryName(R.mipmap.ic_launcher))
                    .setDefaultNotificationChannelName(appboy.getString(R.string.appboy_channel_name))
                    .setDefaultNotificationChannelDescription(appboy.getString(R.string.appboy_channel_description))
                    .build());

            // Lifecycle callbacks are registered after Appboy.configure. Braze image loading is
            // handed to PicassoImageLoader.
            appboy.registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());

            Appboy.getInstance(appboy).setAppboyImageLoader(new PicassoImageLoader());
        }
    }


    /**
     * Guarda el perfil de usuario autenticado y crea el CountryListManager.
     *
     * @param userProfileData resultado de la petición.
     */
    public static void saveUserProfile(ModelUserProfileResponce.ModelUserProfileData userProfileData) {
        // The editor sits outside the try so that edits staged before an exception are still
        // applied in the catch.
        SharedPreferences.Editor editor = null;
        try {
            //Init variables
            if (prefs == null) {
                initUserPrefs();
            }
            if (apiParamsPrefs == null) {
                initApiParamsPrefs();
            }

            if (prefs != null) {
                editor = prefs.edit();
                // Most fields overwrite the stored value only when non-null and non-empty, so
                // blank server values keep what is already saved. The first name is only
                // null-checked, so an empty first name does overwrite.
                if (userProfileData != null && userProfileData.getCustomer_profile() != null) {
                    if (null != userProfileData.getCustomer_profile().getFirstname() && userProfileData.getCustomer_profile() != null)
                        editor.putString("user_first_name", userProfileData.getCustomer_profile().getFirstname());
                    if (null != userProfileData.getCustomer_profile().getLastname() && !userProfileData.getCustomer_profile().getLastname().equals(""))
                        editor.putString("user_last_name", userProfileData.getCustomer_profile().getLastname());
                    if (null != userProfileData.getCustomer_profile().getEmail() && !userProfileData.getCustomer_profile().getEmail().equals(""))
                        editor.putString("user_email", userProfileData.getCustomer_profile().getEmail());
                    // The customer id is always written, converted to text by string
                    // concatenation, even when the other fields are skipped.
                    editor.putString("user_customer_id", "" + userProfileData.getCustomer_profile().getCustomer_id());
                    if (null != userProfileData.getCustomer_profile().getCountry_of_residence() && !userProfileData.getCustomer_profile().getCountry_of_residence().equals(""))
                        editor.putString("country_of_resident", userProfileData.getCustomer_profile().getCountry_of_residence());
                    if (null != userProfileData.getCustomer_profile().getProfile_image() && !userProfileData.getCustomer_profile().getProfile_image().equals(""))
                        editor.putString("user_profile_image", userProfileData.getCustomer_profile().getProfile_image());


                    if (null != userProfileData.getCustomer_profile().getBirthdate() && !userProfileData.getCustomer_profile().getBirthdate().equals(""))
                        editor.putString("dob", userProfileData.getCustomer_profile().getBirthdate());
                    if (null != userProfileData.getCustomer_profile().getFormatted_birthdate() && !userProfileData.getCustomer_profile().getFormatted_birthdate().equals(""))
                        editor.putString("dob_formatted", userProfileData.getCustomer_profile().getFormatted_birthdate());
                    // Nothing is applied when the response or its customer profile is null.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }

        // A CountryListManager is created on every call, including when the response was null or
        // saving failed. The instance is not kept.
        new CountryListManager(AppClass.appContext, new CountriesLoadedCallback());

    }


    /**
     * Almacena la respuesta resultante del login en las preferencias globales de usuario y branding.
     *
     * @param loginResponse modelo de login validado.
     */
    public static void saveLoginResponse(ModelLoginResponse loginResponse) {
        // With a null response or null data, nothing is stored and HermesRegisterTask is not
        // scheduled.
        if (loginResponse != null && loginResponse.getData() != null) {
            if (loginResponse.getData().getCompanyBranding() != null) {
                // Branding values are copied as received into the ego-prefs store, under the same
                // keys that logout clears.
                ModelCompanyBranding model = loginResponse.getData().getCompanyBranding();
                AppUtils.initEgoAppPrefs();
                if (model != null) {
                    AppUtils.putEgoString("appCorporateColor", model.getAppCorporateColor());
                    AppUtils.putEgoString("appCorporateDarkColor", model.getAppCorporateDarkColor());
                    AppUtils.putEgoString("bottomTabbarBackgroundColor", model.getBottomTabbarBackgroundColor());
                    AppUtils.putEgoString("bottomTabbarItemsColor", model.getBottomTabbarItemsColor());
                    AppUtils.putEgoString("buttonFilledColor", model.getButtonFilledColor());
                    AppUtils.putEgoString("company", model.getCompany());
                    AppUtils.putIntPref("companyId", model.getCompanyId());
                    AppUtils.putEgoString("tabbarSelectedCenterIconColor", model.getTabbarSelectedCenterIconColor());
                    AppUtils.putEgoString("tabbarUnselectedCenterIconFilledColor", model.getTabbarUnselectedCenterIconFilledColor());
                    AppUtils.putEgoString("topNavigationBarTitleColor", model.getTopNavigationBarTitleColor());
                    AppUtils.putEgoString("topNavigationBarItemsColor", model.getTopNavigationBarItemsColor());
                    AppUtils.putEgoString("company_logo_url", model.getLogoUrl());
                    AppUtils.putEgoString("company_description", model.getDescription());
                }
            }
            // The destination is saved through GoDestinationPrefs only when the response includes
            // one; otherwise the earlier destination stays.
            if (loginResponse.getData().getDestination() != null) {
                GoDestinationPrefs.saveDestination(loginResponse.getData().getDestination());
            }
            SharedPreferences.Editor editor = null;
            try {
                //Init variables
                initUserPrefs();
                initApiParamsPrefs();
                if (prefs != null) {
                    if (loginResponse.getData() != null) {
                        editor = prefs.edit();
                        // Email, user id and session id are written unconditionally.
                        // String.valueOf turns a null object into the text "null" instead of
                        // removing the key.
                        editor.putString("user_email", String.valueOf(loginResponse.getData().getEmail()));
                        editor.putString("user_id", String.valueOf(loginResponse.getData().getUserId()));
                        editor.putString("user_session_id", String.valueOf(loginResponse.getData().getSessionId()));
                        // The session key is replaced only by a non-empty token, so an empty token
                        // keeps the previous user_session_key.
                        if (null != loginResponse.getData().getSessionToken() && !loginResponse.getData().getSessionToken().equalsIgnoreCase("")) {
                            editor.putString("user_session_key", loginResponse.getData().getSessionToken());
                        }
                        if (loginResponse.getData().getIsDemographicsUpdated() != null) {
                            editor.putString("is_demographics_updated", String.valueOf(loginResponse.getData().getIsDemographicsUpdated()));
                        }
                        editor.apply();
                        // The demographics link goes into the ego-prefs store, not into the user
                        // prefs, after the user edits are applied.
                        AppUtils.putEgoString("key_demographics_link", loginResponse.getData().getDemographicsUrl());
                    }
                }

                //Save Validation Json
                HashMap<String, String> apiParams = loginResponse.getData().getValidation_params();
                // Each validation parameter is copied into apiParamsPrefs. Keys absent from this
                // response are not removed; only logout clears the whole store.
                if (apiParams != null) {
                    SharedPreferences.Editor apiParamsEditor = apiParamsPrefs.edit();
                    for (String key : apiParams.keySet()) {
                        apiParamsEditor.putString(key, apiParams.get(key));
                    }
                    apiParamsEditor.apply();
                }
            } catch (Exception e) {
                if (editor != null) {
                    editor.apply();
                }
                e.printStackTrace();
            }

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The task runs 2000 ms later, even if the
            // saves above threw.
            new Handler().postDelayed(new HermesRegisterTask(), 2000L);
        }
    }


    /**
     * Sincroniza la identificación y propiedades de perfil personalizadas con Braze (Appboy).
     *
     * @param prevCall determina si ya se realizó la configuración previamente.
     */
    public static void syncBrazeUser(boolean prevCall) {
        if (BuildFlags.BRAZE_ENABLED) {
            // Nothing is synced without a stored user_id.
            if (UserSession.getStringPref("user_id", null) != null) {
                Appboy appboy = Appboy.getInstance(AppClass.appContext);
                // When prevCall is false, Braze first switches to the stored user_id. When true,
                // the attributes go to whichever user Braze already has.
                if (!prevCall) {
                    appboy.changeUser(UserSession.getStringPref("user_id", ""));
                }

                AppboyUser brazeSdkUser = appboy.getCurrentUser();
                brazeSdkUser.setFirstName(UserSession.getStringPref("user_first_name", ""));
                brazeSdkUser.setLastName(UserSession.getStringPref("user_last_name", ""));
                brazeSdkUser.setEmail(UserSession.getStringPref("user_email", ""));
                brazeSdkUser.setCustomUserAttribute("__location_id", GoDestinationPrefs.getPref("destination_id", ""));
                brazeSdkUser.setCustomUserAttribute("destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
                brazeSdkUser.setCustomUserAttribute("destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
                brazeSdkUser.setCustomUserAttribute("selected_location_id", GoDestinationPrefs.getPref("destinationIdViator", ""));
                brazeSdkUser.setCustomUserAttribute("company_code", "example-company");
                brazeSdkUser.setCustomUserAttribute("company_name", "example-company");
                brazeSdkUser.setCustomUserAttribute("selected_location_name", GoDestinationPrefs.getPref("destinationName", ""));

                brazeSdkUser.setCountry(UserSession.getStringPref("country_of_resident_name", ""));
                brazeSdkUser.setAvatarImageUrl(UserSession.getStringPref("user_profile_image", ""));

                brazeSdkUser.setPhoneNumber(UserSession.getStringPref("user_mobile_no", ""));
                // Push and email subscriptions are set to SUBSCRIBED on every sync, whatever the
                // user chose before.
                brazeSdkUser.setPushNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED);
                brazeSdkUser.setEmailNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED);
                if (BuildFlags.BRAZE_ENABLED) {
                    // dob_formatted is parsed as dd/MM/yyyy. Calendar.MONTH is zero-based, so a
                    // March birthday gives 2, which Month.getMonth maps. Text that fails to parse
                    // sends no date of birth.
                    String dobApi = UserSession.getStringPref("dob_formatted", "");
                    if (dobApi != null && !dobApi.equalsIgnoreCase("")) {
                        String dobFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(dobFormat, Locale.ENGLISH);
                        try {
                            Date dobDate = sdf.parse(dobApi);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(dobDate);
                            int iyear = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            int date = cal.get(Calendar.DATE);
                            brazeSdkUser.setDateOfBirth(iyear, Month.getMonth(month), date);
                        } catch (ParseException e1) {
                            // fecha con formato inválido: no se envía la fecha de nacimiento
                        }
                    }
                }
                // A non-numeric stored coordinate makes this call throw, which also skips the push
                // registration below.
                UserSession.updateBrazeLocation();

                if (BuildFlags.BRAZE_ENABLED) {
                    // The FCM token is read synchronously and registered with Braze again on every
                    // sync.
                    final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    Appboy.getInstance(AppClass.appContext).registerAppboyPushMessages(refreshedToken);

                }
            }
        }
    }


    /**
     * Modifica directamente el campo de Typeface de un {@link android.graphics.Typeface} para overrides globales.
     *
     * @param context     contexto en ejecución.
     * @param staticFiled nombre del campo estático de Typeface a sobreescribir.
     * @param fontName    ruta física del archivo TTF/OTF en los assets.
     */
    public static void setTypefaceField(Context context, String staticFiled, String fontName) {

        // The asset is loaded outside the try, so a missing font file throws out of this method.
        // An unknown field name or an access failure is only logged.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticFiled);
            staticField.setAccessible(true);
            // The field is static, so set takes null as its target. Every later use of that
            // Typeface constant then returns the asset font.
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an epoch timestamp in milliseconds and returns only 24 or 0. It returns 24 when the
     * timestamp is 0 or at least 24 hours in the past; for example, 25 hours ago gives 24, while 3
     * hours ago or a future time gives 0.
     */
    public static int hoursSinceTimestamp(Long distance) {

        if (distance == 0) {
            return 24;
        }
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        float diff = now - distance;
        // 1000 * 60 * 60 is 3,600,000 milliseconds per hour, so diff becomes a number of hours.
        float hours = diff / (1000 * 60 * 60);

        if (diff > 0 && hours >= 24)
            return 24;

        return 0;
    }

    /**
     * Haversine great-circle distance in float precision, truncated to whole meters. For example,
     * from (0,0) to (0,1): dLon is about 0.017453 rad, a is about 7.6e-5, c is about 0.017453, and
     * 0.017453 × 6371 × 1000 gives about 111,195 m.
     */
    public static long distanceMeters(float latitude1, float longitude1, float latitude2, float longitude2) {
        try {
            float dLat = (float) Math.toRadians(latitude2 - latitude1);
            float dLon = (float) Math.toRadians(longitude2 - longitude1);

            float lat1 = (float) Math.toRadians(latitude1);
            float lat2 = (float) Math.toRadians(latitude2);

            float a =
                    (float) (Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                            Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2));
            float c = 2 * (float) Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            // radio de la Tierra en km, convertido a metros
            return (long) (c * 6371.0F * 1000.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Spanned fromHtmlText(String html) {
        // Null input gives an empty Spanned instead of failing.
        if (html == null) {
            // use an empty string if the html is null
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The regex \\n matches a literal backslash followed by n, not a newline character, so
            // escaped "\n" sequences in the text become <br>. Android N and later use compact
            // mode; older versions use the legacy overload.
            return Html.fromHtml(html.trim().replaceAll("\\\\n", "<br>"), Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html.trim().replaceAll("\\\\n", "<br>"));
        }
    }



    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, so the address
     * picked depends on that order. Returns "" when none is found or the scan throws.
     */
    public static String getLocalIpAddress() {
        try {
            // Loop por todas las interfaces de red (wifi, datos, etc.)
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();    // Obtiene cada interfaz
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement(); //Obtiene addresses para cada interfaz
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) // Si no es loopback y es IPv4
                    {
                        return inetAddress.getHostAddress();   // It's the local IPv4 Address
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Si no se encuentra
        return "";
    }



    public static void hideKeyboard(Activity mActivity) {
        try {
            // Check if no view has focus:
            View view = mActivity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Nothing happens when no view has
                // focus, because the window token comes from the focused view.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPlacePhoto(Context context, ImageView imageView, String photoReference, String maxWidth, String maxHeight) {
        // The builder always yields at least the endpoint URL, so the emptiness check passes.
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        String placeImageUrl = buildPlacePhotoUrl(maxWidth, maxHeight, photoReference);
        if (null != placeImageUrl && !placeImageUrl.equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(placeImageUrl)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
    }

    public static void loadImageArgb(Context context, String profileImage, ImageView userProfileIconIv) {
        // ARGB_8888 keeps transparency. A null or empty URL leaves the ImageView as it is.
        if (null != profileImage && !profileImage.equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(profileImage)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(userProfileIconIv);
    }

    public static void loadImageWithFallback(Context context, String imageUrl, ImageView imageView, int fallbackResId) {
        // With a URL there is no placeholder, so the current image stays until Picasso delivers.
        // Without a URL the fallback resource is shown at once.
        if (null != imageUrl && !imageUrl.equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(imageUrl)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            imageView.setImageResource(fallbackResId);
        }
    }

    public static void hideKeyboardForView(View view) {
        // A null view is a no-op. The input method is hidden with the same HIDE_NOT_ALWAYS flag as
        // hideKeyboard.
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void applyTabTypeface(TabLayout tabLayout, Typeface tf) {
        // This assumes the first child of the TabLayout is a ViewGroup strip holding one ViewGroup
        // per tab; a different structure throws ClassCastException. Tabs added after this call are
        // not restyled.
        View appearingTabStrip = tabLayout.getChildAt(0);
        ViewGroup appearingTabStripviewGroup = (ViewGroup) appearingTabStrip;
        for (int tabPos = 0; tabPos < appearingTabStripviewGroup.getChildCount(); tabPos++) {
            ViewGroup appearingTabView = (ViewGroup) appearingTabStripviewGroup.getChildAt(tabPos);
            for (int tabViewChildPos = 0; tabViewChildPos < appearingTabView.getChildCount(); tabViewChildPos++) {
                View tabViewChild = appearingTabView.getChildAt(tabViewChildPos);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }
    }



    /**
     * Verifica que el usuario esté logueado, abriendo {@link SignUpFragmentActivity} en caso contrario.
     *
     * @param context      actividad padre.
     * @param requestCode  código de resultado si el login es exitoso.
     * @return true si el usuario ya está logueado y el producto está desbloqueado.
     */
    public static boolean requireLoginActivity(Activity context, int requestCode) {
        // The checks run in order: with no user_id, sign-up opens with requestCode; when signed in
        // but not unlocked, the unlock dialog opens. True is returned only when both checks pass.
        if (getStringPref("user_id", null) == null) {
            SignUpFragmentActivity.start(context, requestCode);
            return false;
        }
        if (!getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
            new UnlockFeaturesDialog(context).show();
            return false;
        }
        return true;
    }

    /**
     * Same two gates as requireLoginActivity, but sign-up starts from the fragment, and the dialog
     * uses the fragment's host activity.
     */
    public static boolean requireLoginFragment(Fragment mContext, int requestCode) {
        if (getStringPref("user_id", null) == null) {
            SignUpFragmentActivity.startFromFragment(mContext, requestCode);
            return false;
        }
        if (!getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
            new UnlockFeaturesDialog(mContext.getActivity()).show();
            return false;
        }
        return true;
    }



    public static boolean getBooleanPref(String key, boolean defaultValue) {
        initUserPrefs();
        // If the store could not be opened, the result is false, not defaultValue.
        if (prefs != null) {
            return prefs.getBoolean(key, defaultValue);
        }
        return false;

    }


    public static int parseColorSafe(String color) {
        // A missing '#' is added, so "FF0000" becomes "#FF0000", which is 0xFFFF0000. Null, empty
        // or unparseable input returns 0, the same int as fully transparent black.
        if (color != null && !color.equalsIgnoreCase("")) {
            try {
                if (color.startsWith("#")) {
                    return Color.parseColor(color);
                } else {
                    return Color.parseColor("#" + color);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String formatDistance(Long distance) {
        String disnacetext;

        // 0 gives "". Values up to 1000 are shown in meters, so 1000 gives "1000 m". Larger values
        // use long division, so 2500 gives "2 km", with the remainder dropped.
        if (distance == 0) {
            return "";
        }
        if (distance <= 1000) {
            disnacetext = String.format(Locale.ENGLISH, "%s %s", distance, "m");
        } else {
            disnacetext = String.format(Locale.ENGLISH, "%s %s", (distance / 1000), "km");
        }
        return disnacetext;
    }

    public static String reformatDate(String inputDate, String outputPattern) {
        // Input must start in the yyyy-MM-dd'T'HH:mm:ss form. parse(String) ignores trailing text
        // such as a zone suffix. Both formats use the default time zone, so the wall-clock time is
        // kept. An unparseable input gives "".
        SimpleDateFormat inputFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(
                outputPattern, Locale.ENGLISH);
        String formatted = "";
        try {
            Date date = inputFormat.parse(inputDate);
            formatted = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatted;

    }

    public static void loadImageRgb(Context context, String profileImage, ImageView userProfileIconIv) {
        // Same as loadImageArgb, but decoded as RGB_565, which uses half the memory and has no
        // alpha.
        if (null != profileImage && !profileImage.equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(profileImage)
                    .config(Bitmap.Config.RGB_565)
                    .into(userProfileIconIv);
    }

    public static void setBooleanPref(String key, boolean value) {
        initUserPrefs();
        if (prefs != null) {
            // apply writes asynchronously, but the in-memory value is visible to getBooleanPref at
            // once.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean requireSession(Activity context) {
        // This checks the session key instead of user_id, and always uses request code 0.
        if (getStringPref("user_session_key", null) == null) {
            SignUpFragmentActivity.start(context, 0);
            return false;
        }
        return true;
    }




    /**
     * Verifica que el usuario esté identificado, abriendo {@link SignUpFragmentActivity} en caso contrario.
     *
     * @param context      contexto que solicita el inicio de sesión.
     * @param requestCode  código de solicitud identificador.
     * @return true si el usuario cuenta con ID válido.
     */
    public static boolean requireSignIn(Activity context, int requestCode) {
        // Only checks for a user_id; unlike requireLoginActivity, the product-unlocked flag is not
        // checked.
        if (getStringPref("user_id", null) == null) {
            SignUpFragmentActivity.start(context, requestCode);
            return false;
        }
        return true;
    }

    public static String getStringPref(String key, String defaultValue) {
        initUserPrefs();
        if (prefs != null) {
            // If the store could not be opened, null is returned instead of defaultValue.
            return prefs.getString(key, defaultValue);
        }
        return null;

    }



    public static Map<String, ?> getAllApiParams() {
        initApiParamsPrefs();
        // The map comes from SharedPreferences.getAll, whose contents must not be modified. Values
        // are the strings stored at login.
        return apiParamsPrefs.getAll();
    }

    public static boolean requireProductUnlock(Activity activity) {
        // Only the unlock flag is checked here, with no sign-in check; callers must gate sign-in
        // themselves.
        if (!getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
            new UnlockFeaturesDialog(activity).show();
            return false;
        }
        return true;
    }

    /**
     * Obtiene el código de compañía actual leído desde sharedPreferences,
     * o el código por defecto si no hay ninguno guardado.
     */
    public static String getCompanyCode() {
        String egoCompany = AppUtils.getEgoPref("company", null);
        String companyCode;
        // The stored branding company is used when present; otherwise a fixed default code is
        // returned.
        if (egoCompany != null) {
            companyCode = egoCompany;
        } else {
            companyCode = "example-company";
        }
        return companyCode;
    }

    public static void setStringPref(String key, String value) {
        initUserPrefs();
        if (prefs != null) {
            // A null value removes the key, the same way the logout reset works.
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Programa la ejecución de {@link HermesRegisterTask} tras un retraso de 2 segundos.
     */
    public static void scheduleHomeRedirect() {
        // The same Looper rule as in saveLoginResponse applies: this must be called on a thread
        // with a Looper. HermesRegisterTask runs 2000 ms later.
        new Handler().postDelayed(new HermesRegisterTask(), 2000L);
    }


}
