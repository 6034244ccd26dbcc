/*
 * Handles the configuration response for ConfigFetchThread. When the response carries data, it
 * stores the products-unlocked flag, the miles popup serialized as JSON, and the booking activity
 * code into preferences. It then posts message 1 to the owner's handler so onSuccess fires even
 * for an empty response.
 */
package app.profile;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalmefen.models.ModelSkywardsConfigApiResponse;

import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.session.UserSession;

public class ConfigResponseCallback extends RequestCallbacks {
    public final ConfigFetchThread owner;

    public ConfigResponseCallback(ConfigFetchThread owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(Object data) {
        super.requestCompleted(data);
        // A null response and a response with null data both skip storage but still signal
        // completion below.
        if (!(data == null || ((ModelSkywardsConfigApiResponse) data).getData() == null)) {
            ModelSkywardsConfigApiResponse modelSkywardsConfigApiResponse = (ModelSkywardsConfigApiResponse) data;
            UserSession.setBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", modelSkywardsConfigApiResponse.getData().getProductsUnlocked().booleanValue());
            if (modelSkywardsConfigApiResponse.getData().getMilesPopup() != null) {
                UserSession.setStringPref("LOGIN_USER_UNLOCK_APP_FEATURES", new Gson().toJson(modelSkywardsConfigApiResponse.getData().getMilesPopup()));
            }
            if (modelSkywardsConfigApiResponse.getData().getBookingActivityCode() != null) {
                String bookingActivityCode = modelSkywardsConfigApiResponse.getData().getBookingActivityCode();
                // ensurePrefs runs before the static prefs field is read. If prefs is still null,
                // the booking code is dropped without error.
                GoDestinationPrefs.ensurePrefs();
                SharedPreferences preferences = GoDestinationPrefs.prefs;
                if (preferences != null) {
                    preferences.edit().putString("booking_activity_code", bookingActivityCode).apply();
                }
            }
        }
        // Runs whether or not anything was stored, so the owner hears of every completed response.
        if (this.owner.handler != null) {
            this.owner.handler.sendEmptyMessage(1);
        }
    }
}
