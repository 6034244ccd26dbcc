/*
 * Fans each broadcast out to every StateListener in AppUtils.connectivityListeners by calling
 * onUpdate. The intent's contents are ignored, and a null list means nobody is notified.
 */
package app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import java.util.ArrayList;

public final class ListenerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<StateListener> listeners = AppUtils.connectivityListeners;
        if (listeners != null) {
            for (StateListener sl : listeners) {
                sl.onUpdate();
            }
        }
    }
}
