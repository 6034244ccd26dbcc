/*
 * Robolectric tests of the destination picker screen against a stub backend whose JSON data the
 * tests edit in place. Each test launches the screen through open, reads rows back through texts
 * and row, and checks the choice made through the preferences read by saved. The standard data
 * gives two popular cities, Dubai and Barcelona, and three all-cities rows: Dubai, Doha and Spain.
 * Tests that edit the backend data restore it in a finally block, so later tests see that standard
 * set again.
 */
package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.destination.FeatureFlags;
import app.destination.GoDestinationPrefs;
import app.dialogs.AlcoholNotifyDialog;
import app.dialogs.CitySelectionDialog;
import support.AppTestCase;

public class DestinationSelectionTest extends AppTestCase {

    /**
     * Launches the activity with the given Intent (null for a plain start), then settles for 1500,
     * longer than the per-step waits elsewhere. This lets the initial load finish before any
     * assertion.
     */
    private static DestinationSelectionFragmentActivity open(Intent intent) {
        DestinationSelectionFragmentActivity activity = launch(DestinationSelectionFragmentActivity.class, intent);
        settle(1500);
        return activity;
    }

    /** The texts of one TextView id in the rows the list shows, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only attached child views are walked, so rows scrolled off screen are left out.
        // TextViews that are not VISIBLE are skipped, so hidden headers do not count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) out.add(text.getText().toString());
        }
        return out;
    }

    /**
     * Returns the whole row whose TextView with this id shows exactly text, so callers can click
     * the row or a view inside it. A failed lookup lists the visible texts to make the error
     * readable.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /**
     * Reads a destination preference, giving an empty string when the key was never written.
     */
    private static String saved(String key) {
        return GoDestinationPrefs.getPref(key, "");
    }

    @Test
    public void loadsPopularAndAllCitiesFromTheBackend() {
        DestinationSelectionFragmentActivity activity = open(null);

        // Two tabs, with the all-cities tab at index 1 and the popular tab before it.
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.all_cities), activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.searchField.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        RecyclerView popular = activity.pagerAdapter.popularFragment.recyclerView;
        // Popular rows keep the backend order, Dubai before Barcelona, with the country names in
        // the same order.
        assertEquals(List.of("Dubai", "Barcelona"), texts(popular, R.id.tv_destination_name));
        assertEquals(List.of("United Arab Emirates", "Spain"), texts(popular, R.id.tv_country_name));

