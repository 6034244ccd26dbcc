/*
 * Exercises the analytics store and its sync, a generic store queried by two fields, extraction of
 * an offline zip package, and the location flow on the main screen. Analytics rows are counted per
 * model type through rows. The backend's analyticsCount is read before and after a sync, so only
 * the difference is checked. Location tests drive a shadow LocationManager and shadow dialogs, and
 * grant the fine location permission where a fix is expected. Zip extraction runs on its own
 * thread, which is joined with a time limit before the extracted files are read.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.AnalyticsEventDataModel;
import com.zalmefen.models.AnalyticsSessionDataModel;
import com.zalmefen.models.ModelRedeemptionValues;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dialogs.LocationPermissionDialog;
import app.dialogs.LocationSettingsDialog;
import app.profile.ZipExtractionThread;
import app.session.UserSession;
import app.util.AppUtils;

/** Analytics store and sync, the generic store, offline package extraction and location. */
public class InfrastructureTest extends StartTestCase {
    private static long rows(Class<?> type) {
        // Counts the stored rows of the given analytics model class.
        return AnalyticsDatabaseHandler.getEventsEntriesCounts(type);
    }

    @Test
    public void analyticsSessionsAndEventsAreStoredAndTheOlderSessionIsSynced() {
        launch(SplashScreenActivity.class, null);
        settle(500);
        chooseDestination();
        settle(500);
        // Each splash launch opens a session row, so the second launch makes two, while one event
        // row is expected.
        launch(SplashScreenActivity.class, null);
        settle(500);
        assertEquals(2, rows(AnalyticsSessionDataModel.class));
        assertEquals(1, rows(AnalyticsEventDataModel.class));

        int posted = backend.analyticsCount();
        // Starting the main screen triggers the first sync, a single post that takes the older
        // session and leaves one session row.
        MainContainerActivity main = main(null);
        settle(1500);
        assertEquals("the older session was posted", posted + 1, backend.analyticsCount());
        assertEquals("the current session stays", 1, rows(AnalyticsSessionDataModel.class));

        main.findViewById(R.id.rb_guides).performClick();
        settle(1000);
        assertTrue(rows(AnalyticsEventDataModel.class) >= 1);
        // A forced sync posts once more, which raises the total by two from the start, and empties
        // both tables.
        com.zalmefen.analyticshandlers.AnalyticsEventHandler.syncEvents(true);
        settle(1500);
        assertEquals(posted + 2, backend.analyticsCount());
        assertEquals(0, rows(AnalyticsSessionDataModel.class));
        assertEquals(0, rows(AnalyticsEventDataModel.class));
    }

    @Test
    public void offlineSyncKeepsTheRowsForLater() {
        launch(SplashScreenActivity.class, null);
        settle(500);
        chooseDestination();
        settle(500);
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int posted = backend.analyticsCount();
        com.zalmefen.analyticshandlers.AnalyticsEventHandler.syncEvents(true);
        settle(1000);
        assertEquals(posted, backend.analyticsCount());
        assertEquals(1, rows(AnalyticsSessionDataModel.class));
        assertEquals(1, rows(AnalyticsEventDataModel.class));
    }

    @Test
    public void noFixWithLocationOffOffersTheSettingsAndRetriesWhenTurnedOnUnlessDeclined() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the permission granted but both providers off, no fix is possible, so the settings
        // dialog shows.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        chooseDestination();
        MainContainerActivity main = main(null);
        settle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LocationSettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_popup_setting).performClick();
        // The dialog's settings button opens the system location settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.4539);
        fix.setLongitude(54.3773);
        fix.setTime(System.currentTimeMillis());
        // Supplying a fix and then enabling GPS must fetch the fix without reopening the screen;
        // the latitude is stored as a string.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        settle(500);
        assertEquals("turning location on fetches the fix", "24.4539", AppUtils.getLatitude());
        // Resetting the shadow dialogs, disabling GPS and clearing the fix return to the no-fix
        // state, so the final check sees only dialogs from the next launch.
        ShadowDialog.reset();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);

        // With dont_show_gps_setting set to 1, the same no-fix launch shows no settings dialog.
        AppUtils.putEgoString("dont_show_gps_setting", "1");
        main(null);
        settle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LocationSettingsDialog);
    }

    @Test
    public void storeSavesFindsCountsAndDeletes() {
        GODatabaseHandler db = GODatabaseHandler.getInstance();
        ModelRedeemptionValues r = new ModelRedeemptionValues();
        r.user_id = "7001";
        r.offer_id = "10101";
        r.merchant_id = "101";
        // Rows are matched by two field and value pairs, so a different user_id for the same offer
        // counts zero.
        db.saveOrUpdate(ModelRedeemptionValues.class, r);
        assertEquals(1, db.countByTwoFields(ModelRedeemptionValues.class, "user_id", "7001", "offer_id", "10101"));
        assertEquals(1, db.findByTwoFields(ModelRedeemptionValues.class, "user_id", "7001", "offer_id", "10101").size());
        assertEquals(0, db.countByTwoFields(ModelRedeemptionValues.class, "user_id", "7002", "offer_id", "10101"));
        db.deleteByTwoFields(ModelRedeemptionValues.class, "user_id", "7001", "offer_id", "10101");
        assertEquals(0, db.countByTwoFields(ModelRedeemptionValues.class, "user_id", "7001", "offer_id", "10101"));
    }

    @Test
    public void offlinePackageIsUnzippedInPlaceAndEscapingEntriesAreSkipped() throws Exception {
        File dir = new File(UserSession.getApisDataPath());
        dir.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "dubai.zip")))) {
            // The directory entry comes before the file inside it, and each file holds JSON naming
            // its own entry, so the content shows which entry landed where.
            zip.putNextEntry(new ZipEntry("deals/"));
            zip.closeEntry();
            // The ../ entry would resolve to the parent of the package directory.
            for (String name : new String[]{"home.json", "deals/101.json", "../escaped.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("{\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The thread is given the application and null, and join waits at most 5000 ms.
        ZipExtractionThread thread = new ZipExtractionThread(RuntimeEnvironment.getApplication(), null);
        thread.start();
        thread.join(5000);
        // Entries land in the package's own directory with nested paths kept, and the ../ entry is
        // not written to the parent.
        assertEquals("{\"name\":\"home.json\"}", new String(Files.readAllBytes(new File(dir, "home.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "deals/101.json").exists());
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void locationFixIsStoredAndBroadcastOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        final int[] broadcasts = {0};
        // Counts broadcasts of the location update action on the local broadcast manager; the
        // receiver is registered before launch so that no broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("entertainer_skywards_location_update"));
        chooseDestination();
        main(null);
        settle(500);
        assertEquals("25.2048", AppUtils.getLatitude());
        assertEquals("55.2708", AppUtils.getLongitude());
        // One fix gives exactly one broadcast, and both coordinates are stored as strings.
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void withoutPermissionTheExplainerShowsAndARefusalIsExplained() {
        chooseDestination();
        MainContainerActivity main = main(null);
        settle(500);
        // Without a granted permission, the explainer dialog is among those shown, though not
        // necessarily the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LocationPermissionDialog));
        // The result is fed in directly, with request code 1 and a denial.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        String text = dialogMessage();
        // The resource is HTML, so it is rendered with Html.fromHtml and only its first ten
        // characters are compared with the shown message.
        assertTrue(text, text.startsWith(android.text.Html.fromHtml(main.getString(R.string.locations_message_rejection)).toString().substring(0, 10)));
    }
}
