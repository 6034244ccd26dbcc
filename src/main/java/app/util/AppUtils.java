/*
 * Static helpers used across the app: lazily opened SharedPreferences files, request builders,
 * theme tinting, list geometry, connectivity callbacks, animator XML inflation and image header
 * probing. The preferences accessors open their file on first use through the static fields, so
 * AppClass.appContext, or AppController's context for the engagement file, must be set before the
 * first call. Request methods gather session, destination and device values through
 * appendCommonParams (query string) or putCommonParams (map), add their own fields, and pass the
 * URL to RequestHelper, which delivers the result to the callback. Theme helpers read hex color
 * strings from the main preferences file through parseColor and fall back to color resources when
 * a value is missing or unparsable. Animator inflation runs parseAnimator, which recurses into
 * sets and calls parseObjectAnimator and createPropertyValuesHolder, with loadInterpolator and
 * PathDataEvaluator in support.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;
import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebSettingsAdapter;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebkitToCompatConverter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelCategoriesResponce;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelFilterResponse;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.models.ModelMyTicketsResponse;
import com.zalmefen.models.ModelRedeemptionResponce;
import com.zalmefen.models.ModelResponseSkywardsLogin;
import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.models.ModelThingsTodoHomeResponse;
import com.zalmefen.models.ModelThingsTodoResponse;
import com.zalmefen.models.ModelUserProfileResponce;
import com.zalmefen.models.ModelVipKeyResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.callback.ResultCallback;
import app.destination.FeatureFlags;
import app.destination.GoDestinationPrefs;
import app.engagement.AppController;
import app.engagement.event.EventAction;
import app.engagement.request.ApiConstants;
import app.filter.OptionListTypeToken;
import app.filter.SpecialOfferListTypeToken;
import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.ListenerBroadcastReceiver;
import app.profile.StateListener;
import app.profile.PrefsLock;
import app.promo.EventTracker;
import app.promo.LoginResponseListener;
import app.promo.VolleyErrorLogger;
import app.session.UserSession;
import app.thingstodo.ThingsToDoListFragment;

@SuppressWarnings("unused")
public class AppUtils {

    public static LayoutTransition layoutTransition;
    public static Field cachedField;
    public static boolean cachedFieldFetched;
    public static Method cachedMethod;
    public static boolean cachedMethodFetched;
    /**
     * Engagement file, opened by whichever runs first: initEngagementPrefs with AppController's
     * context, or getEngagementPrefWithContext with the caller's context. After that the field is
     * shared by both paths.
     */
    public static SharedPreferences engagementPrefs;
    /**
     * Holds sort, filter and special-offer selections as JSON strings, one key per deal type and
     * category pair; clearGuestFilters wipes the whole file.
     */
    public static SharedPreferences guestFilterPrefs;
    /**
     * Main file for theme colors, stored coordinates, language and the int, long and boolean
     * flags; most getters and setters below go through it.
     */
    public static SharedPreferences egoAppPrefs;
    /**
     * One receiver instance shared by all connectivity listeners; created on the first
     * addConnectivityListener call and reused afterwards.
     */
    public static BroadcastReceiver connectivityReceiver;
    /**
     * Listeners added by addConnectivityListener; the list does not reject duplicates, so a
     * listener added twice sits in it twice.
     */
    public static ArrayList<StateListener> connectivityListeners;
    // Attribute sets of the animator XML tags, in the index order the parsers below read them.
    private static final int[] STYLEABLE_ANIMATOR = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    /**
     * Only index 0, ordering, is read from this set; parseAnimator passes 0 as its default,
     * meaning play together.
     */
    private static final int[] STYLEABLE_ANIMATOR_SET = {android.R.attr.ordering};
    /**
     * Read by index in parseAnimator: 0 valueFrom, 1 valueTo, 2 valueType, 3 propertyName;
     * createPropertyValuesHolder is called with 0 and 1 as the from and to indices.
     */
    private static final int[] STYLEABLE_PROPERTY_VALUES_HOLDER = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    /**
     * Read by index for each keyframe tag: 0 value, 1 interpolator, 2 valueType, 3 fraction.
     */
    private static final int[] STYLEABLE_KEYFRAME = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    /**
     * Read by index in parseObjectAnimator: 0 propertyName, 1 pathData, 2 propertyXName, 3
     * propertyYName. Only obtained when the animator being built is an ObjectAnimator.
     */
    private static final int[] STYLEABLE_PROPERTY_ANIMATOR = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};

    /**
     * Opens the private main file from the application context on first call; later calls reuse
     * the field. This check itself is not locked, so the put methods call it while holding
     * PrefsLock.
     */
    public static void initEgoAppPrefs() {
        if (egoAppPrefs == null) {
            egoAppPrefs = AppClass.appContext.getSharedPreferences("entertainer_ego_app_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Uses AppController's context, not AppClass.appContext, so AppController.getInstance() must
     * already be set up when this runs.
     */
    public static void initEngagementPrefs() {
        if (engagementPrefs == null) {
            engagementPrefs = AppController.getInstance().context.getSharedPreferences("engagement_user_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Same lazy pattern as the main file, for the filter selections file.
     */
    public static void initGuestFilterPrefs() {
        if (guestFilterPrefs == null) {
            guestFilterPrefs = AppClass.appContext.getSharedPreferences("entertainer_go_guest_filter_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkConnected(Context mContext) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Stores a string in the main file; per SharedPreferences.Editor rules a null value removes
     * the key instead of storing null.
     */
    public static void putEgoString(String key, String value) {
        // Writes to this file are serialised on PrefsLock.class; most reads are not.
        // apply() updates memory at once and writes to disk asynchronously.
        synchronized (PrefsLock.class) {
            initEgoAppPrefs();
            if (egoAppPrefs != null) {
                egoAppPrefs.edit().putString(key, value).apply();
            }
        }
    }

    /**
     * Returns mDefault when the key is absent. Reads take no lock, relying on SharedPreferences
     * serving the in-memory copy that apply() has already updated.
     */
    public static String getEgoPref(String key, String mDefault) {
        initEgoAppPrefs();
        if (egoAppPrefs != null) {
            return egoAppPrefs.getString(key, mDefault);
        }
        return null;
    }

    /**
     * Engagement writes are not wrapped in PrefsLock, unlike the main-file writers.
     */
    public static void putEngagementString(String key, String value) {
        initEngagementPrefs();
        if (engagementPrefs != null) {
            engagementPrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Lets callers read engagement values with their own context before AppController is ready.
     * Once the field is set, the con argument is no longer used.
     */
    public static String getEngagementPrefWithContext(String key, String mDefault, Context con) {
        if (engagementPrefs == null) {
            engagementPrefs = con.getSharedPreferences("engagement_user_preferences", Context.MODE_PRIVATE);
        }
        if (engagementPrefs != null)
            return engagementPrefs.getString(key, mDefault);
        return null;
    }

    /**
     * Opens the file through AppController if needed, then returns the stored string or mDefault
     * when absent.
     */
    public static String getEngagementPref(String key, String mDefault) {
        initEngagementPrefs();
        if (engagementPrefs != null) {
            return engagementPrefs.getString(key, mDefault);
        }
        return null;
    }

    /**
     * Returns mDefault when the key is absent; as with any SharedPreferences getter, a key stored
     * under another type makes getInt throw ClassCastException.
     */
    public static int getIntPref(String key, int mDefault) {
        initEgoAppPrefs();
        if (egoAppPrefs != null) {
            return egoAppPrefs.getInt(key, mDefault);
        }
        return 0;
    }

    /**
     * Same locking and lazy-open pattern as putEgoString, for int values.
     */
    public static void putIntPref(String key, int value) {
        synchronized (PrefsLock.class) {
            initEgoAppPrefs();
            if (egoAppPrefs != null) {
                egoAppPrefs.edit().putInt(key, value).apply();
            }
        }
    }

    /**
     * Long variant; no long getter exists in this class, so callers read it back through the
     * preferences object directly.
     */
    public static void putLongPref(String key, long value) {
        synchronized (PrefsLock.class) {
            initEgoAppPrefs();
            if (egoAppPrefs != null) {
                egoAppPrefs.edit().putLong(key, value).apply();
            }
        }
    }

    /**
     * Returns mDefault when the key is absent; the false fallback follows the null check on the
     * file.
     */
    public static boolean getBooleanPref(String key, boolean mDefault) {
        initEgoAppPrefs();
        if (egoAppPrefs != null) {
            return egoAppPrefs.getBoolean(key, mDefault);
        }
        return false;
    }

    /**
     * Primitive boolean writer; see putBooleanPref for the boxed variant.
     */
    public static void setBooleanPref(String key, boolean value) {
        synchronized (PrefsLock.class) {
            initEgoAppPrefs();
            if (egoAppPrefs != null) {
                egoAppPrefs.edit().putBoolean(key, value).apply();
            }
        }
    }

    /**
     * Takes a boxed Boolean, which is unboxed when passed to putBoolean, so value must not be
     * null.
     */
    public static void putBooleanPref(String key, Boolean value) {
        synchronized (PrefsLock.class) {
            if (egoAppPrefs == null) {
                initEgoAppPrefs();
            }
            egoAppPrefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Coordinates are stored as strings; readers below treat the exact string "0" as no known
     * location.
     */
    public static void setLatitude(String value) {
        synchronized (PrefsLock.class) {
            if (egoAppPrefs == null) {
                initEgoAppPrefs();
            }
            egoAppPrefs.edit().putString("latitude", value).apply();
        }
    }

    /**
     * Returns "0" when nothing was stored. fetchThingsTodoHome and fetchThingsTodo compare against
     * "0" and then leave the latitude parameter out of the request.
     */
    public static String getLatitude() {
        synchronized (PrefsLock.class) {
            if (egoAppPrefs == null) {
                initEgoAppPrefs();
            }
            return egoAppPrefs.getString("latitude", "0");
        }
    }

    /**
     * Counterpart of setLatitude, under the same lock and the same "0" convention.
     */
    public static void setLongitude(String value) {
        synchronized (PrefsLock.class) {
            if (egoAppPrefs == null) {
                initEgoAppPrefs();
            }
            egoAppPrefs.edit().putString("longitude", value).apply();
        }
    }

    /**
     * Removes every saved sort, filter and special-offer selection for all deal types and
     * categories at once; any exception is printed and swallowed.
     */
    public static void clearGuestFilters() {
        try {
            initGuestFilterPrefs();
            if (guestFilterPrefs != null) {
                guestFilterPrefs.edit().clear().apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "0" when nothing was stored, which request builders read as no longitude.
     */
    public static String getLongitude() {
        synchronized (PrefsLock.class) {
            if (egoAppPrefs == null) {
                initEgoAppPrefs();
            }
            return egoAppPrefs.getString("longitude", "0");
        }
    }

    /**
     * Joins manufacturer and model with a space and URL-encodes the result. Example: manufacturer
     * "Acme" and model "X 1" give "Acme X 1", which URLEncoder turns into "Acme+X+1". The catch
     * branch only runs if UTF-8 is unsupported and then replaces spaces with %20 by hand.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String deviceName = manufacturer + " " + model;
        try {
            deviceName = URLEncoder.encode(deviceName, "UTF-8");
        } catch (UnsupportedEncodingException exp) {
            deviceName = deviceName.replace(" ", "%20");
        }
        return deviceName;
    }

    /**
     * Returns the stored language code, or "en" when none has been saved.
     */
    public static String getSystemLanguage() {
        if (egoAppPrefs == null) {
            initEgoAppPrefs();
        }

        return egoAppPrefs.getString("sys_language", "en");
    }

    /**
     * Appends the shared session, device and destination parameters to a query builder.
     * Uri.Builder appends instead of replacing, so a key already on the builder appears again.
     * When UserSession holds stored API parameters they are all appended; otherwise only
     * session_token and __i are added as a fallback.
     */
    public static void appendCommonParams(Context mContext, Uri.Builder builder) {

        String localPref = getSystemLanguage();
        if (localPref != null) {
            builder.appendQueryParameter("language", localPref);
        }
        // Despite its name, locale holds the user's currency code, with a default supplied when
        // none is stored.
        final String locale = UserSession.getStringPref("user_currency", "AED");
        final String destination_id = GoDestinationPrefs.getPref("destination_id", null);
        final String user_id = UserSession.getStringPref("user_id", null);
        final String app_version = getAppVersionName();
        builder.appendQueryParameter("vip_key", UserSession.getStringPref("vip_key", ""));
        builder.appendQueryParameter("__company", UserSession.getCompanyCode());
        builder.appendQueryParameter("__platform", "android");
        builder.appendQueryParameter("__language", getSystemLanguage());

        if (app_version != null) {
            builder.appendQueryParameter("__app_version", app_version);
        }
        if (user_id != null) {
            builder.appendQueryParameter("__user_id", user_id);
        }

        final String session_id = UserSession.getStringPref("user_session_id", null);
        if (session_id != null)
            builder.appendQueryParameter("__session_id", session_id);

        final String session_key = UserSession.getStringPref("user_session_key", null);
        if (session_key != null)
            builder.appendQueryParameter("__session_token", session_key);

        // Destination parameters are only sent for a non-empty destination id. The alcohol flag is
        // read under a per-destination key: destination "12" reads
        // KEY_DESTINATION_INCLUDE_ALCOHOL12 and is sent as "true" or "false".
        if (destination_id != null && !destination_id.equals("")) {
            builder.appendQueryParameter("__location_id", destination_id);
            builder.appendQueryParameter("location_id", destination_id);
            builder.appendQueryParameter("__include_alcohol_offers", "" + GoDestinationPrefs.getBoolPref("KEY_DESTINATION_INCLUDE_ALCOHOL" + destination_id, false));
        }
        if (locale != null) {
            builder.appendQueryParameter("currency", locale);
        }
        // Both extra destination ids are sent even when empty, since their defaults are "".
        builder.appendQueryParameter("__destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
        builder.appendQueryParameter("__destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
        if (user_id != null) {
            builder.appendQueryParameter("user_id", user_id);
            builder.appendQueryParameter("customer_id", user_id);
        }
        builder.appendQueryParameter("device_model", getDeviceModel());
        builder.appendQueryParameter("__platform", "android");
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("device_os", "android");

        // Stored values may be of any preference type; String.valueOf turns them into text, so a
        // stored boolean true is sent as "true" and an int 5 as "5".
        Map<String, ?> api_params = UserSession.getAllApiParams();
        if (api_params != null && api_params.size() != 0) {
            for (Map.Entry<String, ?> entry : api_params.entrySet()) {
                String param = entry.getKey();
                String value = String.valueOf(entry.getValue());
                builder.appendQueryParameter(param, value);
            }
        } else {
            if (session_key != null)
                builder.appendQueryParameter("session_token", session_key);

            if (user_id != null)
                builder.appendQueryParameter("__i", user_id);
        }
    }

    /**
     * GET on the tickets endpoint under the base URL; the common parameters are taken from
     * AppClass.appContext, not from mContext.
     */
    public static void fetchMyTickets(Context mContext, RequestCallbacks callback) {

        Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/user/tickets").buildUpon();
        appendCommonParams(AppClass.appContext, builder);
        RequestHelper.enqueueGet(ModelMyTicketsResponse.class, builder.toString(), callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());
    }

    /**
     * GET on the things-to-do home URL with the common parameters, plus stored coordinates only
     * when they differ from "0". Example: latitude "25.2" and longitude "0" add only
     * latitude=25.2.
     */
    public static void fetchThingsTodoHome(Context mContext, RequestCallbacks callback) {

        Uri.Builder builder = Uri.parse(ApiUrls.getThingsToDoUrl()).buildUpon();
        appendCommonParams(AppClass.appContext, builder);
        String latitude = getLatitude();
        if (!latitude.equals("0")) {
            builder.appendQueryParameter("latitude", latitude);
        }
        String longitude = getLongitude();

        if (!longitude.equals("0")) {
            builder.appendQueryParameter("longitude", longitude);
        }

        builder.appendQueryParameter("dont_include_alcohol_flag", "1");
        RequestHelper.enqueueGet(ModelThingsTodoHomeResponse.class, builder.toString(),
                callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());

    }

    /**
     * POSTs the key for validation as form fields. putCommonParams already puts vip_key from the
     * session, and the later put replaces it with the vip_key argument, since HashMap.put
     * overwrites. Exceptions while building are printed and swallowed.
     */
    public static void validateVipKey(Context mContext, String vip_key, RequestCallbacks callback) {
        try {
            Map<String, String> map = new HashMap<>();
            AppUtils.putCommonParams(mContext, map);
            map.put("__destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
            map.put("__destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
            map.put("vip_key", vip_key);
            RequestHelper.enqueuePost(ModelVipKeyResponse.class, ApiUrls.getEgoBaseUrl() + "/user/validate/key", map,
                    callback);
            StringBuilder sb = new StringBuilder();
            sb.append("Url : ");
            sb.append(ApiUrls.getEgoBaseUrl());
            sb.append("/user/validate/key");
            sb.append(" Params:");
            sb.append(map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mutate() gives the drawable its own state, so the color filter does not spread to other
     * drawables loaded from the same resource. SRC_ATOP keeps the icon's alpha shape and paints it
     * in the button color.
     */
    public static void tintDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(AppUtils.getButtonFilledColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reads bottomTabbarItemsColor and falls back to color_primary when it is missing or
     * unparsable. parseColor also returns 0 for a stored fully transparent black such as
     * "00000000", so that value falls back too.
     */
    public static void tintBottomTabIcon(Drawable drawable) {
        if (drawable != null) {
            drawable = drawable.mutate();
            String colorStr = AppUtils.getEgoPref("bottomTabbarItemsColor", null);
            int color = 0;
            if (colorStr != null) {
                color = AppUtils.parseColor(colorStr);
            }
            if (color == 0) {
                color = ContextCompat.getColor(AppClass.appContext, R.color.color_primary);
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same mutate-then-filter step with a caller-supplied color.
     */
    public static void tintDrawable(Drawable drawable, int tintColor) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Paints the drawable in the corporate color, or its resource fallback.
     */
    public static void tintAppColorDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(getAppCorporateColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Uses the top navigation item color, whose fallback is white, not the primary color.
     */
    public static void tintIconColorDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(getTopNavigationBarItemsColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * No-op for a null view; otherwise fills the background with the corporate color.
     */
    public static void setViewBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getAppCorporateColor());
        }
    }

    /**
     * Fills the button with the filled-button color, falling back to color_primary.
     */
    public static void setButtonBackgroundColor(Button view) {
        if (view != null) {
            view.setBackgroundColor(getButtonFilledColor());
        }
    }

    /**
     * Sets the text, not the background, to the corporate color.
     */
    public static void setTextAppColor(TextView view) {
        if (view != null) {
            view.setTextColor(getAppCorporateColor());
        }
    }

    /**
     * Filters the progress bar's indeterminate drawable with the corporate color; the drawable is
     * filtered as returned, without mutate().
     */
    public static void tintProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getAppCorporateColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setTextViewBackgroundColor(TextView view) {
        if (view != null) {
            view.setBackgroundColor(getAppCorporateColor());
        }
    }

    /**
     * Only the selected-tab underline is recolored; tab text colors are left as they are.
     */
    public static void setTabIndicatorColor(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setSelectedTabIndicatorColor(getAppCorporateColor());
        }
    }

    /**
     * Color comes from the appCorporateColor preference; a missing or unparsable value, where
     * parseColor gives 0, falls back to color_primary.
     */
    public static int getAppCorporateColor() {
        String colorStr = AppUtils.getEgoPref("appCorporateColor", null);
        int color = 0;
        if (colorStr != null) {
            color = AppUtils.parseColor(colorStr);
        }
        if (color == 0) {
            color = ContextCompat.getColor(AppClass.appContext, R.color.color_primary);
        }
        return color;
    }

    /**
     * Same lookup as getAppCorporateColor under the buttonFilledColor key.
     */
    public static int getButtonFilledColor() {
        String colorStr = AppUtils.getEgoPref("buttonFilledColor", null);
        int color = 0;
        if (colorStr != null) {
            color = AppUtils.parseColor(colorStr);
        }
        if (color == 0) {
            color = ContextCompat.getColor(AppClass.appContext, R.color.color_primary);
        }
        return color;
    }

    /**
     * Same lookup with a white fallback, for icons drawn on the top bar.
     */
    public static int getTopNavigationBarItemsColor() {
        String colorStr = AppUtils.getEgoPref("topNavigationBarItemsColor", null);
        int color = 0;
        if (colorStr != null) {
            color = AppUtils.parseColor(colorStr);
        }
        if (color == 0) {
            color = ContextCompat.getColor(AppClass.appContext, R.color.color_white);
        }
        return color;
    }

    /**
     * Same lookup with a white fallback for the top bar title text.
     */
    public static int getTopNavigationBarTitleColor() {
        String colorStr = AppUtils.getEgoPref("topNavigationBarTitleColor", null);
        int color = 0;
        if (colorStr != null) {
            color = AppUtils.parseColor(colorStr);
        }
        if (color == 0) {
            color = ContextCompat.getColor(AppClass.appContext, R.color.color_white);
        }
        return color;
    }

    public static boolean isFeatureSupported(String feature) {
        // supported by the platform when the feature names a minimum OS version that is reached,
        // else by the installed WebView
        return WebViewFeature.isFeatureSupported(feature);
    }

    // Looks up the support library glue inside the WebView APK and asks it for its provider factory.
    public static InvocationHandler createWebViewProviderFactory() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // From API 28 the WebView class loader is public. Before that the private static
        // WebView.getFactory is called by reflection, and the loader of the returned provider
        // factory's class is used, since that class comes from the WebView package.
        ClassLoader webViewClassLoader;
        if (Build.VERSION.SDK_INT >= 28) {
            webViewClassLoader = WebView.getWebViewClassLoader();
        } else {
            Object webViewFactory;
            try {
                Method getFactory = WebView.class.getDeclaredMethod("getFactory");
                getFactory.setAccessible(true);
                // invoke(null) because getFactory is static; setAccessible is needed because the
                // method is not public.
                webViewFactory = getFactory.invoke(null);
            } catch (NoSuchMethodException e) {
                // The reflection failures on the pre-28 path are rethrown as unchecked
                // RuntimeException wrapping the original.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            webViewClassLoader = webViewFactory.getClass().getClassLoader();
        }
        // forName with initialize false loads the glue class without running its static
        // initializers; the static factory method is then invoked and its result cast to
        // InvocationHandler.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * Builds a PropertyValuesHolder from the valueFrom and valueTo entries at the given TypedArray
     * indices. Path types give an object holder using PathDataEvaluator, floats give ofFloat, and
     * ints and colors give ofInt, with ArgbEvaluator added for colors. Int and path types return
     * null when neither value is present. The float branch still builds a one-value holder
     * animating to 0f, because getFloat falls back to 0.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray arr,
                                                           int valueType, int valueFromId, int valueToId, String propertyName){
        TypedValue tvFrom = arr.peekValue(valueFromId);
        boolean hasFrom = (tvFrom != null);
        int fromType = hasFrom ? tvFrom.type : 0;
        TypedValue tvTo = arr.peekValue(valueToId);
        boolean hasTo = (tvTo != null);
        int toType = hasTo ? tvTo.type : 0;

            // value types: 0 float, 1 int, 2 path, 3 color, 4 undefined
            if (valueType == 4) {
                // The undefined type is resolved to color if either end is a color literal, else
                // float; int is never inferred. Example: valueFrom "#FF0000" with valueTo 1
                // becomes color.
                if ((hasFrom && isColorType(fromType)) || (hasTo && isColorType(toType))) {
                    valueType = 3;
                } else {
                    valueType = 0;
                }
            }

            // Decided after the inference above, so an undefined type with non-color values takes
            // the float branch.
            boolean getFloats = (valueType == 0);
            PropertyValuesHolder returnValue = null;
            // Path values are parsed from their strings into node arrays; a missing string parses
            // to null nodes, so one-sided morphs are handled below.
            if (valueType == 2) {
                String fromString = arr.getString(valueFromId);
                String toString = arr.getString(valueToId);
                PathParser.PathDataNode[] nodesFrom = PathParser.createNodesFromPathData(fromString);
                PathParser.PathDataNode[] nodesTo = PathParser.createNodesFromPathData(toString);
                if (nodesFrom != null || nodesTo != null) {
                    if (nodesFrom != null) {
                        PathDataEvaluator evaluator = new PathDataEvaluator();
                        if (nodesTo != null) {
                            // canMorph requires matching node counts and matching commands and
                            // parameter counts; otherwise inflation fails with an InflateException
                            // naming both path strings.
                            if (PathParser.canMorph(nodesFrom, nodesTo)) {
                                returnValue = PropertyValuesHolder.ofObject(propertyName,
                                    evaluator, nodesFrom, nodesTo);
                            } else {
                                throw new InflateException(" Can't morph from " + fromString + " to " +
                                    toString);
                            }
                        } else {
                            // A holder with a single value animates toward it; for an
                            // ObjectAnimator the start value is taken from the target property
                            // when the animation starts.
                            returnValue = PropertyValuesHolder.ofObject(propertyName,
                                evaluator, new Object[]{nodesFrom});
                        }
                    } else if (nodesTo != null) {
                        returnValue = PropertyValuesHolder.ofObject(propertyName,
                            new PathDataEvaluator(), new Object[]{nodesTo});
                    }
                }
            } else {
                // The evaluator is only set for colors; floats and plain ints keep the holder's
                // default evaluator.
                ArgbEvaluator evaluator = null;
                if (valueType == 3) {
                    evaluator = ArgbEvaluator.getInstance();
                }

                if (getFloats) {
                    if (hasFrom) {
                        float valueFrom;
                        // Dimensions are converted to pixels; everything else is read as a plain
                        // float. Example: "10dp" at density 2 gives 20f.
                        if (fromType == TypedValue.TYPE_DIMENSION) {
                            valueFrom = arr.getDimension(valueFromId, 0f);
                        } else {
                            valueFrom = arr.getFloat(valueFromId, 0f);
                        }
                        if (hasTo) {
                            float valueTo;
                            if (toType == TypedValue.TYPE_DIMENSION) {
                                valueTo = arr.getDimension(valueToId, 0f);
                            } else {
                                valueTo = arr.getFloat(valueToId, 0f);
                            }
                            returnValue = PropertyValuesHolder.ofFloat(propertyName,
                                valueFrom, valueTo);
                        } else {
                            returnValue = PropertyValuesHolder.ofFloat(propertyName, valueFrom);
                        }

                    } else {
                        float valueTo;
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = arr.getDimension(valueToId, 0f);
                        } else {
                            valueTo = arr.getFloat(valueToId, 0f);
                        }
                        returnValue = PropertyValuesHolder.ofFloat(propertyName, valueTo);
                    }
                } else {
                    // Int branch, also used for colors. Dimensions are truncated after pixel
                    // conversion, so 1.5dp at density 3 is 4.5 and becomes 4. Color literals go
                    // through getColor and everything else through getInt.
                    if (hasFrom) {
                        int valueFrom;
                        if (fromType == TypedValue.TYPE_DIMENSION) {
                            valueFrom = (int) arr.getDimension(valueFromId, 0f);
                        } else if (isColorType(fromType)) {
                            valueFrom = arr.getColor(valueFromId, 0);
                        } else {
                            valueFrom = arr.getInt(valueFromId, 0);
                        }

                        if (hasTo) {
                            int valueTo;
                            if (toType == TypedValue.TYPE_DIMENSION) {
                                valueTo = (int) arr.getDimension(valueToId, 0f);
                            } else if (isColorType(toType)) {
                                valueTo = arr.getColor(valueToId, 0);
                            } else {
                                valueTo = arr.getInt(valueToId, 0);
                            }
                            returnValue = PropertyValuesHolder.ofInt(propertyName, valueFrom, valueTo);
                        } else {
                            returnValue = PropertyValuesHolder.ofInt(propertyName, valueFrom);
                        }
                    } else {
                        // With neither value present the int branch builds nothing and returnValue
                        // stays null.
                        if (hasTo) {
                            int valueTo;
                            if (toType == TypedValue.TYPE_DIMENSION) {
                                valueTo = (int) arr.getDimension(valueToId, 0f);
                            } else if (isColorType(toType)) {
                                valueTo = arr.getColor(valueToId, 0);
                            } else {
                                valueTo = arr.getInt(valueToId, 0);
                            }
                            returnValue = PropertyValuesHolder.ofInt(propertyName, valueTo);
                        }
                    }
                }

                // ofInt would blend two ARGB ints as plain integers; ArgbEvaluator blends each
                // channel, so red to blue passes through purple instead of unrelated colors.
                if (returnValue != null && evaluator != null) {
                    returnValue.setEvaluator(evaluator);
                }

            }

        return returnValue;
    }

    /**
     * Returns the first child, in layout order, whose on-screen vertical span contains the list's
     * vertical center, or null when no child does or the list is empty.
     */
    public static View findCenterChildVertical(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();

        if (childCount > 0) {
            View closestChild = null;
            for (int i = 0; i < childCount; i++) {
                View currentChild = mRecyclerView.getChildAt(i);
                if (isChildCenteredVertically(mRecyclerView, currentChild)) {
                    closestChild = currentChild;
                    break;
                }
            }
            return closestChild;
        }
        return null;
    }

    /**
     * Uses absolute screen coordinates for both list and child, so padding and offsets cancel out.
     * Example: list at y=100 with height 400 has center 300; a child at y=250 with height 60 spans
     * 250 to 310 and matches. Both ends are inclusive, so two touching children can both match and
     * the caller takes the first.
     */
    public static boolean isChildCenteredVertically(RecyclerView mRecyclerView, View child) {
        int childCount = mRecyclerView.getChildCount();
        int[] screenPos = new int[2];
        int[] childPos = new int[2];
        mRecyclerView.getLocationOnScreen(screenPos);
        int listCenterY = screenPos[1] + (mRecyclerView.getHeight() / 2);
        boolean isChildCenteredVertically = false;

        if (childCount > 0) {
            child.getLocationOnScreen(childPos);
            if (childPos[1] <= listCenterY && childPos[1] + child.getHeight() >= listCenterY) {
                isChildCenteredVertically = true;
            }
        }
        return isChildCenteredVertically;
    }

    /**
     * Returns the adapter position of the centered child. When none is centered the result is
     * childCount, not -1: with 5 children and none centered it returns 5.
     */
    public static int getCenterChildPositionVertical(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();
        int position = childCount;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View currentChild = mRecyclerView.getChildAt(i);
                if (isChildCenteredVertically(mRecyclerView, currentChild)) {
                    // getChildAdapterPosition can itself return RecyclerView.NO_POSITION (-1), for
                    // example while the child is being removed.
                    position = mRecyclerView.getChildAdapterPosition(currentChild);
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Horizontal counterpart of findCenterChildVertical; returns as soon as a match is found and
     * null otherwise.
     */
    public static View findCenterChildHorizontal(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View currentChild = mRecyclerView.getChildAt(i);
                if (isChildCenteredHorizontally(mRecyclerView, currentChild)) {
                    return currentChild;
                }
            }
        }
        return null;
    }

    /**
     * As in the vertical version, a missing centered child yields childCount rather than a
     * position.
     */
    public static int getCenterChildPositionHorizontal(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();
        int position = childCount;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View currentChild = mRecyclerView.getChildAt(i);
                if (isChildCenteredHorizontally(mRecyclerView, currentChild)) {
                    position = mRecyclerView.getChildAdapterPosition(currentChild);
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Height in pixels from the metrics of the activity's default display.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        return height;
    }

    /**
     * Compares the child's screen x span with the list's horizontal center. Example: list at x=0
     * with width 1080 has center 540; a child at x=400 with width 300 spans 400 to 700 and
     * matches.
     */
    public static boolean isChildCenteredHorizontally(RecyclerView mRecyclerView, View child) {
        int childCount = mRecyclerView.getChildCount();
        int[] screenPos = new int[2];
        int[] childPos = new int[2];
        mRecyclerView.getLocationOnScreen(screenPos);
        int listCenterX = screenPos[0] + (mRecyclerView.getWidth() / 2);
        boolean isChildCenteredHorizontally = false;

        if (childCount > 0) {
            child.getLocationOnScreen(childPos);
            if (childPos[0] <= listCenterX && childPos[0] + child.getWidth() >= listCenterX) {
                isChildCenteredHorizontally = true;
            }
        }
        return isChildCenteredHorizontally;
    }

    /**
     * Builds a form POST to the authenticate endpoint. putCommonParams runs first so the login
     * fields put afterwards win on any shared key. The same ANDROID_ID value is sent under three
     * device keys, both agreement flags are fixed to "1", and the install token and VIP key are
     * only sent when present and non-empty.
     */
    public static void loginUser(Activity mActivity, String userName, String password, String vipKey, RequestCallbacks callback) {
        Map<String, String> map = new HashMap<>();
        putCommonParams(mActivity, map);
        map.put("email", userName);
        map.put("password", password);
        map.put("device_os", "android");
        map.put("device_uid", getAndroidId(mActivity));
        map.put("device_id", getAndroidId(mActivity));
        map.put("device_key", getAndroidId(mActivity));
        map.put("language", getSystemLanguage());
        map.put("is_user_agreement_accepted", "1");
        map.put("is_privacy_policy_accepted", "1");

        String defaultVal = null;
        String device_instalation_token = UserSession.getStringPref("device_instalation_token", defaultVal);
        if (device_instalation_token != null)
            map.put("device_install_token", device_instalation_token);

        if (vipKey != null && !vipKey.equals("")) {
            map.put("vip_key", vipKey);
        }

        // app_version is also put by putCommonParams; this put writes the same version name again.
        String version = getAppVersionName();
        if (version != null) {
            map.put("app_version", version);
        }

        RequestHelper.enqueuePost(ModelLoginResponse.class, ApiUrls.getEgoBaseUrl() + "/user/authenticate", map, callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(ApiUrls.getEgoBaseUrl());
        sb.append("/user/authenticate");
    }

    /**
     * Sends an engagement action as JSON with code and value, where a null value becomes an empty
     * string. The EventTracker singleton is created on demand, without locking. Any exception,
     * including JSONException, is printed and swallowed, and the callback is then not passed on.
     */
    public static void postAction(final String code, final String value, ResultCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("value", value != null ? value : "");
            if (EventTracker.instance == null) {
                EventTracker.instance = new EventTracker();
            }
            EventTracker.instance.track(EventAction.ACTION, jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration form POST built on the common parameters. male takes precedence when both
     * gender flags are true, and with neither set no gender key is sent. Optional fields are only
     * added when present; firstname and lastname are put even if null.
     */
    public static void registerUser(Activity mActivity, String email, String dob, boolean male, boolean femaleGen, String password, String fName, String lName,
                                    String residence, String nationality, JSONObject userObj, RequestCallbacks callback) {
        HashMap<String, String> map = new HashMap<>();
        putCommonParams(mActivity, map);
        if (email != null) {
            map.put("email", email);
        }
        if (password != null) {
            map.put("password", password);
        }

        if (male) {
            map.put("gender", "Male");
        } else if (femaleGen) {
            map.put("gender", "Female");
        }

        if (dob != null) {
            map.put("date_of_birth", dob);
        }
        if (nationality != null && !nationality.equals(""))
            map.put("nationality", nationality);
        map.put("firstname", fName);
        map.put("lastname", lName);
        if (residence != null) {
            map.put("country_of_residence", residence);
        }
        map.put("device_os", "android");
        map.put("device_uid", getAndroidId(mActivity));
        map.put("device_id", getAndroidId(mActivity));
        map.put("device_key", getAndroidId(mActivity));
        map.put("language", getSystemLanguage());
        map.put("is_user_agreement_accepted", "1");
        map.put("is_privacy_policy_accepted", "1");

        // A social sign-up object must carry an "id". If getString throws, the exception is caught
        // before either put runs, so neither facebook nor social_registration is sent.
        if (userObj != null) {
            try {
                map.put("facebook", userObj.getString("id"));
                map.put("social_registration", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String version = getAppVersionName();
        if (version != null) {
            map.put("app_version", version);
        }

        RequestHelper.enqueuePost(ModelLoginResponse.class, ApiUrls.getEgoBaseUrl() + "/user/register", map, callback);
        final String url = ApiUrls.getEgoBaseUrl() + "/user/register";
        StringBuilder sb = new StringBuilder();
        sb.append("URL : ");
        sb.append(url);
        sb.append("\n");
        sb.append("PARAMS : ");
        sb.append(map.toString());
        sb.append("\n");
    }

    /**
     * Profile GET with the common query parameters plus a constant dummy pair; exceptions while
     * building are printed and swallowed.
     */
    public static void fetchUserProfile(RequestCallbacks callback) {
        try {
            Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/user/profile").buildUpon();
            AppUtils.appendCommonParams(AppClass.appContext, builder);
            builder.appendQueryParameter("dummy", "dummy");
            RequestHelper.enqueueGet(ModelUserProfileResponce.class, builder.toString(), callback);
            StringBuilder sb = new StringBuilder();
            sb.append("Url : ");
            sb.append(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Language and app version go into the URL by plain string concatenation, so they are not
     * URL-encoded, while device_language goes into the form map. Example: language "en" and
     * version name V give .../redemptions?language=en&app_version=V. A null map is passed through
     * to the POST unchanged.
     */
    public static void fetchRedemptions(Map<String, String> map, RequestCallbacks callback) {
        if (map != null)
            map.put("device_language", AppUtils.getSystemLanguage());
        String redemption_url = ApiUrls.getEgoBaseUrl() + "/redemptions";
        redemption_url += "?language=" + AppUtils.getSystemLanguage() + "&app_version=" + AppUtils.getAppVersionName();
        RequestHelper.enqueuePost(ModelRedeemptionResponce.class,
                redemption_url, map,
                callback);
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(redemption_url);
            sb.append("=");
            sb.append(map.toString());
        }
    }

    /**
     * Builds the parameters as a map through putBaseParams, drops the alcohol flag, then copies
     * each entry into the query. HashMap iteration order is unspecified, so parameter order in the
     * URL can vary between runs.
     */
    public static void fetchCategories(Context mContext, RequestCallbacks callback) {

        Uri.Builder builder = Uri.parse(ApiUrls.getCategoriesUrl()).buildUpon();
        Map<String, String> map = new HashMap<>();
        putBaseParams(mContext, map);
        map.remove("__include_alcohol_offers");
        for (String key : map.keySet()) {
            builder.appendQueryParameter(key, map.get(key));
        }

        RequestHelper.enqueueGetSimple(ModelCategoriesResponce.class, builder.toString(), callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());
    }

    /**
     * Registers the push token only when AppController and its context exist and an engagement
     * user_id is stored; otherwise nothing is sent. The same token goes under both fire_base_key
     * and device_token. The response is handled by LoginResponseListener with auto-register off,
     * and errors are logged by VolleyErrorLogger.
     */
    public static void initializeApp(final String fcm_token) {

        try {
            if (AppController.getInstance() != null && AppController.getInstance().context != null
                    && AppUtils.getEngagementPref("user_id", null) != null) {
                JSONObject param = new JSONObject();
                param.put("user_id", AppUtils.getEngagementPref("user_id", null));
                param.put("fire_base_key", fcm_token);
                param.put("device_token", fcm_token);
                param.put("is_login", true);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstants.BASE_URL + ApiConstants.INITIALIZE_APP, param, AppUtils.createSuccessListener(false),
                        new VolleyErrorLogger());
                AppController.getInstance().getRequestQueue().add(jsonObjectRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the Volley success path in LoginResponseListener, passing the auto-register choice
     * through.
     */
    public static Response.Listener<JSONObject> createSuccessListener(boolean autoRegister) {
        return new LoginResponseListener(autoRegister);
    }

    /**
     * Returns a new VolleyErrorLogger on each call.
     */
    public static Response.ErrorListener createErrorListener() {
        Response.ErrorListener errorListener = new VolleyErrorLogger();
        return errorListener;
    }

    /**
     * Config GET with the common query parameters, sent through enqueueGetSimple rather than
     * enqueueGet.
     */
    public static void fetchAppConfig(RequestCallbacks callback) {

        Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/home/config").buildUpon();
        appendCommonParams(AppClass.appContext, builder);

        RequestHelper.enqueueGetSimple(ModelSkywardsConfigApiResponse.class, builder.toString(), callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());
    }

    /**
     * Key format is filter_category_<dealType>_categoryId_<categoryId>; deal type "1" and category
     * "7" read filter_category_1_categoryId_7. With nothing stored the default "" is passed to
     * Gson, which returns null for empty input.
     */
    public static ArrayList<ModelFilterResponse.SpecialOfferSection> getSpecialOfferSections(String dealType, String categoryId) {
        initGuestFilterPrefs();
        if (guestFilterPrefs != null) {
            String pref_search_by_clicked_deal_types = "filter_category_" + dealType + "_categoryId_" + categoryId;

            String str_prefs = guestFilterPrefs.getString(pref_search_by_clicked_deal_types, "");

            Gson gson = new Gson();

            // The TypeToken subclass carries the generic list type, which Gson needs to build
            // ArrayList elements of the right class instead of plain maps.
            Type optionsListType = new SpecialOfferListTypeToken().getType();

            return gson.fromJson(str_prefs, optionsListType);
        }
        return null;
    }

    /**
     * Reads the list written by saveFilterOptions under
     * filter_by_deal_type_<dealType>_categoryId_<categoryId>; null when nothing is stored.
     */
    public static ArrayList<ModelFilterItem.Option> getFilterOptions(String dealType, String categoryId) {
        initGuestFilterPrefs();
        if (guestFilterPrefs != null) {
            String pref_search_by_clicked_deal_types = "filter_by_deal_type_" + dealType + "_categoryId_" + categoryId;

            String str_prefs = guestFilterPrefs.getString(pref_search_by_clicked_deal_types, "");

            Gson gson = new Gson();

            Type optionsListType = new OptionListTypeToken().getType();

            return gson.fromJson(str_prefs, optionsListType);
        }
        return null;
    }

    /**
     * Writes the JSON that getFilterOptions reads back, without PrefsLock. A null list serialises
     * to "null", which reads back as null.
     */
    public static void saveFilterOptions(String mDealtype, String categoryId, List<ModelFilterItem.Option> optionList) {

        initGuestFilterPrefs();
        if (guestFilterPrefs != null) {
            String pref_search_by_clicked_deal_types = "filter_by_deal_type_" + mDealtype + "_categoryId_" + categoryId;

            Gson gson = new Gson();
            String json = gson.toJson(optionList);

            guestFilterPrefs.edit().putString(pref_search_by_clicked_deal_types, json).apply();
        }
    }

    /**
     * Builds the paged deals GET. offset is the raw pageNumber. Stored coordinates are added
     * unless "0", and page_size only when non-empty. With isFilterItem, the saved sort, filter
     * options and special offers for this deal type and category are appended. A non-empty extra
     * map replaces the category_id parameter; otherwise category_id is sent when non-null.
     */
    public static void fetchThingsTodo(Context mContext, String mDealtype, String categoryId, int pageNumber,
                                String searchStr, String pageSize, boolean isFilterItem,
                                HashMap<String, String> map, RequestCallbacks callback) {

        Uri.Builder builder = Uri.parse(ApiUrls.getDealsUrl()).buildUpon();
        appendCommonParams(AppClass.appContext, builder);
        if (mDealtype != null) {
            builder.appendQueryParameter("deal_type", mDealtype);
        }

        if (searchStr != null) {
            builder.appendQueryParameter("query", searchStr);
        }

        builder.appendQueryParameter("offset", String.valueOf(pageNumber));

        String latitude = getLatitude();
        if (!latitude.equals("0")) {
            builder.appendQueryParameter("latitude", latitude);
        }
        String longitude = getLongitude();

        if (!longitude.equals("0")) {
            builder.appendQueryParameter("longitude", longitude);
        }
        if (pageSize != null && !pageSize.equals("")) {
            builder.appendQueryParameter("page_size", pageSize);
        }

        if (isFilterItem) {
            // String.valueOf on a null categoryId gives "null", the same text string concatenation
            // in the key builders produces, so both paths look up the same key.
            ModelFilterItem.Option option = getSortOption(mDealtype, String.valueOf(categoryId));
            ArrayList<ModelFilterItem.Option> optionList = getFilterOptions(mDealtype, String.valueOf(categoryId));
            ArrayList<ModelFilterResponse.SpecialOfferSection> specialOfferList = getSpecialOfferSections(mDealtype, String.valueOf(categoryId));

            if (option != null)
                builder.appendQueryParameter(option.getApiParamName(), option.getKey());
            if (optionList != null) {
                for (int i = 0; i < optionList.size(); i++) {
                    builder.appendQueryParameter(optionList.get(i).getApiParamName(), optionList.get(i).getKey());
                }
            }
            if (specialOfferList != null) {
                for (int i = 0; i < specialOfferList.size(); i++) {
                    // Special offers only switch parameters on: each section's API parameter name
                    // is sent with the value "true".
                    builder.appendQueryParameter(specialOfferList.get(i).getApiParamName(), "true");
                }
            }
        }

        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String param = entry.getKey();
                String value = entry.getValue();
                builder.appendQueryParameter(param, value);
            }
        } else {
            if (categoryId != null)
                builder.appendQueryParameter("category_id", categoryId);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());
        // The fragment's class name is passed as the request tag, tying these requests to that
        // list screen.
        RequestHelper.enqueueTaggedGet(ThingsToDoListFragment.class.getName(), ModelThingsTodoResponse.class,
                builder.toString(), callback);

    }

    /**
     * Calls the Google Places details service directly with the place id, adding the API key
     * string resource only when the application context exists.
     */
    public static void fetchPlaceDetails(String placeId, RequestCallbacks callback) {
        ApiUrls.getPlaceDetailsUrl();
        Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/place/details/json").buildUpon();
        builder.appendQueryParameter("placeid", placeId);
        if (AppClass.appContext != null) {
            builder.appendQueryParameter("key", AppClass.appContext.getString(R.string.google_project_api_key));
        }
        RequestHelper.enqueueGetSimple(GooglePlaceDetailModel.class, builder.toString(), callback);
        StringBuilder sb = new StringBuilder();
        sb.append("Url : ");
        sb.append(builder.toString());
    }

    /**
     * POSTs a JSON login body with credentials sent in headers: username as Authorization and
     * password as CredentialsToken, while reqId becomes userName in the body. transactionId is
     * sent both as the ClientTransactionID header and as uniqueReferenceNumber. A null or empty
     * client IP falls back to the device's network address.
     */
    public static void loginSkywards(String username, String password, String reqId, String transactionId, String userClientIp,
                                     Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String url = CredentialsStore.getInstance().getEsLoginUrl();
        String bodyStr = "";

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", username);
        headers.put("applicationCode", "ETGO");
        headers.put("CredentialsToken", password);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        if (userClientIp == null || userClientIp.equals("")) {
            userClientIp = UserSession.getNetworkIpAddress();
        }

        headers.put("ClientIPAddress", userClientIp);
        headers.put("ClientTransactionID", transactionId);

        try {
            JSONObject serviceRequestHeaderObj = new JSONObject();
            serviceRequestHeaderObj.put("uniqueReferenceNumber", transactionId);
            serviceRequestHeaderObj.put("requestIdentifier", "ETGOUSER");
            serviceRequestHeaderObj.put("sourceIdentifier", "ETGO");

            JSONObject memberLoginRequestObj = new JSONObject();
            memberLoginRequestObj.put("userName", reqId);
            memberLoginRequestObj.put("serviceRequestHeader", serviceRequestHeaderObj);

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("memberLoginRequest", memberLoginRequestObj);

            // If building the JSON fails the exception is printed and bodyStr stays "", and the
            // request is still enqueued with that empty body.
            bodyStr = bodyObject.toString();

        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        RequestHelper.enqueuePostWithBody(ModelResponseSkywardsLogin.class,
                url, null, headers, bodyStr, listener, errorListener);

        // The descriptive text is only assembled when this feature flag is set.
        if (FeatureFlags.DISABLED_FLAG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Url : ");
            sb.append(url.toString());
            sb.append("\n");
            sb.append("bodyStr : ");
            sb.append(bodyStr);
            sb.append("\n");

            sb.append("headers : ");
            sb.append(headers.toString());
            sb.append("\n");
        }
    }

    /**
     * Reads a single sort option stored under
     * sort_by_deal_type_<dealType>_categoryId_<categoryId>; null when nothing is stored, since
     * Gson returns null for "".
     */
    public static ModelFilterItem.Option getSortOption(String dealType, String categoryId) {
        initGuestFilterPrefs();
        if (guestFilterPrefs != null) {
            String pref_search_by_clicked_deal_types = "sort_by_deal_type_" + dealType + "_categoryId_" + categoryId;

            String str_prefs = guestFilterPrefs.getString(pref_search_by_clicked_deal_types, "");

            Gson gson = new Gson();
            return gson.fromJson(str_prefs, ModelFilterItem.Option.class);
        }
        return null;
    }

    /**
     * Both mipmaps are cast to BitmapDrawable, so they must be bitmap resources. StateListDrawable
     * picks the first matching entry, and selected is added first, so a selected view shows the
     * filled heart.
     */
    public static void setHeartIcon(Activity mActivity, ImageView heart_iv) {
        StateListDrawable states = new StateListDrawable();
        BitmapDrawable selectedDrawable = (BitmapDrawable) ContextCompat.getDrawable(mActivity, R.mipmap.ic_heart_white);

        states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

        BitmapDrawable normalDrawable = (BitmapDrawable) ContextCompat.getDrawable(mActivity, R.mipmap.ic_fav_white_normal);

        states.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);

        heart_iv.setImageDrawable(states);
    }

    /**
     * Both drawables are cast to GradientDrawable, so they must be shape resources. The unselected
     * oval is filtered with the corporate color before being added; the selected red oval keeps
     * its own color.
     */
    public static void setHeartSelector(Activity mActivity, ImageView heart_iv) {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable selectedDrawable = (GradientDrawable) ContextCompat.getDrawable(mActivity, R.drawable.shape_red_ovel);

        states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

        GradientDrawable normalDrawable = (GradientDrawable) ContextCompat.getDrawable(mActivity, R.drawable.shape_white_ovel);
        normalDrawable.setColorFilter(AppUtils.getAppCorporateColor(), PorterDuff.Mode.SRC_ATOP);
        states.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            heart_iv.setBackground(states);
        } else {
            heart_iv.setBackground(states);
        }
    }

    /**
     * Adds language first, then the common parameters; the category request uses this map form.
     */
    public static void putBaseParams(Context context, Map<String, String> map) {

        String lang = AppUtils.getSystemLanguage();
        if (lang != null)
            map.put("language", lang);
        putCommonParams(context, map);
    }

    /**
     * Map form of appendCommonParams. Later puts overwrite earlier ones, so each key ends up once
     * and stored API parameters override any key with the same name. Unlike the query version, the
     * alcohol flag is put even without a destination: a null destination id reads
     * KEY_DESTINATION_INCLUDE_ALCOHOLnull and, with default false, sends "false". app_version is
     * also put without the prefix.
     */
    public static void putCommonParams(Context mContext, Map<String, String> map) {
        final String locale = UserSession.getStringPref("user_currency", "AED");
        final String destination_id = GoDestinationPrefs.getPref("destination_id", null);
        final String user_id = UserSession.getStringPref("user_id", null);
        final String app_version = getAppVersionName();
        map.put("vip_key", UserSession.getStringPref("vip_key", ""));
        map.put("__company", UserSession.getCompanyCode());
        map.put("__platform", "android");
        map.put("__language", getSystemLanguage());

        map.put("__include_alcohol_offers", "" + GoDestinationPrefs.getBoolPref("KEY_DESTINATION_INCLUDE_ALCOHOL" + destination_id, false));

        if (app_version != null) {
            map.put("__app_version", app_version);
        }
        if (user_id != null) {
            map.put("__user_id", user_id);
        }

        final String session_id = UserSession.getStringPref("user_session_id", null);
        if (session_id != null)
            map.put("__session_id", session_id);

        final String session_key = UserSession.getStringPref("user_session_key", null);
        if (session_key != null)
            map.put("__session_token", session_key);

        if (destination_id != null && !destination_id.equals("")) {
            map.put("__location_id", destination_id);
        }
        map.put("device_model", getDeviceModel());

        if (locale != null) {
            map.put("currency", locale);
        }
        if (destination_id != null && !destination_id.equals("")) {
            map.put("location_id", destination_id);
        }
        if (user_id != null) {
            map.put("user_id", user_id);
            map.put("customer_id", user_id);
        }
        if (app_version != null) {
            map.put("app_version", app_version);
        }

        map.put("__destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
        map.put("__destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
        map.put("__platform", "android");
        map.put("platform", "android");
        map.put("device_os", "android");

        // Same choice as in appendCommonParams: all stored API parameters, or else the
        // session_token and __i fallback.
        Map<String, ?> api_params = UserSession.getAllApiParams();
        if (api_params != null && api_params.size() != 0) {
            for (Map.Entry<String, ?> entry : api_params.entrySet()) {
                String param = entry.getKey();
                String value = String.valueOf(entry.getValue());
                map.put(param, value);
            }
        } else {
            if (session_key != null)
                map.put("session_token", session_key);

            if (user_id != null)
                map.put("__i", user_id);
        }
    }

    /**
     * Returns the active network description, which is null when no network is active.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

    /**
     * The thumb is gray in both states, and the track is the corporate color when checked and gray
     * when unchecked. ColorStateList takes the first matching state set, so the checked entry must
     * come before the unchecked one.
     */
    public static void tintSwitch(SwitchCompat mSwitch) {
        int newColor = getAppCorporateColor();
        if (newColor != 0) {
            if (mSwitch != null && mSwitch.getThumbDrawable() != null) {
                Drawable thumbDrawable = mSwitch.getThumbDrawable().mutate();
                thumbDrawable.setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.color_off_gray), PorterDuff.Mode.SRC_ATOP);
            }

            int[][] trackStates = new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
            int[] trackColors = new int[]{
                    newColor
                    , ContextCompat.getColor(AppClass.appContext, R.color.color_gray)
            };

            if (mSwitch != null && mSwitch.getTrackDrawable() != null) {
                mSwitch.setTrackTintList(new ColorStateList(trackStates, trackColors));
            }
        }
    }

    /**
     * Adds a leading "#" when missing, trims, and hands the result to Color.parseColor. Example:
     * "FF0000" becomes "#FF0000" and gives 0xFFFF0000; "red" becomes "#red", fails to parse and
     * gives 0. 0 marks failure and is also the value of transparent black, which callers therefore
     * treat as unset.
     */
    public static int parseColor(String colorStr) {
        int colorInt = 0;
        if (colorStr != null) {
            if (!colorStr.startsWith("#"))
                colorStr = "#" + colorStr;
            try {
                colorInt = Color.parseColor((colorStr.trim()));
            } catch (IllegalArgumentException nfe) {
                colorInt = 0;
            }
        }
        return colorInt;
    }

    /**
     * Returns the device's ANDROID_ID setting, or "" if reading it throws.
     */
    public static String getAndroidId(Context ctx) {
        try {
            return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the WebView glue for its converter and wraps the framework settings in the androidx
     * adapter, which gives access to newer settings.
     */
    public static WebSettingsAdapter toSupportWebSettings(WebSettings webSettings) {
        WebkitToCompatConverter converter = WebViewGlueCommunicator.getCompatConverter();
        return converter.convertSettings(webSettings);
    }

    /**
     * Builds a checked/unchecked selector from two drawables tinted from preferences: the selected
     * center icon color falls back to color_gray_dark and the unselected filled color to
     * color_gray. mutate() returns the drawable itself, so the filter set through the mutated
     * reference is on the object added to the selector.
     */
    public static StateListDrawable createTabIconSelector(Drawable active, Drawable notActive) {

        StateListDrawable states = new StateListDrawable();
        Drawable activeDrawable = active.mutate();
        String activeColorStr = AppUtils.getEgoPref("tabbarSelectedCenterIconColor", null);
        int activeColor = 0;
        if (activeColorStr != null) {
            activeColor = AppUtils.parseColor(activeColorStr);
        }
        if (activeColor == 0) {
            activeColor = ContextCompat.getColor(AppClass.appContext, R.color.color_gray_dark);
        }
        activeDrawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
        states.addState(new int[]{android.R.attr.state_checked}, active);
        Drawable notActiveDrawable = notActive.mutate();
        String notActiveColorStr = AppUtils.getEgoPref("tabbarUnselectedCenterIconFilledColor", null);
        int notActiveColor = 0;
        if (notActiveColorStr != null) {
            notActiveColor = AppUtils.parseColor(notActiveColorStr);
        }
        if (notActiveColor == 0) {
            notActiveColor = ContextCompat.getColor(AppClass.appContext, R.color.color_gray);
        }
        notActiveDrawable.setColorFilter(notActiveColor, PorterDuff.Mode.SRC_ATOP);
        // The empty state set matches every state, so it must be added after the checked entry or
        // it would hide it.
        states.addState(new int[0], notActive);
        // Bounds are set from the selector's intrinsic size so it can be drawn or attached as a
        // compound drawable without further measuring.
        int height = states.getIntrinsicHeight();
        states.setBounds(0, 0, states.getIntrinsicWidth(), height);
        return states;
    }

    /**
     * Returns "" when the package lookup fails or the application context is null. A manifest
     * without a version name yields null, which is why callers still null-check.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo pInfo = AppClass.appContext.getPackageManager().getPackageInfo(AppClass.appContext.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return "";
    }

    /**
     * The color literal forms #AARRGGBB, #RRGGBB, #ARGB and #RGB occupy this contiguous TypedValue
     * type range.
     */
    public static boolean isColorType(int valueType) {
        return valueType >= TypedValue.TYPE_FIRST_COLOR_INT && valueType <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    // Bounds of a MediaStore mini thumbnail.
    public static boolean isThumbnailSize(int width, int height) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL marker, so an original-size request
        // does not count. Example: 512x384 qualifies, 513x384 does not.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isVideoUri(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    /**
     * Tries each parser in list order and returns the first orientation other than -1, or -1 when
     * none recognizes the stream or it is null.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        // Parsers are retried on the same bytes, which needs mark/reset; a stream without mark
        // support is wrapped in Glide's buffered stream, which borrows buffers from the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // each parser may read up to 5 MB before the stream is reset for the next one
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Reset runs in finally, so even a parser that throws leaves the stream rewound
                // for the caller.
                is.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same retry pattern as getOrientation; the first type other than UNKNOWN wins.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is,
            ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            ImageHeaderParser.ImageType unknown;
            try {
                type = parser.getType(is);
                unknown = ImageHeaderParser.ImageType.UNKNOWN;
            } finally {
                is.reset();
            }
            if (type != unknown) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and that case is printed and ignored. The field and listener list are kept.
     */
    public static void unregisterConnectivityReceiver() {
        try {
            if (connectivityReceiver != null) {
                AppClass.appContext.unregisterReceiver(connectivityReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the listener, creates the shared receiver once, and registers it for connectivity
     * changes on the application context, so the registration is not tied to any activity.
     * Registration is repeated on every call.
     */
    public static void addConnectivityListener(StateListener listener) {
        if (connectivityListeners == null) {
            connectivityListeners = new ArrayList<>();
        }
        connectivityListeners.add(listener);
        if (connectivityReceiver == null) {
            connectivityReceiver = new ListenerBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppClass.appContext.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Removes the first occurrence only; the receiver stays registered even when the list becomes
     * empty.
     */
    public static void removeConnectivityListener(StateListener listener) {
        if (connectivityListeners != null) {
            if (connectivityListeners.contains(listener))
                connectivityListeners.remove(listener);
        }
    }

    /**
     * From Lollipop, paints the activity's status bar with the corporate color.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect. On
     * Marshmallow and above the light-status-bar flag is ORed into the existing flags, which gives
     * dark status icons without clearing other flags.
     */
    public static void applyStatusBarColor(final Activity mActivity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    int flags = decorView.getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(flags);

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                window.setStatusBarColor(AppUtils.getAppCorporateColor());
            }
        }
    }


    /**
     * Dialog version of applyStatusBarColor; it acts on the dialog's own window, which has its own
     * flags.
     */
    public static void applyDialogStatusBarColor(final Dialog mDialog) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    int flags = decorView.getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(flags);

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                window.setStatusBarColor(AppUtils.getAppCorporateColor());
            }
        }
    }

    /**
     * Returns obj unchanged so a check can be done inline, or throws NullPointerException with the
     * given message.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either one throws.
     */
    public static String requireNotEmpty(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return name;
    }

    /**
     * Throws IllegalArgumentException with the message when the condition is false.
     */
    public static void checkArgument(boolean expression,
                                      String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * On Lollipop and later the framework loader is used. Earlier releases have no resource behind
     * the three material interpolator ids, so those ids map to the androidx equivalents. Any other
     * id is parsed from its XML, with parse and I/O errors rethrown as Resources.NotFoundException
     * naming the id in hex.
     */
    public static Interpolator loadInterpolator(
            Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, id);
        } else {
            Interpolator interpolator = null;
            XmlResourceParser parser = null;
            try {
                if (id == android.R.interpolator.fast_out_linear_in) {
                    return new FastOutLinearInInterpolator();
                } else if (id == android.R.interpolator.fast_out_slow_in) {
                    return new FastOutSlowInInterpolator();
                } else if (id == android.R.interpolator.linear_out_slow_in) {
                    return new LinearOutSlowInInterpolator();
                }
                else {
                    parser = context.getResources().getAnimation(id);
                    interpolator = createInterpolatorFromXml(context, parser);
                }
            } catch (XmlPullParserException e) {
                final Resources.NotFoundException rnf =
                        new Resources.NotFoundException("Can't load animation resource ID #0x" +
                                Integer.toHexString(id));
                rnf.initCause(e);
                throw rnf;
            } catch (IOException e) {
                final Resources.NotFoundException rnf =
                        new Resources.NotFoundException("Can't load animation resource ID #0x" +
                                Integer.toHexString(id));
                rnf.initCause(e);
                throw rnf;
            } finally {
                // The parser is closed in finally so the resource is released on both success and
                // error paths.
                if (parser != null) {
                    parser.close();
                }
            }
            return interpolator;
        }
    }

    /**
     * Walks the XML until the end tag at the starting depth, or the document end, and builds an
     * interpolator for each start tag. The last recognized tag wins, and any unknown tag throws.
     * Attributes are read through an AttributeSet view of the parser at its current tag.
     */
    public static Interpolator createInterpolatorFromXml(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Interpolator interpolator = null;
        int type;
        int depth = parser.getDepth();

        while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            AttributeSet attrs = Xml.asAttributeSet(parser);

            String  name = parser.getName();

            if (name.equals("linearInterpolator")) {
                interpolator = new LinearInterpolator();
            } else if (name.equals("accelerateInterpolator")) {
                interpolator = new AccelerateInterpolator(context, attrs);

            } else if (name.equals("decelerateInterpolator")) {
                interpolator = new DecelerateInterpolator(context, attrs);

            } else if (name.equals("accelerateDecelerateInterpolator")) {
                interpolator = new AccelerateDecelerateInterpolator();

            } else if (name.equals("cycleInterpolator")) {
                interpolator = new CycleInterpolator(context, attrs);

            } else if (name.equals("anticipateInterpolator")) {
                interpolator = new AnticipateInterpolator(context, attrs);

            } else if (name.equals("overshootInterpolator")) {
                interpolator = new OvershootInterpolator(context, attrs);

            } else if (name.equals("anticipateOvershootInterpolator")) {
                interpolator = new AnticipateOvershootInterpolator(context, attrs);

            } else if (name.equals("bounceInterpolator")) {
                interpolator = new BounceInterpolator();

            } else if (name.equals("pathInterpolator")) {
                // pathInterpolator also needs the parser itself, since its path may be given as
                // path data or as control points.
                interpolator = new PathInterpolatorCompat(context, attrs, parser);

            } else {
                throw new RuntimeException("Unknown interpolator name: " + parser.getName());
            }
        }
        return interpolator;
    }

    /**
     * Creates a valueless keyframe of the same type at the new fraction; the value is not copied.
     * A valueless keyframe takes its value from the target object when the animation is set up.
     * Types other than float and int become object keyframes.
     */
    public static Keyframe cloneKeyframe(Keyframe keyframe, float fraction){

        Class<?> keyframeType = keyframe.getType();

        if (keyframeType == float.class) {
            return Keyframe.ofFloat(fraction);
        }

        if (keyframeType == int.class) {
            return Keyframe.ofInt(fraction);
        }

        return Keyframe.ofObject(fraction);
    }

    /**
     * Parses animator elements below the parser's current depth. objectAnimator and animator build
     * one animator each, set recurses with itself as parent and reads its ordering, and
     * propertyValuesHolder elements attach values to the animator most recently built at this
     * level. Every non-holder animator is collected for parentSet. Returns the last animator built
     * here, which for a single root element is the root.
     */
    public static Animator parseAnimator(Context context,
                                   Resources res, Resources.Theme theme, XmlPullParser parser, AttributeSet attrs,
                                   AnimatorSet parentSet, int sequenceOrdering,
                                                  float pathErrorScale) throws IOException, XmlPullParserException {
        ArrayList<Animator> childAnims = null;

        int type;
        int depth = parser.getDepth();
        Animator anim = null;

        // Ends at the end tag of the starting depth or at the document end; deeper end tags are
        // skipped, so nested elements are still visited.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String  name = parser.getName();

            boolean gotValues = false;

            if (name.equals("objectAnimator")) {
                anim = parseObjectAnimator(context, res, theme, attrs,
                    new ObjectAnimator(), pathErrorScale, parser);
            } else if (name.equals("animator")) {
                anim = parseObjectAnimator(context, res, theme, attrs, null, pathErrorScale, parser);
            } else if (name.equals("set")) {
                anim = new AnimatorSet();
                // ordering defaults to 0, which plays the set's children together.
                TypedArray setAttrs = TypedArrayUtils.obtainAttributes(res, theme, attrs, STYLEABLE_ANIMATOR_SET);
                int ordering = TypedArrayUtils.getNamedInt(setAttrs, parser, "ordering", 0, 0);
                // The recursion consumes the set's nested elements up to its own end tag, with the
                // new set as parent.
                parseAnimator(context, res, theme, parser, attrs, (AnimatorSet) anim,
                    ordering, pathErrorScale);
                // Recycled only after the recursion, since the ordering value was read before it.
                setAttrs.recycle();
            } else if (name.equals("propertyValuesHolder")) {
                PropertyValuesHolder[] values = null;
                ArrayList<PropertyValuesHolder> props = null;
                // The attribute set stays bound to the live parser, so each obtainAttributes call
                // below reads the tag the parser is on at that moment.
                AttributeSet pvhAttrs = Xml.asAttributeSet(parser);

                int eventType;
                // Reads consecutive propertyValuesHolder siblings in one pass, until an end tag or
                // the document end.
                while ((eventType = parser.getEventType()) != XmlPullParser.END_TAG &&
                    eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {
                        parser.next();
                        continue;
                    }
                    name = parser.getName();
                    if (name.equals("propertyValuesHolder")) {
                        TypedArray pvhArray = TypedArrayUtils.obtainAttributes(res, theme, pvhAttrs, STYLEABLE_PROPERTY_VALUES_HOLDER);
                        String propertyName = TypedArrayUtils.getNamedString(pvhArray, parser, "propertyName", 3);
                        // value types: 0 float, 1 int, 2 path, 3 color, 4 undefined
                        int valueType = TypedArrayUtils.getNamedInt(pvhArray, parser, "valueType", 2, 4);

                        // an undefined value type is taken from the first keyframe
                        int keyframeValueType = valueType;
                        // Stays null when the holder has no keyframe children, so the from/to
                        // fallback below is used.
                        ArrayList<Keyframe> keyframes = null;
                        int keyframeEvent;
                        while ((keyframeEvent = parser.next()) != XmlPullParser.END_TAG &&
                            keyframeEvent != XmlPullParser.END_DOCUMENT) {
                            if (parser.getName().equals("keyframe")) {
                                // The type is inferred once, from the first keyframe: a color
                                // literal value makes it color, anything else float, and later
                                // keyframes reuse that choice.
                                if (keyframeValueType == 4) {
                                    TypedArray typeAttrs = TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser),
                                        STYLEABLE_KEYFRAME);
                                    TypedValue typeValue = TypedArrayUtils.peekNamedValue(typeAttrs, parser, "value", 0);
                                    if (typeValue != null && isColorType(typeValue.type)) {
                                        keyframeValueType = 3;
                                    } else {
                                        keyframeValueType = 0;
                                    }
                                    typeAttrs.recycle();
                                }
                                TypedArray keyframeAttrs = TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser),
                                    STYLEABLE_KEYFRAME);
                                // -1 marks a missing fraction; the passes below fill it in.
                                float fraction = TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "fraction", 3, -1.0f);
                                TypedValue keyframeValue = TypedArrayUtils.peekNamedValue(keyframeAttrs, parser, "value", 0);
                                boolean hasValue = (keyframeValue != null);
                                int keyType = keyframeValueType;
                                if (keyframeValueType == 4) {
                                    if (hasValue && isColorType(keyframeValue.type)) {
                                        keyType = 3;
                                    } else {
                                        keyType = 0;
                                    }
                                }
                                Keyframe keyframe = null;
                                // Float keyframes read the value as a float and int or color
                                // keyframes as an int. With the path type neither branch runs, the
                                // keyframe stays null and is not added.
                                if (hasValue) {
                                    if (keyType == 0) {
                                        keyframe = Keyframe.ofFloat(fraction,
                                            TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "value", 0, 0.0f));
                                    } else if (keyType == 1 || keyType == 3) {
                                        keyframe = Keyframe.ofInt(fraction,
                                            TypedArrayUtils.getNamedInt(keyframeAttrs, parser, "value", 0, 0));
                                    }
                                } else {
                                    // A keyframe without a value is typed float or int so it can
                                    // take its value from the target when set up.
                                    keyframe = (keyType == 0) ? Keyframe.ofFloat(fraction) :
                                        Keyframe.ofInt(fraction);
                                }
                                // A per-keyframe interpolator shapes the motion from the previous
                                // keyframe up to this one.
                                int resID = TypedArrayUtils.getNamedResourceId(keyframeAttrs, parser, "interpolator", 1, 0);
                                if (resID > 0) {
                                    keyframe.setInterpolator(loadInterpolator(context, resID));
                                }
                                keyframeAttrs.recycle();
                                if (keyframe != null) {
                                    if (keyframes == null) {
                                        keyframes = new ArrayList<>();
                                    }
                                    keyframes.add(keyframe);
                                }
                                // Moves past the keyframe element before the loop reads the next
                                // event.
                                parser.next();
                            }
                        }

                        PropertyValuesHolder pvh = null;
                        int count;
                        if (keyframes != null && (count = keyframes.size()) > 0) {
                            // make sure there are keyframes at fraction 0 and 1
                            Keyframe firstKeyframe = keyframes.get(0);
                            Keyframe lastKeyframe = keyframes.get(count - 1);
                            // Example: fractions [0.2, 0.7]. The last is below 1, so a clone at 1
                            // is appended, giving [0.2, 0.7, 1]. The first is not 0, so a clone at
                            // 0 is inserted, giving [0, 0.2, 0.7, 1]. A missing end fraction of -1
                            // is set to 1 in place instead of cloning.
                            float endFraction = lastKeyframe.getFraction();
                            if (endFraction < 1) {
                                if (endFraction < 0) {
                                    lastKeyframe.setFraction(1);
                                } else {
                                    keyframes.add(keyframes.size(), cloneKeyframe(lastKeyframe, 1f));
                                    count++;
                                }
                            }
                            float startFraction = firstKeyframe.getFraction();
                            if (startFraction != 0) {
                                if (startFraction < 0) {
                                    firstKeyframe.setFraction(0);
                                } else {
                                    keyframes.add(0, cloneKeyframe(firstKeyframe, 0f));
                                    count++;
                                }
                            }
                            // Missing fractions are filled in from their known neighbours. At
                            // index 0 they become 0 and at the last index 1.
                            Keyframe[] keyframeArray = new Keyframe[count];
                            keyframes.toArray(keyframeArray);
                            for (int i = 0; i < count; ++i) {
                                Keyframe keyframe = keyframeArray[i];
                                if (keyframe.getFraction() < 0) {
                                    if (i == 0) {
                                        keyframe.setFraction(0);
                                    } else if (i == count - 1) {
                                        keyframe.setFraction(1);
                                    } else {
                                        // spread the keyframes without a fraction evenly over the gap
                                        int startIndex = i;
                                        int endIndex = i;
                                        for (int j = startIndex + 1; j < count - 1; ++j) {
                                            if (keyframeArray[j].getFraction() >= 0) {
                                                break;
                                            }
                                            endIndex = j;
                                        }
                                        // Example: fractions [0, -1, -1, 0.9, 1]. The run is
                                        // indices 1 to 2, so gap = (0.9 - 0) / (2 - 1 + 2) = 0.3,
                                        // and the run becomes 0.3 and 0.6. Each keyframe builds on
                                        // the fraction just set before it.
                                        float gap = (keyframeArray[endIndex + 1].getFraction() -
                                            keyframeArray[startIndex - 1].getFraction()) / (endIndex - startIndex + 2);
                                        for (int k = startIndex; k <= endIndex; ++k) {
                                            keyframeArray[k].setFraction(keyframeArray[k - 1].getFraction() + gap);
                                        }
                                    }
                                }
                            }
                            // Keyframe holders keep the default evaluator except for color, which
                            // needs ArgbEvaluator to blend channel by channel.
                            pvh = PropertyValuesHolder.ofKeyframe(propertyName, keyframeArray);
                            if (keyframeValueType == 3) {
                                pvh.setEvaluator(ArgbEvaluator.getInstance());
                            }
                        }
                        // Without usable keyframes the holder is built from the element's own
                        // valueFrom and valueTo at indices 0 and 1.
                        if (pvh == null) {
                            pvh = createPropertyValuesHolder(pvhArray, valueType, 0, 1, propertyName);
                        }
                        if (pvh != null) {
                            if (props == null) {
                                props = new ArrayList<>();
                            }
                            props.add(pvh);
                        }
                        pvhArray.recycle();
                    }
                    parser.next();
                }

                if (props != null) {
                    int count = props.size();
                    values = new PropertyValuesHolder[count];
                    for (int i = 0; i < count; ++i) {
                        values[i] = props.get(i);
                    }
                }
                // Values only go to a ValueAnimator; if no animator has been built at this level
                // yet, they are dropped.
                if (values != null && anim instanceof ValueAnimator) {
                    ((ValueAnimator) anim).setValues(values);
                }
                // Marks holder elements so they are not added to the parent set as animators.
                gotValues = true;
            } else {
                throw new RuntimeException("Unknown animator name: " + parser.getName());
            }

            // Nested sets are added here too, after their own children were wired up in the
            // recursion.
            if (parentSet != null && !gotValues) {
                if (childAnims == null) {
                    childAnims = new ArrayList<>();
                }
                childAnims.add(anim);
            }
        }
        if (parentSet != null && childAnims != null) {
            Animator[] animsArray = new Animator[childAnims.size()];
            int index = 0;
            for (Animator child : childAnims) {
                animsArray[index++] = child;
            }
            // ordering 0 plays all children at once; any other value plays them one after another
            // in document order.
            if (sequenceOrdering == 0) {
                parentSet.playTogether(animsArray);
            } else {
                parentSet.playSequentially(animsArray);
            }
        }
        return anim;
    }

    /**
     * Fills anim from animator attributes, or builds a plain ValueAnimator when anim is null. The
     * property-animator attributes are only fetched for an ObjectAnimator, and that check runs
     * before the null replacement, so a plain animator never reads propertyName or pathData.
     */
    public static ValueAnimator parseObjectAnimator(Context context,
                                                    Resources res, Resources.Theme theme, AttributeSet attrs, ValueAnimator anim,
                                                    float pathErrorScale, XmlPullParser parser) {

        TypedArray arrayAnimator = TypedArrayUtils.obtainAttributes(res, theme, attrs, STYLEABLE_ANIMATOR);
        TypedArray arrayObjectAnimator = (anim instanceof ObjectAnimator)
                ? TypedArrayUtils.obtainAttributes(res, theme, attrs, STYLEABLE_PROPERTY_ANIMATOR) : null;

        if (anim == null) {
            anim = new ValueAnimator();
        }

        // Defaults: 300 ms duration and no start delay when the attributes are absent.
        long duration = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "duration", 1, 300);

        long startDelay = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "startOffset", 2, 0);

        // value types: 0 float, 2 path, 3 color, 4 undefined
        int valueType = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "valueType", 7, 4);

        // Values are only set when both valueFrom and valueTo are present; otherwise the animator
        // keeps whatever values it has.
        if (TypedArrayUtils.hasAttribute(parser, "valueFrom") && TypedArrayUtils.hasAttribute(parser, "valueTo")) {
            if (valueType == 4) {
                // 5 and 6 are the valueFrom and valueTo positions in STYLEABLE_ANIMATOR.
                TypedValue tvFrom = arrayAnimator.peekValue(5);
                boolean hasFrom = (tvFrom != null);
                int fromType = hasFrom ? tvFrom.type : 0;
                TypedValue tvTo = arrayAnimator.peekValue(6);
                boolean hasTo = (tvTo != null);
                int toType = hasTo ? tvTo.type : 0;
                if ((hasFrom && isColorType(fromType)) ||
                    (hasTo && isColorType(toType))) {
                    valueType = 3;
                } else {
                    valueType = 0;
                }
            }

            // The holder gets an empty name here. For an ObjectAnimator, setPropertyName below
            // renames the first holder when values are already set.
            PropertyValuesHolder pvh = createPropertyValuesHolder(arrayAnimator, valueType, 5, 6, "");
            if (pvh != null) {
                anim.setValues(pvh);
            }
        }

        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        // Defaults are no repeat and RESTART, as in the framework attributes.
        anim.setRepeatCount(TypedArrayUtils.getNamedInt(arrayAnimator, parser, "repeatCount", 3, 0));
        anim.setRepeatMode(TypedArrayUtils.getNamedInt(arrayAnimator, parser, "repeatMode", 4, ValueAnimator.RESTART));

        if (arrayObjectAnimator != null) {
            ObjectAnimator oa = (ObjectAnimator) anim;
            String pathData = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser, "pathData", 1);

            // with pathData, valueFrom / valueTo are ignored
            if (pathData != null) {
                String propertyXName = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser, "propertyXName", 2);
                String propertyYName = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser, "propertyYName", 3);

                // Path motion needs at least one target property; with neither name the inflation
                // fails.
                if (propertyXName == null && propertyYName == null) {
                    throw new InflateException(arrayObjectAnimator.getPositionDescription()
                        + " propertyXName or propertyYName is needed for PathData");
                }
                Path path = PathParser.createPathFromPathData(pathData);
                // Sampling tolerance: 0.5 px times the caller's scale.
                float error = 0.5f * pathErrorScale;

                // total length of all contours, with the start offset of each contour
                PathMeasure measureForTotalLength = new PathMeasure(path, false);
                // Cumulative contour start offsets: two contours of lengths 30 and 20 give [0, 30,
                // 50], with 50 as the total length.
                ArrayList<Float> contourLengths = new ArrayList<>();
                contourLengths.add(0f);
                float totalLength = 0f;
                do {
                    totalLength += measureForTotalLength.getLength();
                    contourLengths.add(totalLength);
                } while (measureForTotalLength.nextContour());

                // sample the path in at most 100 evenly spaced points
                PathMeasure pathMeasure = new PathMeasure(path, false);
                // Example: total length 20 with scale 1 gives error 0.5 and 20 / 0.5 + 1 = 41
                // points, step 0.5. Length 200 would give 401 and is capped at 100, step 200 / 99,
                // about 2.02.
                int numPoints = Math.min(100, (int) (totalLength / error) + 1);
                float[] xValues = new float[numPoints];
                float[] yValues = new float[numPoints];
                float[] position = new float[2];
                float step = totalLength / (numPoints - 1);
                int contourIndex = 0;
                float currentDistance = 0f;
                for (int i = 0; i < numPoints; i++) {
                    // getPosTan takes a distance within the current contour, so the contour's
                    // start offset is subtracted from the running total.
                    pathMeasure.getPosTan(currentDistance - contourLengths.get(contourIndex), position, null);
                    xValues[i] = position[0];
                    yValues[i] = position[1];
                    currentDistance += step;
                    // When the running distance passes the end of the current contour, sampling
                    // moves on to the next contour.
                    if ((contourIndex + 1) < contourLengths.size()
                        && currentDistance > contourLengths.get(contourIndex + 1)) {
                        pathMeasure.nextContour();
                        contourIndex++;
                    }
                }

                PropertyValuesHolder xPVH = null;
                PropertyValuesHolder yPVH = null;
                if (propertyXName != null) {
                    xPVH = PropertyValuesHolder.ofFloat(propertyXName, xValues);
                }
                if (propertyYName != null) {
                    yPVH = PropertyValuesHolder.ofFloat(propertyYName, yValues);
                }
                // Only the holders whose property names were given are set; these values replace
                // any valueFrom/valueTo set earlier.
                if (xPVH == null) {
                    oa.setValues(yPVH);
                } else if (yPVH == null) {
                    oa.setValues(xPVH);
                } else {
                    oa.setValues(xPVH, yPVH);
                }
            } else {
                // Without path data the plain propertyName at index 0 names the animated property.
                oa.setPropertyName(TypedArrayUtils.getNamedString(arrayObjectAnimator, parser, "propertyName", 0));
            }
        }

        // Resource id 0 means no interpolator was given, and the animator keeps its default.
        int id = TypedArrayUtils.getNamedResourceId(arrayAnimator, parser, "interpolator", 0, 0);
        if (id > 0) {
            anim.setInterpolator(loadInterpolator(context, id));
        }

        // Both arrays are recycled only after every attribute has been read.
        arrayAnimator.recycle();
        if (arrayObjectAnimator != null) {
            arrayObjectAnimator.recycle();
        }

        return anim;
    }


    /**
     * Morphs between two path data node arrays of the same shape.
     */
    private static class PathDataEvaluator implements android.animation.TypeEvaluator<PathParser.PathDataNode[]> {
        /**
         * Output buffer reused across evaluate calls to avoid allocating per frame. The same array
         * is returned each time, so a caller must copy it to keep a frame's value.
         */
        private PathParser.PathDataNode[] nodeArray;

        @Override
        public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] startPathData,
                                                  PathParser.PathDataNode[] endPathData) {
            // Start and end must have the same structure; node-by-node interpolation is
            // meaningless otherwise.
            if (!PathParser.canMorph(startPathData, endPathData)) {
                throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
            }
            // The buffer is rebuilt on first use or when the path structure changes; otherwise the
            // previous array is overwritten.
            if (nodeArray == null || !PathParser.canMorph(nodeArray, startPathData)) {
                nodeArray = PathParser.deepCopyNodes(startPathData);
            }
            for (int i = 0; i < startPathData.length; i++) {
                // Each node's parameters are blended linearly: fraction 0.25 puts a parameter a
                // quarter of the way from start to end.
                nodeArray[i].interpolatePathDataNode(startPathData[i], endPathData[i], fraction);
            }
            return nodeArray;
        }
    }
}
