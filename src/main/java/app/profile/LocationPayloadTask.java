package app.profile;

import android.os.Handler;

import app.destination.GoDestinationPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Missing destination prefs are sent as empty strings.
 */
public final class LocationPayloadTask implements Runnable {
    public LocationPayloadTask() {
    }

    @Override
    public void run() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("__location_id", GoDestinationPrefs.getPref("destination_id", ""));
            obj.put("destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
            obj.put("destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
            // Reads the same destinationIdViator key as destination_id_viator.
            obj.put("selected_location_id", GoDestinationPrefs.getPref("destinationIdViator", ""));
            obj.put("company_code", "sample-company");
            obj.put("company_name", "sample-company");
            obj.put("selected_location_name", GoDestinationPrefs.getPref("destinationName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handler() binds to the calling thread's looper. The update is posted 7000 ms later, even
        // if a put failed.
        new Handler().postDelayed(new HermesUpdateTask(obj), 7000L);
    }
}
