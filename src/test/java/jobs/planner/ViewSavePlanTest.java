/*
 * Checks the screen that shows, edits, saves and deletes a day plan, against the in-memory JSON in
 * the test backend. Most tests open plan 304, or a copy made by myPlan, through the planner tab's
 * day_plan event, then press the edit, remove, add-more, save or offline controls and read the two
 * adapters, the dialog text and the stored JSON. Tests that add a plan take it out of the shared
 * day_plans array again, so later tests see the starting data. The last test builds a new plan
 * from custom places and walks the save checks for network, name, date and time.
 */
package jobs.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.planner.ActivityAddACustomPlace;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.planner.GooglePlaceDetailActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PlanAdapter;

public class ViewSavePlanTest extends PlannerTestCase {

    /** A plan of the test user's own in the backend, copied from one in the data. */
    private static JsonObject myPlan(int copyOf, int id, String title) {
        // deepCopy leaves the source plan untouched; the copy takes the new id and title, the test
        // user's id 7001 and is_recommended false, so it opens as the user's own plan.
        JsonObject plan = find(copyOf).deepCopy();
        plan.addProperty("id", id);
        plan.addProperty("user_id", 7001);
        plan.addProperty("is_recommended", false);
        plan.addProperty("title", title);
        // Added to the live array that the backend serves, so each caller removes the returned
        // object afterwards; the tests do that in finally.
        backend.data().getAsJsonArray("day_plans").add(plan);
        return plan;
    }

