package app.signin;

import app.util.AppUtils;

import app.destination.GoDestinationPrefs;
import app.profile.StateListener;

import android.view.View;

import com.zalmefen.skywards.MainContainerActivity;

/**
 * When AppUtils.isNetworkConnected returns true, the no-internet view is hidden. Otherwise the view is shown, unless
 * location sync for the current destination is both enabled and completed.
 */
public class LocationSyncVisibilityListener implements StateListener {
    public final MainContainerActivity activity;

    public LocationSyncVisibilityListener(final MainContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        View noInternetErrorView = activity.noInternetErrorView;
        if (AppUtils.isNetworkConnected(activity)) {
            if (noInternetErrorView == null) {
                return;
            }
            noInternetErrorView.setVisibility(View.GONE);
            return;
        }
        if (noInternetErrorView == null) {
            return;
        }
        // Both keys are suffixed with the destination id key, so each destination keeps its own
        // sync flags.
        String syncTriggeredKey = "is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey();
        final boolean syncTriggered = AppUtils.getBooleanPref(syncTriggeredKey, false);
        if (syncTriggered) {
            syncTriggeredKey = "is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey();
            final boolean syncComplete = AppUtils.getBooleanPref(syncTriggeredKey, false);
            // Synced location data is available offline; leave the view as it is
            if (syncComplete) {
                return;
            }
        }
        noInternetErrorView.setVisibility(View.VISIBLE);
    }
}
