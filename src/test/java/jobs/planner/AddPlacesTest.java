/*
 * Drives the planner's add-place screens under Robolectric: the mode choice and the three pickers
 * it opens, the custom-place search with its suggestions, detail panel and map, the place photo
 * screen with directions, and the all-places listing. Helpers from PlannerTestCase launch screens,
 * read or follow the next started intent, tap list rows and wait with settle. Robolectric only
 * records started activities, so each child screen is built by hand from its intent and its result
 * is fed back with shadowOf(...).receiveResult. The custom-place helper depends on the backend
 * returning suggestions for "Dubai" within its wait.
 */
package jobs.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.maps.MerchantDetailMapActivity;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.GooglePlaceSuggestionModel;
import com.zalmefen.planner.ActivityAddACustomPlace;
import com.zalmefen.planner.ActivityBuildPlanFromListingOrMap;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.ActivitySelectDayPlanFromWishListNew;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.planner.GooglePlaceDetailActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AddPlacesTest extends PlannerTestCase {

    private static ActivityBuildPlanModeSelection modes() {
        // Launched with no intent, as from the planner tab.
        return launch(ActivityBuildPlanModeSelection.class, null);
    }

    /** The custom-place screen, opened from the mode choice, with a place picked from the suggestions for "Dubai". */
    private static ActivityAddACustomPlace customPlacePicked() {
        ActivityBuildPlanModeSelection modes = modes();
        locate(modes);
        modes.addCustomPlaceLayout.performClick();
        // follow opens the screen that the click just started, so later steps work on a live
        // custom-place activity.
        ActivityAddACustomPlace custom = (ActivityAddACustomPlace) follow(modes);
        custom.searchEditText.setText("Dubai");
        // Typing starts the suggestion search; the wait lets the answer fill the list before a row
        // is tapped.
        settle(1500);
        // Picks the first suggestion, which the tests then read back as custom.suggestions.get(0).
        tap(custom.suggestionList, 0);
        return custom;
    }

    @Test
    public void theModeChoiceOpensEachPickerAndPassesASuccessfulResultUp() {
        ActivityBuildPlanModeSelection modes = modes();
        // FLAG_SECURE is a bit in the window flags, so it is tested with a mask instead of
        // equality.
        assertTrue((modes.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        modes.addFromWishlistLayout.performClick();
        Intent wishList = next(modes);
        assertEquals(ActivitySelectDayPlanFromWishListNew.class.getName(), wishList.getComponent().getClassName());
        // The default passed here is true, so the check only passes if the extra was explicitly
        // set to false.
        assertFalse(wishList.getBooleanExtra("is_return_data", true));
        modes.viewAllPlacesLayout.performClick();
        assertEquals(ActivityBuildPlanFromListingOrMap.class.getName(), nextClass(modes));
        modes.addCustomPlaceLayout.performClick();
        Intent custom = next(modes);
        assertEquals(ActivityAddACustomPlace.class.getName(), custom.getComponent().getClassName());

        // A cancelled child result leaves the screen open.
        shadowOf(modes).receiveResult(wishList, Activity.RESULT_CANCELED, null);
        assertFalse(modes.isFinishing());
        ArrayList<Object> planned = new ArrayList<>();
        planned.add("place");
        // An OK result carrying planned_items finishes the screen and passes the same list up with
        // RESULT_OK.
        shadowOf(modes).receiveResult(custom, Activity.RESULT_OK, new Intent().putExtra("planned_items", planned));
        assertTrue(modes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modes).getResultCode());
        assertEquals(planned, shadowOf(modes).getResultIntent().getSerializableExtra("planned_items"));
    }

    @Test
    public void aCustomPlaceIsFoundByNameShownAddedAndTakenToThePlanner() {
        ActivityAddACustomPlace custom = customPlacePicked();
        GooglePlaceSuggestionModel.Prediction first = (GooglePlaceSuggestionModel.Prediction) custom.suggestions.get(0);
        assertTrue(first.getDescription().contains("Dubai"));
        // Choosing a suggestion copies its description into the search box.
        assertEquals(first.getDescription(), custom.searchEditText.getText().toString());
        assertEquals(View.VISIBLE, custom.placeDetailLayout.getVisibility());
        assertEquals(first.getPlaceId(), custom.placeDetail.getResult().getPlaceId());
        // The shown name is a prefix of the suggestion's description, not the whole text.
        assertTrue(first.getDescription().startsWith(custom.placeNameText.getText().toString()));
        assertEquals(custom.getString(R.string.add), custom.addRemoveText.getText().toString());
        assertEquals(1, custom.googleMap.getMarkers().size());

        // First click adds the place: the label switches to remove and the planner button shows a
        // count of one.
        custom.addRemoveButton.performClick();
        assertEquals(custom.getString(R.string.remove), custom.addRemoveText.getText().toString());
        assertEquals(String.format(custom.getString(R.string.viewDayPlanItemSelected), 1), custom.addToPlannerButton.getText().toString());
        // The second click removes it and hides the planner button; the third adds it back so the
        // planner gets exactly one item.
        custom.addRemoveButton.performClick();
        assertEquals(View.INVISIBLE, custom.addToPlannerButton.getVisibility());
        custom.addRemoveButton.performClick();

        custom.addToPlannerButton.performClick();
        Intent plan = next(custom);
        assertEquals(ActivityViewSavePlan.class.getName(), plan.getComponent().getClassName());
        List<?> items = (List<?>) plan.getSerializableExtra("selected_plan_items");
        // The planner receives full place details whose place id matches the chosen suggestion.
        assertEquals(first.getPlaceId(), ((GooglePlaceDetailModel) items.get(0)).getResult().getPlaceId());
    }

    @Test
    public void thePlacePanelOpensThePhotoGridWithDirectionsAndThePlannerToggle() {
        ActivityAddACustomPlace custom = customPlacePicked();
        custom.placeDetailLayout.performClick();
        Intent open = next(custom);
        // Builds the detail activity from the recorded intent, since Robolectric does not start it
        // on its own.
        GooglePlaceDetailActivity detail = (GooglePlaceDetailActivity) launchIntent(open);
        settle(1000);
        assertEquals(custom.placeNameText.getText().toString(), detail.titleView.getText().toString());
        // One adapter row per photo in the place details.
        assertEquals(custom.placeDetail.getResult().getPhotos().size(), detail.recyclerView.getAdapter().getItemCount());
        assertEquals(detail.getString(R.string.addToPlanner), detail.plannerButton.getText().toString());
        // The toggle on this screen switches between the two planner labels.
        detail.plannerButton.performClick();
        assertEquals(detail.getString(R.string.removeFromPlanner), detail.plannerButton.getText().toString());

        // The directions button sits inside the first photo row.
        detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDirections).performClick();
        Intent directions = next(detail);
        assertEquals(MerchantDetailMapActivity.class.getName(), directions.getComponent().getClassName());
        assertEquals(custom.placeDetail.getResult().getName(), directions.getStringExtra("NAME"));
        MerchantDetailMapActivity map = (MerchantDetailMapActivity) launchIntent(directions);
        settle(2000);
        // The map screen draws one route line once the directions answer has arrived.
        assertEquals(1, map.map.getPolylines().size());

        detail.onBackPressed();
        // The detail screen's result is delivered back by hand, so the custom-place screen
        // reflects the add made on the detail screen.
        shadowOf(custom).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(custom.getString(R.string.remove), custom.addRemoveText.getText().toString());
        assertEquals(View.VISIBLE, custom.addToPlannerButton.getVisibility());
    }

    @Test
    public void allPlacesListsThePlacesToPickAndCountsThem() {
        // Signing in lets the listing load places the user can pick.
        signIn();
        ActivityBuildPlanModeSelection modes = modes();
        modes.viewAllPlacesLayout.performClick();
        ActivityBuildPlanFromListingOrMap listing = (ActivityBuildPlanFromListingOrMap) follow(modes);
        settle(2000);
        RecyclerView list = listing.planFragment.listView;
        int picked = 0;
        // Only laid-out children are scanned, and the loop stops after two visible planned
        // toggles; fewer than two fails the next assert.
        for (int i = 0; i < list.getChildCount() && picked < 2; i++) {
            View planned = list.getChildAt(i).findViewById(R.id.iv_planned);
            if (planned != null && planned.getVisibility() == View.VISIBLE) {
                planned.performClick();
                picked++;
            }
        }
        assertEquals(2, picked);
        // The button text counts the picked places with the same format string as the custom-place
        // screen.
        assertEquals(String.format(listing.getString(R.string.viewDayPlanItemSelected), 2), listing.viewPlanButton.getText().toString());
        listing.viewPlanButton.performClick();
        Intent plan = next(listing);
        assertEquals(ActivityViewSavePlan.class.getName(), plan.getComponent().getClassName());
        assertEquals(2, ((List<?>) plan.getSerializableExtra("selected_plan_items")).size());
    }

    private static Activity launchIntent(Intent intent) {
        try {
            // The activity class comes from the intent's component, and asSubclass makes sure it
            // is an Activity before it is built with that intent.
            return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure, so callers need not declare the checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
