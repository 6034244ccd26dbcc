/*
 * Collects the selected destination's ids and name from GoDestinationPrefs into a JSON payload. It
 * then schedules a HermesUpdateTask with that payload after a 7000 ms delay. Keys with no stored
 * value are sent as empty strings.
 */
package app.profile;

import android.os.Handler;

import app.destination.GoDestinationPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationPayloadTask implements Runnable {
    public LocationPayloadTask() {
    }

    @Override
    public void run() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("__location_id", GoDestinationPrefs.getPref("destination_id", ""));
            payload.put("destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));
            payload.put("destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
            payload.put("selected_location_id", GoDestinationPrefs.getPref("destinationIdViator", ""));
            payload.put("company_code", "sample-company");
            payload.put("company_name", "sample-company");
            payload.put("selected_location_name", GoDestinationPrefs.getPref("destinationName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // new Handler() binds to the current thread's looper, so run must execute on a looper
        // thread. If put throws, the update still goes out with the fields added before the
        // failure.
        new Handler().postDelayed(new HermesUpdateTask(payload), 7000L);
    }
}
