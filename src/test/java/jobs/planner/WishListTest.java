/*
 * Checks the wish list. Places hearted from the all-places listing show up on the planner tab's
 * wish-list page, leave it when their heart is clicked and open merchant detail when a row is
 * tapped. They can also be picked into a new plan, or returned to a plan that is being built.
 * heartTwoPlaces stores the data either before or after the main screen is built, and the tests
 * read the fragment's adapter, and its rows once laid out.
 */
package jobs.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.planner.ActivityBuildPlanFromListingOrMap;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.ActivitySelectDayPlanFromWishListNew;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.categories.WishListUpdater;
import app.dayplan.WishListFragment;

public class WishListTest extends PlannerTestCase {

    /**
     * The first two places of the all-places listing go into the wish list through the call a listing row's heart makes
     * (the listing hides the heart in plan mode); the app fetches their details and stores them.
     */
    private static void heartTwoPlaces() {
        // Reaches the listing through the mode screen's view-all-places entry; its adapter holds
        // the places to heart.
        ActivityBuildPlanModeSelection modes = launch(ActivityBuildPlanModeSelection.class, null);
        modes.viewAllPlacesLayout.performClick();
        ActivityBuildPlanFromListingOrMap listing = (ActivityBuildPlanFromListingOrMap) follow(modes);
        settle(1500);
        int hearted = 0;
        // The adapter's items mix types; only the first two ModelThingsToDoItem entries are
        // hearted, and the count check fails if the listing has fewer.
        for (Object item : listing.planFragment.listAdapter.items) {
            if (item instanceof ModelThingsToDoItem && hearted < 2) {
                // Each call is made with true, to add the place, and must return true.
                assertTrue(WishListUpdater.getInstance().updateThingsToDoFavourite(listing, (ModelThingsToDoItem) item, true));
                hearted++;
            }
        }
        assertEquals(2, hearted);
        settle(1500);
    }

    private static void clickInRows(RecyclerView list, int id, int count) {
        int clicked = 0;
        // Walks only the attached rows, so the list must be laid out. Rows that lack the view or
        // have it hidden are skipped, and the walk stops once count clicks are made. It fails if
        // fewer were found.
        for (int i = 0; i < list.getChildCount() && clicked < count; i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.performClick();
                clicked++;
            }
        }
        assertEquals(count, clicked);
    }

    private static WishListFragment wishList(MainContainerActivity main) {
        return plannerTab(main).pagerAdapter.wishlistFragment;
    }

    @Test
    public void theWishListTabShowsTheHeartedPlacesFromTheLocalStore() {
        signIn();
        MainContainerActivity main = planner();
        WishListFragment wishList = wishList(main);
        // Before any heart, the list is empty and the empty view shows.
        assertEquals(View.VISIBLE, wishList.emptyView.getVisibility());

        // Hearting while the planner is already up still reaches the fragment: 2 rows, the empty
        // view hidden, and the first row's heart selected.
        heartTwoPlaces();
        assertEquals(2, wishList.adapter.getItemCount());
        assertEquals(View.GONE, wishList.emptyView.getVisibility());
        RecyclerView rows = wishList.getView().findViewById(R.id.recycler_wish_list);
        layout(rows);
        assertTrue(rows.getChildAt(0).findViewById(R.id.iv_favourite).isSelected());
    }

    @Test
    public void theHeartTakesARowOutAndARowOpensThePlace() {
        signIn();
        heartTwoPlaces();
        MainContainerActivity main = planner();
        WishListFragment wishList = wishList(main);
        // The pager is moved to page 1 before the rows are read.
        plannerTab(main).viewPager.setCurrentItem(1);
        settle(300);
        RecyclerView rows = wishList.getView().findViewById(R.id.recycler_wish_list);
        layout(rows);
        assertEquals(2, wishList.adapter.getItemCount());
        // The second place's name is kept to prove that clicking the first row's heart removes
        // that row and shifts the other to index 0.
        String kept = wishList.adapter.items.get(1).getDisplayName();

        rows.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
        settle(1500);
        assertEquals(1, wishList.adapter.getItemCount());
        assertEquals(kept, wishList.adapter.items.get(0).getDisplayName());

        layout(rows);
        shadowOf(main).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        assertEquals(ActivityMerchantDetail.class.getName(), nextClass(main));
    }

    @Test
    public void pickingFromTheWishListCountsThePicksAndOpensANewPlanOrReturnsThem() {
        signIn();
        heartTwoPlaces();
        ActivityBuildPlanModeSelection modes = launch(ActivityBuildPlanModeSelection.class, null);
        modes.addFromWishlistLayout.performClick();
        ActivitySelectDayPlanFromWishListNew picker = (ActivitySelectDayPlanFromWishListNew) follow(modes);
        settle(1000);
        assertEquals(2, picker.wishListAdapter.getItemCount());
        // Marking both rows puts the count 2 into the save label; save then opens a new plan whose
        // selected_plan_items are the two wish-list items.
        clickInRows(picker.wishListRecycler, R.id.iv_planned, 2);
        assertEquals(String.format(picker.getString(R.string.viewDayPlanItemSelected), 2), picker.saveButton.getText().toString());
        picker.saveButton.performClick();
        Intent plan = next(picker);
        assertEquals(ActivityViewSavePlan.class.getName(), plan.getComponent().getClassName());
        List<?> items = (List<?>) plan.getSerializableExtra("selected_plan_items");
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof ModelWishListItem);

        Activity from = launch(Activity.class, null);
        // Started with one item already chosen and request code 653, the picker counts that item
        // (label shows 1). Its save then returns planned_items of size 1 and finishes, instead of
        // opening a plan.
        ActivityBuildPlanModeSelection.launchFromActivity(from, new ArrayList<Object>(items.subList(0, 1)), 653);
        modes = (ActivityBuildPlanModeSelection) follow(from);
        modes.addFromWishlistLayout.performClick();
        picker = (ActivitySelectDayPlanFromWishListNew) follow(modes);
        settle(1000);
        assertEquals(String.format(picker.getString(R.string.viewDayPlanItemSelected), 1), picker.saveButton.getText().toString());
        picker.saveButton.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(1, ((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("planned_items")).size());
    }
}
