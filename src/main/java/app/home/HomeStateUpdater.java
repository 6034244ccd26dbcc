/*
 * On each state update, checks whether the fragment's activity has network and sets the shared
 * OfflineSyncManager's connected flag to match. The fragment's daily sync check runs in both
 * cases, before the flag is written.
 */
package app.home;

import app.categories.OfflineSyncManager;
import app.profile.StateListener;
import app.util.AppUtils;

/**
 * State listener handling connectivity changes for HomeFragment
 */
public class HomeStateUpdater implements StateListener {
    public final HomeFragment fragment;

    public HomeStateUpdater(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdate() {
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.checkDailySync();
            OfflineSyncManager manager = OfflineSyncManager.instance;
            // The static instance may not exist yet, so the flag is written only when it is
            // present.
            if (manager != null) {
                manager.connected = true;
            }
        } else {
            fragment.checkDailySync();
            OfflineSyncManager manager = OfflineSyncManager.instance;
            if (manager != null) {
                manager.connected = false;
            }
        }
    }
}