        RecyclerView all = activity.pagerAdapter.allFragment.recyclerView;
        // The all-cities list groups rows under region headers. A country with cities, such as
        // Spain, shows as a single row under its region.
        assertEquals(List.of("Middle East", "Europe"), texts(all, R.id.tv_header_title));
        assertEquals(List.of("Dubai", "Doha", "Spain"), texts(all, R.id.tv_city_name));
        assertEquals(View.VISIBLE, activity.pagerAdapter.allFragment.sideBar.getVisibility());
    }

    @Test
    public void withoutAllCitiesAndSearchFromTheServerOnlyThePopularTabShows() {
        // The picker flags live in the shared stub data, so they are edited in place and set back
        // in finally. Without that, later tests would start with one tab.
        JsonObject picker = backend.data().getAsJsonObject("destination_picker");
        picker.addProperty("is_show_all_cities", false);
        picker.addProperty("is_show_search", false);
        try {
            DestinationSelectionFragmentActivity activity = open(null);
            // With all cities turned off, only the popular tab remains, at index 0.
            assertEquals(1, activity.tabLayout.getTabCount());
            assertEquals(activity.getString(R.string.popular_cities), activity.tabLayout.getTabAt(0).getText().toString());
            assertEquals(View.GONE, activity.searchField.getVisibility());
            assertEquals(List.of("Dubai", "Barcelona"), texts(activity.pagerAdapter.popularFragment.recyclerView, R.id.tv_destination_name));
        } finally {
            picker.addProperty("is_show_all_cities", true);
            picker.addProperty("is_show_search", true);
        }
    }

    @Test
    public void pickingAPopularCityAsksAboutAlcoholThenSavesItAndOpensTheMainScreen() {
        DestinationSelectionFragmentActivity activity = open(null);
        RecyclerView popular = activity.pagerAdapter.popularFragment.recyclerView;

        // For popular cities the click target is the image inside the row, not the row itself.
        row(popular, R.id.tv_destination_name, "Dubai").findViewById(R.id.iv_destination).performClick();
        settle(200);
        // The choice is saved before the alcohol notice is answered, so destination_id and
        // iata_code already read 1 and DXB here.
        assertEquals("1", saved("destination_id"));
        assertEquals("DXB", saved("iata_code"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AlcoholNotifyDialog && notice.isShowing());
        ((AlcoholNotifyDialog) notice).goButton.performClick();
        settle(200);

        // Only pressing go in the notice starts the main screen and finishes the picker.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Pressing go also stores the acceptance flag that the no-repeat test writes directly.
        assertTrue(GoDestinationPrefs.getBoolPref("destination_alcohol_is_accepted_alcohol1", false));
    }

    @Test
    public void aCountryWithoutCitiesIsPickedAtOnce() {
        DestinationSelectionFragmentActivity activity = open(null);
        // Switch to the all-cities tab so its rows are laid out and clickable.
        activity.viewPager.setCurrentItem(1);
        settle(200);

        // Doha has no cities of its own, so clicking it picks it at once. No city dialog opens,
        // and the main screen starts without any notice button being pressed.
        row(activity.pagerAdapter.allFragment.recyclerView, R.id.tv_city_name, "Doha").performClick();
        settle(200);

        assertEquals("5", saved("destination_id"));
        // The country pick is checked by iso_code (QA), where the city picks are checked by
        // iata_code.
        assertEquals("QA", saved("iso_code"));
        assertEquals(MainContainerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountryWithCitiesOpensItsCitiesDialogWhichClosesOrPicksACity() {
        DestinationSelectionFragmentActivity activity = open(null);
        RecyclerView all = activity.pagerAdapter.allFragment.recyclerView;

        row(all, R.id.tv_city_name, "Spain").performClick();
        settle(200);
        // The latest dialog is cast straight to CitySelectionDialog; any other dialog here fails
        // with a ClassCastException.
        CitySelectionDialog dialog = (CitySelectionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Spain", dialog.titleText.getText().toString());
        // The dialog lists only Spain's cities, Barcelona then Madrid.
        assertEquals(List.of("Barcelona", "Madrid"), texts(dialog.recyclerView, R.id.tv_city_name));
        // Back closes the dialog without a pick, so destination_id is still the empty default.
        dialog.findViewById(R.id.iv_back).performClick();
        settle(100);
        assertTrue(!dialog.isShowing());
        assertEquals("", saved("destination_id"));

        row(all, R.id.tv_city_name, "Spain").performClick();
        settle(200);
        // The second click creates a new dialog, so it is fetched again before Madrid is picked.
        dialog = (CitySelectionDialog) ShadowDialog.getLatestDialog();
        row(dialog.recyclerView, R.id.tv_city_name, "Madrid").performClick();
        settle(200);
        // Madrid saves id 4 and iata_code MAD. The alcohol notice must still be accepted before
        // the main screen starts.
        assertEquals("4", saved("destination_id"));
        assertEquals("MAD", saved("iata_code"));
        ((AlcoholNotifyDialog) ShadowDialog.getLatestDialog()).goButton.performClick();
        settle(200);
        assertEquals(MainContainerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLetterInTheSideBarScrollsToItsSection() {
        JsonArray destinations = backend.data().getAsJsonArray("destinations");
        // Adds 15 copies of the third destination under a new region, Zeta, with ids 900 to 914.
        // This makes the list long enough to scroll, so a jump is visible.
        for (int i = 0; i < 15; i++) {
            JsonObject more = destinations.get(2).getAsJsonObject().deepCopy();
            more.addProperty("id", 900 + i);
            more.addProperty("name", "Zeta " + i);
            more.addProperty("region", "Zeta");
            destinations.add(more);
        }
        // The finally block trims the array back to its first three entries, removing every added
        // copy.
        try {
            DestinationSelectionFragmentActivity activity = open(null);
            activity.viewPager.setCurrentItem(1);
            settle(200);
            View sideBar = activity.pagerAdapter.allFragment.sideBar;
            RecyclerView all = activity.pagerAdapter.allFragment.recyclerView;

            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at the bar's centre is enough to jump. It lands on position 3,
            // the Europe header, which comes after the Middle East header and its two rows, Dubai
            // and Doha.
            sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, sideBar.getHeight() / 2f, 0));
            settle(200);

            assertEquals(3, ((LinearLayoutManager) all.getLayoutManager()).findFirstVisibleItemPosition());
            assertEquals(List.of("Europe", "Zeta"), texts(all, R.id.tv_header_title));
        } finally {
            while (destinations.size() > 3) destinations.remove(3);
        }
    }

    @Test
    public void theSideBarHidesWhileTheKeyboardTakesPartOfTheScreen() {
        DestinationSelectionFragmentActivity activity = open(null);
        View sideBar = activity.pagerAdapter.allFragment.sideBar;
        View content = activity.findViewById(android.R.id.content);
        int width = content.getWidth(), height = content.getHeight();

        // Shrinking the content to 55% of the root height has the same effect as a keyboard
        // covering the rest. The bar turns INVISIBLE, so it keeps its space in the layout.
        content.layout(0, 0, width, (int) (content.getRootView().getHeight() * 0.55));
        // Calling layout alone does not notify listeners, so the global-layout callback is fired
        // by hand after each resize.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, sideBar.getVisibility());

        // Restoring the original size brings the bar back.
        content.layout(0, 0, width, height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, sideBar.getVisibility());
    }

    @Test
    public void aClosedAlcoholNoticeKeepsThePickerAndAnAcceptedOneIsNotAskedAgain() {
        DestinationSelectionFragmentActivity activity = open(null);
        View dubai = row(activity.pagerAdapter.popularFragment.recyclerView, R.id.tv_destination_name, "Dubai").findViewById(R.id.iv_destination);
        dubai.performClick();
        // Closing the notice with iv_close instead of go starts no activity and leaves the picker
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        settle(200);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        // Writing the acceptance flag straight into go_destination_preference has the same effect
        // as an earlier accepted notice, so the next click skips the notice.
        RuntimeEnvironment.getApplication().getSharedPreferences("go_destination_preference", 0).edit()
                .putBoolean("destination_alcohol_is_accepted_alcohol1", true).commit();
        // Reuses the view found earlier; it is still attached because the picker did not finish.
        dubai.performClick();
        settle(200);
        assertEquals(MainContainerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHardShakeOpensTheDebugUrlProgramWhichTheScreenListensForOnlyWhenTheFlagIsOn() {
        DestinationSelectionFragmentActivity activity = open(null);
        // The listener is registered exactly when FeatureFlags.DEFAULT_FLAG is true, so this
        // assertion holds whichever way the flag is set.
        assertEquals(FeatureFlags.DEFAULT_FLAG.booleanValue(),
                shadowOf(activity.sensorManager).hasListener(activity.shakeListener));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

        // onSensorChanged is called directly, so this part runs even when the listener is not
        // registered. A resting reading of 0, 0, 9.8 is about 1 g and starts nothing.
        activity.shakeListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[]{0f, 0f, 9.8f}).build());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A reading of 20, 20, 9.8 has a magnitude of about 29.9, roughly 3 g. The test expects it
        // to open the debug screen.
        activity.shakeListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(2).setValues(new float[]{20f, 20f, 9.8f}).build());
        Intent debug = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.ralvinor.debugurlchange.MainActivity.class.getName(), debug.getComponent().getClassName());
    }

    @Test
    public void searchFiltersByCityOrCountryNameAndClearingRestoresTheLists() {
        DestinationSelectionFragmentActivity activity = open(null);

        // Typing hides the tabs and moves to the all-cities page. The query bar matches Barcelona
        // by city name in both lists, ignoring case.
        activity.searchField.setText("bar");
        settle(300);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(List.of("Barcelona"), texts(activity.pagerAdapter.popularFragment.recyclerView, R.id.tv_destination_name));
        assertEquals(List.of("Barcelona"), texts(activity.pagerAdapter.allFragment.recyclerView, R.id.tv_city_name));
        // Region headers and the side bar are hidden while a query is active.
        assertEquals(List.of(), texts(activity.pagerAdapter.allFragment.recyclerView, R.id.tv_header_title));
        assertEquals(View.INVISIBLE, activity.pagerAdapter.allFragment.sideBar.getVisibility());

        // A trailing space does not stop the match. Spain matches the country name in the
        // all-cities list, listing its cities, while no popular row matches.
        activity.searchField.setText("Spain ");
        settle(300);
        assertEquals(List.of(), texts(activity.pagerAdapter.popularFragment.recyclerView, R.id.tv_destination_name));
        assertEquals(List.of("Barcelona", "Madrid"), texts(activity.pagerAdapter.allFragment.recyclerView, R.id.tv_city_name));

        // Clearing the text restores the tabs and both full lists.
        activity.searchField.setText("");
        settle(300);
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertEquals(List.of("Dubai", "Barcelona"), texts(activity.pagerAdapter.popularFragment.recyclerView, R.id.tv_destination_name));
        assertEquals(List.of("Dubai", "Doha", "Spain"), texts(activity.pagerAdapter.allFragment.recyclerView, R.id.tv_city_name));
    }

    @Test
    public void aDeepLinkSelectsItsTabAtStartAndOnANewIntent() {
        // The type query parameter picks the tab: all_cities opens page 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.stub.invalid/destinations?type=all_cities"));
        link.setClassName(RuntimeEnvironment.getApplication(), DestinationSelectionFragmentActivity.class.getName());
        // Built with Robolectric directly instead of open, so the same controller can deliver a
        // new intent later.
        ActivityController<DestinationSelectionFragmentActivity> controller =
                Robolectric.buildActivity(DestinationSelectionFragmentActivity.class, link).setup();
        settle(1500);
        assertEquals(1, controller.get().viewPager.getCurrentItem());

        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.stub.invalid/destinations?type=popular_cities"));
        again.setClassName(RuntimeEnvironment.getApplication(), DestinationSelectionFragmentActivity.class.getName());
        // Pause, newIntent and resume deliver the second link to the running screen;
        // popular_cities moves it back to page 0.
        controller.pause().newIntent(again).resume();
        settle(1200);
        assertEquals(0, controller.get().viewPager.getCurrentItem());
    }

    @Test
    public void backIsHiddenUntilADestinationIsStoredThenCloses() {
        DestinationSelectionFragmentActivity first = open(null);
        // With no stored destination_id, back is INVISIBLE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_back).getVisibility());

        // Storing an id before a second launch makes back visible, and clicking it finishes the
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("go_destination_preference", 0).edit()
                .putString("destination_id", "1").commit();
        DestinationSelectionFragmentActivity again = open(null);
        View back = again.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedLoadShowsNoListsAndKeepsTheScreen() {
        // Removing the destinations key from the stub data makes the load fail; the key is put
        // back in finally.
        JsonElement destinations = backend.data().remove("destinations");
        try {
            DestinationSelectionFragmentActivity activity = open(null);
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            // No tabs are created, but the tab container stays VISIBLE and the progress bar is
            // hidden, so the screen stays open.
            assertEquals(0, activity.tabLayout.getTabCount());
            assertEquals(View.VISIBLE, activity.tabsContainer.getVisibility());
        } finally {
            backend.data().add("destinations", destinations);
        }
    }
}
