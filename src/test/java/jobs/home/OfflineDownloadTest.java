/*
 * Tests the home list's offline-download switch and the flags it leaves in preferences. Each test
 * reads the download row from the home screen, taps its switch or the daily-sync button, waits,
 * and checks the result. That result is a sign-up request, an unlock dialog, or per-destination
 * sync flags and the row's title. Paid state is set on the backend for some tests and reset in a
 * finally block, so later tests start unpaid. The last test reloads home with the network off and
 * checks that the earlier answer is still shown.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.destination.GoDestinationPrefs;
import app.dialogs.UnlockFeaturesDialog;
import app.downloads.ui.DownloadViewHolder;
import app.home.HomeFragment;
import app.util.AppUtils;

/** "Download for offline use": sign-in and unlock gates, the download, the daily re-sync, the offline answer. */
public class OfflineDownloadTest extends HomeTestCase {
    /**
     * The download switch sits in row 1 of the home list; row() scrolls it into view and lays it
     * out before the holder is cast.
     */
    private static DownloadViewHolder downloadRow(HomeFragment home) {
        return (DownloadViewHolder) row(home.recyclerView, 1);
    }

    /**
     * Sync flags are kept per destination: the preference key is the flag name with the current
     * destination id appended, and a missing key reads as false.
     */
    private static boolean flag(String name) {
        return AppUtils.getBooleanPref(name + GoDestinationPrefs.getDestinationIdKey(), false);
    }

    @Test
    public void signedOutSwitchAsksForSignInAndStaysOff() {
        MainContainerActivity main = main();
        DownloadViewHolder row = downloadRow(home(main));
        row.switchView.performClick();
        // A signed-out tap starts sign-up for a result instead of flipping the switch, so the
        // switch and the enabled flag must both stay off.
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignUpFragmentActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertFalse(row.switchView.isChecked());
        assertFalse(flag("is_location_data_sync_enabled"));
    }

    @Test
    public void lockedUserGetsTheUnlockNoticeAndNoDownload() {
        signIn(launch(MainContainerActivity.class, null));
        MainContainerActivity main = main();
        DownloadViewHolder row = downloadRow(home(main));
        row.switchView.performClick();
        // A signed-in but unpaid user gets the unlock dialog, and nothing is written to the sync
        // flags.
        assertTrue(dialog() instanceof UnlockFeaturesDialog);
        assertFalse(row.switchView.isChecked());
        assertFalse(flag("is_location_data_sync_enabled"));
    }

    @Test
    public void unlockAfterATurnedAwaySwitchStartsTheDownload() {
        signIn(launch(MainContainerActivity.class, null));
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        downloadRow(home).switchView.performClick();
        // The first tap is turned away while the user is unpaid; the later unlock must still act
        // on it.
        assertFalse(flag("is_location_data_sync_enabled"));
        backend.setPaid(EMAIL);
        try {
            // A config fetch runs after the account becomes paid, and the test waits for it before
            // the unlock broadcast that should start the pending download.
            new app.profile.ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
            settle(1500);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                    .sendBroadcast(new Intent("BROADCAST_PRODUCT_UNLOCKED"));
            settle(6000);
            assertTrue(flag("is_location_data_sync_enabled"));
            assertTrue(flag("is_location_data_sync_completed"));
        } finally {
            // Resets the paid state even when an assertion fails, since the backend is shared with
            // later tests.
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void unlockedUserDownloadsTheDestinationAndImages() {
        backend.setPaid(EMAIL);
        try {
            signIn(launch(MainContainerActivity.class, null));
            MainContainerActivity main = main();
            HomeFragment home = home(main);
            downloadRow(home).switchView.performClick();
            settle(6000);
            assertTrue(flag("is_location_data_sync_enabled"));
            assertTrue(flag("is_location_data_sync_completed"));
            assertTrue(flag("is_location_images_sync_completed"));
            // Once the images are done, syncInProgress is clear again.
            assertFalse(home.syncInProgress);
            // The finished row's title is the downloaded_location string with the destination name
            // filled in.
            assertEquals(String.format(main.getString(R.string.downloaded_location), "Dubai"),
                    downloadRow(home).titleView.getText().toString());
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void dueDailySyncOfflineOffersTheManualButtonWhichResyncsOnline() {
        backend.setPaid(EMAIL);
        try {
            signIn(launch(MainContainerActivity.class, null));
            String key = GoDestinationPrefs.getDestinationIdKey();
            // Marks every data and image sync step as done for this destination, as after a full
            // download.
            for (String f : new String[]{"is_location_data_sync_enabled", "is_location_data_sync_completed", "is_guide_data_sync_completed",
                    "is_location_images_sync_completed", "is_guide_images_sync_completed"}) AppUtils.setBooleanPref(f + key, true);
            // egoAppPrefs is initialised before it is edited; commit writes at once, so the home
            // screen launched next reads the date.
            AppUtils.initEgoAppPrefs();
            // The last sync is set 25 hours back: 25 × 3,600,000 = 90,000,000 ms, more than a day,
            // so the daily sync is due when home loads.
            AppUtils.egoAppPrefs.edit().putLong("location_data_sync_last_date" + key, System.currentTimeMillis() - 25 * 3600_000L).commit();
            MainContainerActivity main = main();
            HomeFragment home = home(main);
            setOnline(main, false);
            View button = home.getView().findViewById(R.id.tv_daily_sync);
            assertEquals(View.VISIBLE, button.getVisibility());
            // Offline, the due sync clears the completed flag and shows the manual button instead
            // of syncing.
            assertFalse(flag("is_location_data_sync_completed"));

            setOnline(main, true);
            // Back online, the button reruns the sync; afterwards it is hidden and both completed
            // flags are set again.
            button.performClick();
            settle(6000);
            assertEquals(View.GONE, button.getVisibility());
            assertTrue(flag("is_location_data_sync_completed"));
            assertTrue(flag("is_location_images_sync_completed"));
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void withoutNetworkHomeShowsTheAnswerKeptFromTheLastLoad() {
        // The first launch loads home online. The second launch turns the network off. The third
        // launch, offline, must rebuild home from the answer kept from the first load: more than
        // two items and five tabs.
        main();
        MainContainerActivity main = launch(MainContainerActivity.class, null);
        setOnline(main, false);
        main = launch(MainContainerActivity.class, null);
        settle(2000);
        HomeFragment home = home(main);
        assertTrue(home.items.size() > 2);
        assertEquals(5, home.tabLayout.getTabCount());
        setOnline(main, true);
    }
}
