/*
 * Records the outcome of the destination data zip download from
 * OfflineSyncManager.syncDestinationData on that shared manager. Both error paths and the success
 * path set dataSynced back to true. Errors then call notifyInterrupted, while success stores
 * completion flags and a sync time under the current destination id before calling notifyFinished.
 */
package app.categories;

import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.skywards.AppClass;

import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.profile.ProfileLoaderThread;

import java.util.Calendar;

/**
 * handles the result of the destination data sync request
 * */
public class GuideDataSyncCallback extends RequestCallbacks {
    /**
     * sync manager to update and notify
     * */
    public final OfflineSyncManager sync;

    public GuideDataSyncCallback(OfflineSyncManager offlineSyncManager) {
        sync = offlineSyncManager;
    }

    /**
     * Marks the download as ended even on failure, before notifyInterrupted stops the observers.
     */
    @Override public void requestEndedWithError(VolleyError error) {
        sync.dataSynced = true;
        sync.notifyInterrupted();
    }

    @Override public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        super.requestEndedWithErrorResponce(errorResponce);
        sync.dataSynced = true;
        sync.notifyInterrupted();
    }

    /**
     * Cleared so notifyFinished cannot report completion while this download is still running.
     */
    @Override public void requestStarted() {
        super.requestStarted();
        sync.dataSynced = false;
    }

    @Override public void requestCompleted(Object currentTag, Object object) {
        sync.dataSynced = true;
        // A result whose text is "true", ignoring case, skips the location flag; any other result,
        // null included, sets it.
        if (object != null && object.toString().equalsIgnoreCase("true")) {
            // the location data flag is left unchanged here
        } else {
            AppUtils.setBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs
                    .getDestinationIdKey(), true);
        }
        AppUtils.setBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(),
                true);
        new ProfileLoaderThread(AppClass.appContext, null).start();
        Calendar cal = Calendar.getInstance();
        AppUtils.putLongPref("location_data_sync_last_date" + GoDestinationPrefs.getDestinationIdKey(),
                cal.getTimeInMillis());
        sync.notifyFinished();
    }
}