    private static JsonObject find(int id) {
        for (JsonElement e : backend.data().getAsJsonArray("day_plans")) {
            // Linear scan that returns the first plan with the id, or null when there is none,
            // which the delete test relies on.
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens a plan as a deep link does: the planner tab loads the plans and opens the one with that id. */
    private static ActivityViewSavePlan open(int id) {
        signIn();
        MainContainerActivity main = planner();
        // Clears starts recorded while the main screen came up, so the activity followed next is
        // the one the event opens.
        shadowOf(main).clearNextStartedActivities();
        main.onEvent("day_plan", String.valueOf(id));
        settle(300);
        ActivityViewSavePlan plan = (ActivityViewSavePlan) follow(main);
        settle(500);
        return plan;
    }

    private static View row(ActivityViewSavePlan plan, int position) {
        // Lays the list out first because findViewHolderForAdapterPosition only finds bound
        // holders; position 0 is the header, so places start at position 1.
        layout(plan.planRecycler);
        return plan.planRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PlanAdapter.PlanHeaderHolder header(ActivityViewSavePlan plan) {
        // Assumes the list has already been laid out, as a preceding row() call does; otherwise
        // the holder can be null.
        return (PlanAdapter.PlanHeaderHolder) plan.planRecycler.findViewHolderForAdapterPosition(0);
    }

    private static void save(ActivityViewSavePlan plan) {
        plan.saveButton.performClick();
        settle(1500);
    }

    @Test
    public void anOpenedPlanShowsItsPlacesAndTheirRowsOpenThePlaces() {
        ActivityViewSavePlan plan = open(304);
        assertEquals("My Marina evening", plan.headerTitle.getText().toString());
        // Plan 304 holds two places: the plan list adds a header row, giving 3 items, while the
        // map list holds only the 2 places.
        assertEquals(3, plan.planAdapter.getItemCount());
        assertEquals(2, plan.mapAdapter.getItemCount());
        assertEquals(View.GONE, plan.saveButton.getVisibility());
        assertEquals(View.VISIBLE, plan.editIcon.getVisibility());
        assertTrue(texts(row(plan, 2)).contains("Dubai Marina Beach"));

        // Row 1 is a merchant and opens merchant detail; row 2 is a Google place and opens the
        // place detail screen with its placeId extra.
        row(plan, 1).performClick();
        assertEquals(ActivityMerchantDetail.class.getName(), nextClass(plan));
        row(plan, 2).performClick();
        Intent place = next(plan);
        assertEquals(GooglePlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("stub-place-2", place.getStringExtra("placeId"));
        // The detail screen is built from the captured intent itself; for this place it shows 2
        // entries and hides the planner button.
        GooglePlaceDetailActivity detail = Robolectric.buildActivity(GooglePlaceDetailActivity.class, place).setup().get();
        settle(1000);
        assertEquals("Dubai Marina Beach", detail.titleView.getText().toString());
        assertEquals(2, detail.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.plannerButton.getVisibility());
    }

    @Test
    public void aRecommendedPlanOpenedByIdCanBeNeitherEditedNorRemoved() {
        signIn();
        Activity from = Robolectric.setupActivity(Activity.class);
        // Opens by id without going through the planner tab; plan 301 is recommended and has 3
        // places plus the header, giving 4 items.
        ActivityViewSavePlan.startForPlanId(from, 301);
        ActivityViewSavePlan plan = (ActivityViewSavePlan) follow(from);
        settle(1500);
        assertEquals("A day in Old Dubai", plan.headerTitle.getText().toString());
        assertEquals(4, plan.planAdapter.getItemCount());
        assertEquals(View.GONE, plan.editIcon.getVisibility());
        assertEquals(View.GONE, plan.removeIcon.getVisibility());
    }

    @Test
    public void editingARemovedPlaceBelowTheMinimumIsRefused() {
        ActivityViewSavePlan plan = open(304);
        plan.editIcon.performClick();
        settle(300);
        assertTrue(plan.planAdapter.readOnly);
        // Edit mode shows the save button with the update label and a name field in the header.
        assertEquals(plan.getString(R.string.update), plan.saveButton.getText().toString());
        assertEquals(View.VISIBLE, header(plan).nameEdit.getVisibility());

        // Removing one of the two places leaves 2 list items (header plus 1) and 1 map item, and
        // the header count reads "1 " followed by the sight label.
        row(plan, 1).findViewById(R.id.iv_remove_planner).performClick();
        settle(300);
        assertEquals(2, plan.planAdapter.getItemCount());
        assertEquals(1, plan.mapAdapter.getItemCount());
        assertEquals("1 " + plan.getString(R.string.sight), header(plan).sights.getText().toString());
        save(plan);
        // The minimum is two places, passed to the message format as "2"; the stored plan still
        // has both items, so nothing was sent.
        assertEquals(String.format(plan.getString(R.string.please_select_atleast_two_locations), "2"), dialogText());
        assertEquals(2, find(304).getAsJsonArray("items").size());
    }

    @Test
    public void anEditedPlanNeedsANameThenIsUpdated() {
        JsonObject stored = myPlan(301, 391, "To rename");
        try {
            ActivityViewSavePlan plan = open(391);
            plan.editIcon.performClick();
            settle(300);
            // An empty name is refused with the name-and-date message before anything is stored; a
            // second save with a name then goes through.
            header(plan).nameEdit.setText("");
            save(plan);
            assertEquals(plan.getString(R.string.please_enter_name_and_date), dialogText());

            header(plan).nameEdit.setText("Renamed plan");
            save(plan);
            assertEquals("Renamed plan", stored.get("title").getAsString());
            // The update keeps the plan_date copied from 301 and all 3 copied items, then closes
            // the screen with RESULT_OK.
            assertEquals(find(301).get("plan_date").getAsString(), stored.get("plan_date").getAsString());
            assertEquals(3, stored.getAsJsonArray("items").size());
            assertTrue(plan.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        } finally {
            backend.data().getAsJsonArray("day_plans").remove(stored);
        }
    }

    @Test
    public void theOfflineSwitchSavesThePlanAtOnceAndTheScreenStays() {
        JsonObject stored = myPlan(304, 393, "Offline one");
        try {
            ActivityViewSavePlan plan = open(393);
            View offline = header(plan).offlineSwitch;
            // The switch is pressed and then clicked, as a finger would do it.
            offline.setPressed(true);
            offline.performClick();
            settle(1500);
            // Flipping the switch stores is_offline straight away without the save button, and the
            // screen stays open.
            assertTrue(stored.get("is_offline").getAsBoolean());
            assertFalse(plan.isFinishing());
        } finally {
            backend.data().getAsJsonArray("day_plans").remove(stored);
        }
    }

    @Test
    public void deletingAskedOnceRemovesThePlan() {
        JsonObject stored = myPlan(304, 392, "To delete");
        try {
            ActivityViewSavePlan plan = open(392);
            plan.removeIcon.performClick();
            // A single confirmation dialog is shown; its yes removes the plan from the backend and
            // closes the screen with RESULT_OK.
            assertEquals(plan.getString(R.string.want_to_remove_plan), dialogText());
            clickDialog(R.id.textview_popup_yes);
            assertNull(find(392));
            assertTrue(plan.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        } finally {
            // When the delete worked, the object is already gone and Gson's remove just returns
            // false.
            backend.data().getAsJsonArray("day_plans").remove(stored);
        }
    }

    @Test
    public void addMoreOpensTheModeChoiceWithThePlacesAndTakesBackItsChoice() {
        ActivityViewSavePlan plan = open(304);
        plan.editIcon.performClick();
        settle(300);
        header(plan).itemView.findViewById(R.id.iv_add_more).performClick();
        Intent more = next(plan);
        assertEquals(ActivityBuildPlanModeSelection.class.getName(), more.getComponent().getClassName());
        // The add-more intent asks for the result back and carries the plan's current two places
        // as items_list.
        assertTrue(more.getBooleanExtra("is_return_data", false));
        List<?> sent = (List<?>) more.getSerializableExtra("items_list");
        assertEquals(2, sent.size());

        ArrayList<Object> back = new ArrayList<>(sent.subList(0, 1));
        // Returning only the first place replaces the plan's places: 2 list items (header plus 1)
        // and 1 map item, not the 4 an append would give.
        shadowOf(plan).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("planned_items", back));
        settle(300);
        assertEquals(2, plan.planAdapter.getItemCount());
        assertEquals(1, plan.mapAdapter.getItemCount());
    }

    @Test
    public void morePlacesThanTheMaximumAreRefused() {
        ActivityViewSavePlan plan = open(304);
        plan.editIcon.performClick();
        settle(300);
        header(plan).itemView.findViewById(R.id.iv_add_more).performClick();
        Intent more = next(plan);
        ArrayList<Object> back = new ArrayList<>();
        while (back.size() < 11) back.addAll((List<?>) more.getSerializableExtra("items_list"));
        shadowOf(plan).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("planned_items", new ArrayList<>(back.subList(0, 11))));
        settle(300);
        save(plan);
        // The limit message is formatted with "10"; the stored plan still has its 2 items.
        assertEquals(String.format(plan.getString(R.string.day_plan_limit), "10"), dialogText());
        assertEquals(2, find(304).getAsJsonArray("items").size());
    }

    @Test
    public void aNewPlanNeedsANameAndADateThenIsSaved() {
        signIn();
        planner();
        ActivityBuildPlanModeSelection modes = launch(ActivityBuildPlanModeSelection.class, null);
        // The fix comes before the custom-place screen opens; searching "Dubai", then tapping two
        // suggestions and adding each, gives 2 places plus the header, so 3 items.
        locate(modes);
        modes.addCustomPlaceLayout.performClick();
        ActivityAddACustomPlace custom = (ActivityAddACustomPlace) follow(modes);
        custom.searchEditText.setText("Dubai");
        settle(1500);
        for (int i = 0; i < 2; i++) {
            tap(custom.suggestionList, i);
            custom.addRemoveButton.performClick();
        }
        custom.addToPlannerButton.performClick();
        ActivityViewSavePlan plan = (ActivityViewSavePlan) follow(custom);
        settle(500);
        assertEquals(3, plan.planAdapter.getItemCount());
        // A new plan shows the save button at once, without edit mode.
        assertEquals(View.VISIBLE, plan.saveButton.getVisibility());
        int before = backend.data().getAsJsonArray("day_plans").size();

        // With no active network, the connection message comes before the name and date checks;
        // the network is then restored as connected wifi.
        shadowOf(plan.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        save(plan);
        assertEquals(plan.getString(R.string.internet_connection_issue), dialogText());
        shadowOf(plan.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(true);
        shadowOf(plan.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        header(plan).nameEdit.setText("My custom day");
        save(plan);
        assertEquals(plan.getString(R.string.please_enter_name_and_date), dialogText());
        // A name alone is refused; tapping the date view opens a dialog whose yes fills in the
        // date.
        header(plan).dateView.performClick();
        clickDialog(R.id.textview_popup_yes);
        assertFalse(header(plan).dateView.getText().toString().isEmpty());
        // An afternoon plan is sent with its 24-hour time.
        plan.planAdapter.calendar.set(java.util.Calendar.HOUR_OF_DAY, 15);
        plan.planAdapter.calendar.set(java.util.Calendar.MINUTE, 30);
        save(plan);
        assertEquals(before + 1, backend.data().getAsJsonArray("day_plans").size());
        // The new plan is appended, so it sits at index before; its first item keeps the
        // google_place source of the custom places.
        JsonObject saved = backend.data().getAsJsonArray("day_plans").get(before).getAsJsonObject();
        assertEquals("My custom day", saved.get("title").getAsString());
        assertTrue(saved.get("plan_date").getAsString().contains("T15:30:"));
        assertEquals("google_place", saved.getAsJsonArray("items").get(0).getAsJsonObject().get("data_source").getAsString());
        assertTrue(plan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        // Removed by index so the shared array goes back to its starting size.
        backend.data().getAsJsonArray("day_plans").remove(before);
    }
}
