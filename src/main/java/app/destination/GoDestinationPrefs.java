/*
 * Persists the currently selected destination in a private SharedPreferences file and reads values
 * back as strings and booleans. Every accessor first calls ensurePrefs, which opens the file once
 * through the application context and caches it in a shared static field. saveDestination writes
 * all destination fields through one editor and applies them asynchronously. It then logs a
 * select_destination analytics event and clears guest filters. getDestinationIdKey joins two
 * stored ids into the key that ZipDownloadRequest uses in its archive file name.
 */
package app.destination;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.AppClass;

import app.util.AppUtils;

public class GoDestinationPrefs {

    /**
     * Stays null until ensurePrefs first runs, then is reused by every static method.
     */
    public static SharedPreferences prefs;

    public static void ensurePrefs() {
        if (prefs == null) {
            // AppClass.appContext must be set before first use.
            prefs = AppClass.appContext.getSharedPreferences("go_destination_preference", Context.MODE_PRIVATE);
        }
    }

    /**
     * Each id defaults to "0", so with nothing saved the key is "0_0"; with stored ids 12 and 34
     * it is "12_34".
     */
    public static String getDestinationIdKey() {
        return getPref("destinationIdViator", "0") + "_" + getPref("destinationIdEgo", "0");
    }

    /**
     * Returns defaultValue when the key is absent from the file.
     */
    public static String getPref(String key, String defaultValue) {
        ensurePrefs();
        if (prefs != null) return prefs.getString(key, defaultValue);
        return null;
    }

    public static void saveDestination(ModelDestinationItem destination) {
        // A null destination skips every write, but guest filters are still cleared at the end.
        if (destination != null) {
            SharedPreferences.Editor editor = null;
            ensurePrefs();
            try {
                ensurePrefs();
                editor = prefs.edit();
                // Values joined with "" are stored as text, so a null object from a getter is
                // saved as the string "null" rather than being left out.
                editor.putString("destination_id", destination.getId() + "");
                editor.putString("destinationIdViator", destination.getDestinationIdViator() + "");
                editor.putString("destinationIdEgo", destination.getDestinationIdEgo() + "");
                editor.putString("countryId", destination.getCountryId() + "");
                editor.putString("imageUrl", destination.getImageUrl() + "");
                editor.putString("destinationName", destination.getName() + "");
                editor.putString("country", destination.getCountry() + "");
                editor.putString("country", destination.getCountry() + "");
                editor.putString("iata_code", destination.getIataCode() + "");
                editor.putString("iso_code", destination.getIsoCode() + "");
                editor.putBoolean("destination_has_alcohol", destination.isHasAlcohol());
                // Stored without concatenation, so a null here is passed straight to putString,
                // which SharedPreferences treats as removing the key.
                editor.putString("booking_activity_code", destination.getBookingActivityCode());
                editor.putString("KEY_DESTINATION_RESTRICTION_MSG", destination.getRestrictionMessage());
                editor.putString("destination_latitude", destination.getLatitude() + "");
                editor.putString("destination_longitude", destination.getLongitude() + "");
                editor.putBoolean("destination_has_ego_offers", destination.getHasEgoOffers());
                editor.putBoolean("destination_has_ego_offers", destination.getHasEgoOffers());
                editor.putString("destination_data_file", destination.getPackageDownloadUrl());

                // Rewrites the per-destination flag with its current stored value, so an existing
                // true is kept and a missing flag is created as false. For id 5 the key is
                // "destination_id5".
                if (getBoolPref("destination_id" + destination.getId(), false)) {
                    editor.putBoolean("destination_id" + destination.getId(), true);
                } else
                    editor.putBoolean("destination_id" + destination.getId(), false);

                // apply updates memory at once and writes to disk in the background, so the event
                // below is logged without waiting for the write.
                editor.apply();
                // For id 5 the payload is {"destination_id":"5"}.
                AnalyticsEventJsonHandler.logEvent("select_destination", "select_destination", "{\"destination_id\":\"" + destination.getId() + "\"}", true);
            } catch (Exception e) {
                // If a getter threw partway through, the fields put so far are still applied, so a
                // partly written destination can remain saved.
                if (editor != null) {
                    editor.apply();
                }
                e.printStackTrace();
            }
        }
        // Runs for null destinations and after failures as well.
        AppUtils.clearGuestFilters();
    }

    /**
     * Returns blueonDefault when the key is absent.
     */
    public static boolean getBoolPref(String key, boolean blueonDefault) {
        ensurePrefs();
        if (prefs != null) return prefs.getBoolean(key, blueonDefault);
        return false;
    }

    public static void putBoolPref(String key, boolean value) {
        ensurePrefs();
        // Applied asynchronously, like saveDestination.
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }
}
