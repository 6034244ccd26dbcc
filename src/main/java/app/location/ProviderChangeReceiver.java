/*
 * Forwards location-provider change broadcasts to LocationHelper.requestLocation, which rechecks
 * the permission and either prompts or restarts updates; a null or different action is ignored.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-triggers location retrieval when provider state changes while
 * the activity is not finishing
 */
public class ProviderChangeReceiver extends BroadcastReceiver {

    public final LocationHelper helper;

    public ProviderChangeReceiver(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive with no activity, or after it has begun finishing, are dropped,
        // so no dialog is opened on a closing activity.
        if (helper.activity == null || helper.activity.isFinishing()) {
            return;
        }
        if (intent != null && intent.getAction() != null && intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            helper.requestLocation();
        }
    }
}
