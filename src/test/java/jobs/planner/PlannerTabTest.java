/*
 * Exercises the planner tab: the day plan list with the user's own plans before the recommended
 * ones, the wish list page and the add-plan gates for signed-out and unpaid users, pull to refresh
 * and the reload after login, card image arrows and mini maps, opening a plan and its full map,
 * and deep-link events. The list's items mix ModelDayPlanItem objects with plain integers, as the
 * asserts on positions 0 and 1 show. Tests that add or remove plans in the backend's day_plans
 * array, or mark the account as paid, undo it in a finally block or at the end, because the
 * backend data is shared.
 */
package jobs.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;

import app.adapters.DayPlanAdapter;
import app.dayplan.DayPlanContainerFragment;
import app.dayplan.DayPlanListFragment;
import app.dayplan.DayPlanMapFragment;
import app.dayplan.PlannerTabFragment;
import app.dialogs.UnlockFeaturesDialog;
import app.util.AppUtils;

import org.robolectric.shadows.ShadowDialog;

public class PlannerTabTest extends PlannerTestCase {

    private static DayPlanListFragment plans(MainContainerActivity main) {
        // The plan list fragment is held by the tab's pager adapter, not looked up by tag.
        return plannerTab(main).pagerAdapter.dayPlanFragment;
    }

    private static View card(DayPlanListFragment plans, int position, int id) {
        // Needs the card's holder to be laid out; callers run layout first when the list may not
        // have drawn yet.
        return plans.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void plannerTabShowsMyPlansThenTheRecommendedOnesAndKeepsTheItemLimits() {
        signIn();
        MainContainerActivity main = planner();
        PlannerTabFragment tab = plannerTab(main);
        assertEquals(main.getString(R.string.day_plan), tab.tabLayout.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.wishlist), tab.tabLayout.getTabAt(1).getText().toString());

        DayPlanListFragment plans = plans(main);
        // Four entries: the user's plan, the integer 1, and recommended plans after it.
        assertEquals(4, plans.items.size());
        assertEquals("My Marina evening", ((ModelDayPlanItem) plans.items.get(0)).getTitle());
        assertEquals(1, plans.items.get(1));
        assertTrue(((ModelDayPlanItem) plans.items.get(2)).isRecommended());
        assertTrue(texts(plans.getView()).contains("My Marina evening"));
        assertEquals(View.VISIBLE, plans.addPlanLayout.getVisibility());
        // Loading the plans also saves the item limits as preferences, 10 and 2 here.
        assertEquals(10, AppUtils.getIntPref("day_plan_items_max_limit", 0));
        assertEquals(2, AppUtils.getIntPref("day_plan_items_min_limit", 0));
    }

    @Test
    public void theWishListTabAsksASignedOutUserToSignUpAndGoesBackToDayPlans() {
        MainContainerActivity main = planner();
        PlannerTabFragment tab = plannerTab(main);
        // Clears intents recorded during setup, so nextClass sees only what the page change
        // starts.
        shadowOf(main).clearNextStartedActivities();
        tab.viewPager.setCurrentItem(1);
        settle(500);
        assertEquals(SignUpFragmentActivity.class.getName(), nextClass(main));
        // A signed-out user is sent to sign-up and the pager goes back to the day plan page.
        assertEquals(0, tab.viewPager.getCurrentItem());
    }

    @Test
    public void addingAPlanPassesTheSignUpAndUnlockGates() {
        MainContainerActivity main = planner();
        DayPlanListFragment plans = plans(main);
        shadowOf(main).clearNextStartedActivities();
        plans.addPlanText.performClick();
        Intent signUp = next(main);
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.getComponent().getClassName());

        signIn();
        // Sign-up is reported as done by feeding back an OK result, now with a signed-in session.
        shadowOf(main).receiveResult(signUp, Activity.RESULT_OK, new Intent());
        settle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockFeaturesDialog);
        // Without the unlock the request is kept pending and no screen is started.
        assertTrue(plans.pendingAddPlan);
        assertNull(next(main));

        backend.setPaid(EMAIL);
        fetchConfig();
        // Once the account is paid and the config is fetched again, the unlock broadcast resumes
        // the pending add and opens the mode selection.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_PRODUCT_UNLOCKED"));
        settle(1000);
        assertEquals(ActivityBuildPlanModeSelection.class.getName(), nextClass(main));
        assertFalse(plans.pendingAddPlan);
        // Puts the account back to unpaid for the tests that follow.
        backend.setPaid(EMAIL, false);
    }

    @Test
    public void aSignedInUserWithoutTheUnlockIsShownTheUnlockOffer() {
        signIn();
        MainContainerActivity main = planner();
        shadowOf(main).clearNextStartedActivities();
        plans(main).addPlanText.performClick();
        // A signed-in but unpaid user gets the unlock offer, and no screen is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockFeaturesDialog);
        assertNull(next(main));
    }

    @Test
    public void withoutPlansTheListOpensWithTheFirstPlanCardWhoseAddButtonStartsANewPlan() {
        JsonArray stored = backend.data().getAsJsonArray("day_plans");
        JsonObject mine = stored.get(3).getAsJsonObject();
        // Removing the fourth stored plan leaves the list starting with the integer 0 entry and
        // hides the add-plan bar.
        stored.remove(mine);
        try {
            signIn();
            backend.setPaid(EMAIL);
            fetchConfig();
            MainContainerActivity main = planner();
            DayPlanListFragment plans = plans(main);
            assertEquals(0, plans.items.get(0));
            assertEquals(View.GONE, plans.addPlanLayout.getVisibility());
            shadowOf(main).clearNextStartedActivities();
            // The add button on that first card starts a new plan for a paid user.
            card(plans, 0, R.id.iv_add).performClick();
            assertEquals(ActivityBuildPlanModeSelection.class.getName(), nextClass(main));
        } finally {
            stored.add(mine);
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void pullToRefreshFetchesThePlansAgainAndALoginReloadsThem() {
        MainContainerActivity main = planner();
        DayPlanListFragment plans = plans(main);
        // Signed out, the list has loaded nothing.
        assertNull(plans.items);

        signIn();
        // The login broadcast makes the list fetch its plans without a refresh.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("entertainer_skywards_login_successfully"));
        settle(1500);
        assertEquals("My Marina evening", ((ModelDayPlanItem) plans.items.get(0)).getTitle());

        JsonArray stored = backend.data().getAsJsonArray("day_plans");
        // A copy of the fourth stored plan under a new id, with an empty expected time, to check
        // how that field is shown.
        JsonObject added = stored.get(3).getAsJsonObject().deepCopy();
        added.addProperty("id", 399);
        added.addProperty("title", "Fresh plan");
        added.addProperty("expected_time", "");
        stored.add(added);
        try {
            plans.onRefresh();
            settle(1500);
            // Five entries after the refresh, with the new plan listed second.
            assertEquals(5, plans.items.size());
            assertEquals("Fresh plan", ((ModelDayPlanItem) plans.items.get(1)).getTitle());
            assertFalse(plans.refreshLayout.isRefreshing());
            layout(plans.recyclerView);
            // A card hides its expected time when the value is empty.
            assertEquals(View.VISIBLE, card(plans, 0, R.id.tv_expected_time).getVisibility());
            assertEquals(View.GONE, card(plans, 1, R.id.tv_expected_time).getVisibility());
        } finally {
            stored.remove(added);
        }
    }

    @Test
    public void aCardShowsItsHeroImageArrowsFromFourImagesUp() {
        JsonArray stored = backend.data().getAsJsonArray("day_plans");
        JsonObject four = stored.get(0).getAsJsonObject().deepCopy();
        four.addProperty("id", 398);
        // The copy is given the signed-in user's id and is not recommended, so it is listed among
        // the user's own plans, at position 1.
        four.addProperty("user_id", 7001);
        four.addProperty("is_recommended", false);
        JsonObject more = new JsonObject();
        more.addProperty("data_source", "ego");
        more.addProperty("item_id", "105");
        // One more item gives the copied plan four sub images, the count at which the swipe arrows
        // show.
        four.getAsJsonArray("items").add(more);
        stored.add(four);
        try {
            signIn();
            DayPlanListFragment plans = plans(planner());
            layout(plans.recyclerView);
            // The first card has fewer images, so its right arrow stays hidden.
            assertEquals(View.GONE, card(plans, 0, R.id.ivRightSwipe).getVisibility());
            assertEquals(4, ((ModelDayPlanItem) plans.items.get(1)).getSubImages().size());
            assertEquals(View.VISIBLE, card(plans, 1, R.id.ivRightSwipe).getVisibility());
            assertEquals(View.VISIBLE, card(plans, 1, R.id.ivLeftSwipe).getVisibility());
        } finally {
            stored.remove(four);
        }
    }

    @Test
    public void cardsRecycledBeforeTheirMiniMapArrivesAreSkipped() {
        signIn();
        DayPlanListFragment plans = plans(planner());
        layout(plans.recyclerView);
        // A quick scroll: the list is laid out short before the maps of the cards made for the tall layout arrive, and
        // the cards scrolled away go to the pool, as they do when a fling passes more cards than the cache holds.
        plans.recyclerView.setItemViewCacheSize(0);
        plans.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        plans.recyclerView.layout(0, 0, 360, 1);
        settle(300);
        DayPlanAdapter.DayPlanViewHolder first = (DayPlanAdapter.DayPlanViewHolder) plans.recyclerView.findViewHolderForAdapterPosition(0);
        // The card still on screen got its map and shows the two markers of its plan.
        assertEquals(2, first.map.getMarkers().size());
        // Bound again to a plan without outlets, the card drops the last plan's markers.
        ((ModelDayPlanItem) plans.items.get(0)).setOutlets(new java.util.ArrayList<>());
        ((DayPlanAdapter) plans.recyclerView.getAdapter()).onBindViewHolder(first, 0);
        assertEquals(0, first.map.getMarkers().size());
    }

    @Test
    public void tappingAPlanCardOpensThePlan() {
        signIn();
        MainContainerActivity main = planner();
        shadowOf(main).clearNextStartedActivities();
        card(plans(main), 0, R.id.rl_container).performClick();
        Intent open = next(main);
        assertEquals(ActivityViewSavePlan.class.getName(), open.getComponent().getClassName());
        // The plan is passed as a serializable extra keyed by its class name; 304 is the stored id
        // of the user's plan.
        assertEquals(304, (int) ((ModelDayPlanItem) open.getSerializableExtra(ModelDayPlanItem.class.getName())).getId());
    }

    @Test
    public void theMiniMapOpensThePlanMapWithNumberedPinsAndBackClosesIt() {
        signIn();
        MainContainerActivity main = planner();
        // Tapping the mini map adds the plan map as a child fragment of the container.
        card(plans(main), 0, R.id.rl_map).performClick();
        settle(1500);
        DayPlanContainerFragment container = (DayPlanContainerFragment) main.findFragment(DayPlanContainerFragment.class.getName());
        DayPlanMapFragment map = (DayPlanMapFragment) container.getChildFragmentManager().findFragmentByTag(DayPlanMapFragment.class.getName());
        assertNotNull(map);
        assertTrue(texts(map.getView()).contains("My Marina evening"));
        assertEquals(2, map.outletAdapter.getItemCount());
        // Three markers and one route line for the plan's two outlets.
        assertEquals(3, map.map.getMarkers().size());
        assertEquals(1, map.map.getPolylines().size());
        map.map.clickMarker(map.map.getMarkers().get(1));
        // Clicking the second marker selects it, and its position is the second outlet's latitude.
        assertEquals(map.plan.getOutlets().get(1).getLat(), map.selectedMarker.getPosition().latitude, 1e-6);

        main.onBackPressed();
        settle(500);
        // Back removes the map fragment without finishing the main activity.
        assertNull(container.getChildFragmentManager().findFragmentByTag(DayPlanMapFragment.class.getName()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void deepLinkActionsSelectThePageOrOpenThePlanOrStartANewOne() {
        signIn();
        MainContainerActivity main = planner();
        PlannerTabFragment tab = plannerTab(main);
        shadowOf(main).clearNextStartedActivities();

        // The wishList event selects page 1 of the planner pager.
        main.onEvent("wishList", null);
        settle(500);
        assertEquals(1, tab.viewPager.getCurrentItem());

        // A day_plan event with an id returns to the day plan page and opens that plan.
        main.onEvent("day_plan", "304");
        settle(500);
        assertEquals(0, tab.viewPager.getCurrentItem());
        assertEquals(ActivityViewSavePlan.class.getName(), nextClass(main));

        // create_plan is gated like the add button, so an unpaid user gets the unlock offer.
        main.onEvent("create_plan", null);
        settle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockFeaturesDialog);
    }
}
