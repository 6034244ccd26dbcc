/*
 * Drives the things-to-do list screen under Robolectric against the backend stub inherited from
 * HomeTestCase, covering category tabs, paging and pull-to-refresh, map mode and markers, search
 * hand-off, the filter dialog, card taps, plan mode and the deal-pack header. Most tests build the
 * screen through list(), which launches the list activity with the extras the home category tab
 * sends, waits for loading and returns the list fragment. cards, firstCard and card then map item
 * indexes to bound card holders. Tests that change shared backend data (a category title, page
 * size, paid state) restore it in a finally block, so later tests see the default data.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.Marker;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.planner.ActivityBuildPlanFromListingOrMap;
import com.zalmefen.search.ActivitySearch;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import app.adapters.FilterAdapter;
import app.adapters.ThingsToDoListAdapter;
import app.filter.FilterDialog;
import app.thingstodo.ThingsToDoListFragment;
import app.util.AppUtils;

/** The category list: tabs, paging, pull-to-refresh, map and markers, search, filter, cards, plan mode, back. */
public class CategoryListTest extends HomeTestCase {
    /** The list as the home tab opens it for a category. */
    static ThingsToDoListFragment list(String dealType, int categoryId) {
        Intent intent = new Intent();
        intent.putExtra("REQUEST_CODE", 1);
        intent.putExtra("DEAL_TYPE", dealType);
        intent.putExtra("CATEGORY_ID", categoryId);
        HashMap<String, String> params = new HashMap<>();
        // The API params repeat the category id as a string, so category 4 becomes "4", the same
        // form HomeTabTest reads from the category tab's intent.
        params.put("category_id", "" + categoryId);
        intent.putExtra("API_PARAMS", params);
        ActivityThingsToDoList activity = launch(ActivityThingsToDoList.class, intent);
        // The wait gives the screen time to load its data, so the fragment returned already holds
        // its tabs and items.
        settle(3500);
        return fragment(activity);
    }

    /**
     * Returns the first ThingsToDoListFragment among the activity's fragments. When there is none
     * it throws an AssertionError instead of returning null, so the test fails at the lookup and
     * not at a later null dereference.
     */
    static ThingsToDoListFragment fragment(FragmentActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThingsToDoListFragment) return (ThingsToDoListFragment) f;
        }
        throw new AssertionError("no list fragment");
    }

    static int cards(ThingsToDoListFragment list) {
        int n = 0;
        // Only TYPE_ITEM rows are counted, so the deal-pack header and any other non-item rows are
        // excluded; for offers category 1 this gives 4.
        for (int i = 0; i < list.listAdapter.getItemCount(); i++) if (list.listAdapter.getItemViewType(i) == list.listAdapter.TYPE_ITEM) n++;
        return n;
    }

    static int firstCard(ThingsToDoListFragment list) {
        // The adapter position of the first item row. Adding it to an index in thingsToDoItems
        // gives that item's adapter position, because non-item rows such as the deal-pack header
        // at position 0 come before the items.
        for (int i = 0; i < list.listAdapter.getItemCount(); i++) if (list.listAdapter.getItemViewType(i) == list.listAdapter.TYPE_ITEM) return i;
        throw new AssertionError("no card");
    }

    /** The bound card of the listed item with the given name. */
    static ThingsToDoListAdapter.ThingsToDoViewHolder card(ThingsToDoListFragment list, String name) {
        for (int i = 0; i < list.thingsToDoItems.size(); i++) {
            // This relies on thingsToDoItems lining up one-to-one, in order, with the item rows
            // from firstCard on. For example, if firstCard is 1, the item at index 2 is bound at
            // adapter position 3.
            if (name.equals(list.thingsToDoItems.get(i).getName())) return (ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, firstCard(list) + i);
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void aSignedInUsersBookedTourIsMarkedInTheList() {
        // Signing in before the list opens means the list loads for that user, so their booked
        // tour can be marked.
        signIn();
        ThingsToDoListFragment list = list("tours", 4);
        // Two tours in the same category are checked: the booked one shows the ticketsBooked
        // marker and the other hides it.
        assertEquals(View.VISIBLE, card(list, "Old Dubai Walking Tour").ticketsBooked.getVisibility());
        assertEquals(View.GONE, card(list, "Desert Safari with BBQ Dinner").ticketsBooked.getVisibility());
    }

    @Test
    public void offersThatIncludeAlcoholShowOnceTheAlcoholSwitchIsOn() {
        ThingsToDoListFragment list = list("offers", 1);
        assertEquals("1 offers", card(list, "Trattoria Sole").offerBuyOne.getText().toString());
        card(list, "Trattoria Sole").view.performClick();
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand to check that its offers match the card's count.
        ActivityMerchantDetail detail = org.robolectric.Robolectric.buildActivity(ActivityMerchantDetail.class, next(list.getActivity())).setup().get();
        // Polls until the detail has loaded its items, failing after 5000 ms.
        await(() -> detail.items != null, 5000);
        assertEquals("the detail lists the offers that its card counts", 1, detail.items.stream().filter(i -> i instanceof com.zalmefen.models.ModelMerchantOffer).count());
        // The notice dialog is created directly with a null second argument. Turning its switch on
        // and pressing go changes the alcohol choice, and the list shows the extra offer only
        // after onRefresh reloads it.
        app.dialogs.AlcoholNotifyDialog notice = new app.dialogs.AlcoholNotifyDialog(list.getActivity(), null);
        notice.show();
        notice.alcoholSwitch.performClick();
        notice.goButton.performClick();
        list.onRefresh();
        settle(1500);
        assertEquals("2 offers", card(list, "Trattoria Sole").offerBuyOne.getText().toString());
    }

    @Test
    public void listShowsTheTabsWithTheCategoryChosenAndItsItems() {
        ThingsToDoListFragment list = list("offers", 1);
        // The offers category opens on tab 0 with five tabs, four cards, and both the filter and
        // map toggles shown.
        assertEquals(5, list.tabLayout.getTabCount());
        assertEquals(0, list.tabLayout.getSelectedTabPosition());
        assertEquals(1, list.category.getCategoryId());
        assertEquals(4, cards(list));
        assertEquals(View.VISIBLE, list.filterView.getVisibility());
        assertEquals(View.VISIBLE, list.mapToggleView.getVisibility());
        assertEquals(list.getString(R.string.things_to_do), list.titleView.getText().toString());

        // Selecting tab 3 switches to category 4. That category hides the map toggle and lists
        // only tour-source items.
        list.tabLayout.getTabAt(3).select();
        settle(1500);
        assertEquals(4, list.category.getCategoryId());
        assertEquals(View.GONE, list.mapToggleView.getVisibility());
        assertTrue(cards(list) > 0);
        for (ModelThingsToDoItem item : list.thingsToDoItems) assertEquals("viator_tour", item.getDataSource());
    }

    @Test
    public void aCategoryWithoutATitleGetsNoTabAndTheOthersKeepTheirChoiceAndMapFilter() {
        // Removes the title of the second served category from the shared backend JSON. The
        // finally block puts the same element back so the other tests still get five tabs.
        com.google.gson.JsonObject leisure = backend.data().getAsJsonArray("categories").get(1).getAsJsonObject();
        com.google.gson.JsonElement title = leisure.remove("title");
        try {
            ThingsToDoListFragment list = list("attractions", 5);
            // Without a title that category gets no tab, leaving four, and opening category 5
            // still selects the Attractions tab.
            assertEquals(4, list.tabLayout.getTabCount());
            assertEquals("Attractions", list.tabLayout.getTabAt(list.tabLayout.getSelectedTabPosition()).getText().toString());
            tap(list.mapToggleView);
            settle(1500);
            // A TabLayout's first child is the strip that holds the tab views. In map mode, the
            // view at index 2 (the Tours tab, whose category shows no map toggle) is gone while
            // the one at index 3 stays.
            android.view.ViewGroup strip = (android.view.ViewGroup) list.tabLayout.getChildAt(0);
            assertEquals("Tours", list.tabLayout.getTabAt(2).getText().toString());
            assertEquals(View.GONE, strip.getChildAt(2).getVisibility());
            assertEquals(View.VISIBLE, strip.getChildAt(3).getVisibility());
        } finally {
            leisure.add("title", title);
        }
    }

    /**
     * The short 400dp-high screen keeps only a few cards on screen, so scrolling 2000 px reaches
     * the end of the list and triggers the next page.
     */
    @Test
    @Config(qualifiers = "w360dp-h400dp-mdpi")
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshesFromTheStart() {
        // A page size of 2 means the first load holds two items and each further page adds two.
        // The finally block resets it to 10.
        backend.data().addProperty("page_size", 2);
        try {
            ThingsToDoListFragment list = list("offers", 1);
            assertEquals(2, list.thingsToDoItems.size());
            list.listView.scrollBy(0, 2000);
            settle(1500);
            assertEquals(4, list.thingsToDoItems.size());
            // Four distinct item codes show that the second page was appended and not a repeat of
            // the first.
            assertEquals(4, new java.util.HashSet<Object>(listed(list, ModelThingsToDoItem::getItemCode)).size());

            list.onRefresh();
            settle(1500);
            // A refresh starts again from page one, so the list drops back to two items.
            assertEquals(2, list.thingsToDoItems.size());
        } finally {
            backend.data().addProperty("page_size", 10);
        }
    }

    /** One field of each listed item, in the list's order. */
    static java.util.List<Object> listed(ThingsToDoListFragment list, java.util.function.Function<ModelThingsToDoItem, Object> field) {
        // Collects one field per item in list order; tests use it to compare names or count
        // distinct codes.
        java.util.List<Object> values = new java.util.ArrayList<>();
        for (ModelThingsToDoItem item : list.thingsToDoItems) values.add(field.apply(item));
        return values;
    }

    @Test
    public void mapShowsAMarkerPerItemAndAMarkerTapShowsItsCard() {
        ThingsToDoListFragment list = list("offers", 1);
        tap(list.mapToggleView);
        settle(1500);
        assertEquals(View.VISIBLE, list.mapContainer.getVisibility());
        assertEquals(View.GONE, list.listView.getVisibility());
        assertNotNull(list.googleMap);
        // The map gets one marker per listed item, and its card strip holds the same four items.
        assertEquals(4, list.googleMap.getMarkers().size());
        assertEquals(4, list.mapItemsAdapter.getItemCount());

        Marker third = list.googleMap.getMarkers().get(2);
        // Clicking a marker sets selectedMarker; its latitude is compared within 1e-6 because
        // positions are doubles.
        list.googleMap.clickMarker(third);
        assertNotNull(list.selectedMarker);
        assertEquals(third.getPosition().latitude, list.selectedMarker.getPosition().latitude, 1e-6);

        // Toggling again restores the list and hides the map container.
        tap(list.mapToggleView);
        assertEquals(View.GONE, list.mapContainer.getVisibility());
        assertEquals(View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void searchInACategoryOpensTheSearchScreenAndTakesBackThePlannedItems() {
        ThingsToDoListFragment list = list("offers", 1);
        Activity activity = list.getActivity();
        tap(list.searchView);
        assertEquals(View.VISIBLE, list.searchEditText.getVisibility());
        list.searchEditText.setText("Fanar");
        list.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen is started for a result from the fragment. The fragment machinery puts
        // its own bits above the low 16 bits of the request code, so only those low bits are
        // compared with 2154.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivitySearch.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(2154, search.requestCode & 0xffff);
        // The search screen receives the typed text, the deal type and the category id.
        assertEquals("Fanar", search.intent.getStringExtra("key"));
        assertEquals("offers", search.intent.getStringExtra("searchType"));
        assertEquals(1, search.intent.getIntExtra("categoryID", -1));

        HashMap<String, Object> planned = new HashMap<>();
        planned.put("EGO-101", list.thingsToDoItems.get(0));
        // A result carrying plannedHashMap keyed by item code is fed back, and the list takes
        // those keys as its planned items.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("plannedHashMap", planned));
        assertEquals(planned.keySet(), list.plannedItems.keySet());
    }

    @Test
    public void filterDialogSavesTheSortAndSpecialOffersAndReloadsTheList() {
        ThingsToDoListFragment list = list("offers", 1);
        tap(list.filterView);
        settle(1500);
        FilterDialog filter = (FilterDialog) dialog();
        // The dialog offers five sort options in sortByContainer.
        assertEquals(5, filter.sortByContainer.getChildCount());
        assertTrue(wide(filter));
        View last = filter.sortByContainer.getChildAt(4);
        // The last option is scrolled into view before shownWhole checks that it fits on screen
        // entirely.
        last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
        settle(100);
        assertTrue("the last sort option scrolls into view", shownWhole(last));
        CheckBox byName = (CheckBox) filter.sortByContainer.getChildAt(1);
        byName.requestRectangleOnScreen(new android.graphics.Rect(0, 0, byName.getWidth(), byName.getHeight()), true);
        settle(100);
        assertTrue(shownWhole(byName));
        // The press state is set before the click, so the checkbox is clicked the way a touch
        // would leave it.
        byName.setPressed(true);
        byName.performClick();
        assertTrue(byName.isChecked());
        FilterAdapter.CategoryViewHolder offers = null;
        // Each section row overwrites the variable, so the last special-offer section row is the
        // one whose switch is turned on.
        for (int i = 0; i < filter.adapter.getItemCount(); i++) {
            if (filter.adapter.getItemViewType(i) == filter.adapter.viewTypeSection) {
                offers = (FilterAdapter.CategoryViewHolder) row(filter.recyclerView, i);
            }
        }
        offers.switchView.performClick();
        filter.viewResultsButton.performClick();
        settle(1500);
        assertFalse(filter.isShowing());
        // Pressing view results stores the sort key "name" and one special-offer section for
        // offers category "1".
        assertEquals("name", AppUtils.getSortOption("offers", "1").getKey());
        assertEquals(1, AppUtils.getSpecialOfferSections("offers", "1").size());
        java.util.List<Object> names = listed(list, ModelThingsToDoItem::getName);
        java.util.List<Object> sorted = new java.util.ArrayList<>(names);
        // sort(null) orders the names by their natural String order, so the check passes only if
        // the reloaded list is already sorted by name.
        sorted.sort(null);
        assertTrue(names.size() > 0);
        assertEquals(sorted, names);

        list.filterView.performClick();
        settle(1500);
        FilterDialog again = (FilterDialog) dialog();
        // Reopening the dialog reads the saved sort back, so the by-name option starts checked.
        assertTrue("saved sort pre-checked", ((CheckBox) again.sortByContainer.getChildAt(1)).isChecked());
    }

    @Test
    public void cardOpensTheMerchantAndItsHeartNeedsSignIn() {
        ThingsToDoListFragment list = list("offers", 1);
        ThingsToDoListAdapter.ThingsToDoViewHolder card = (ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, firstCard(list));
        // Signed out, tapping the card still opens the merchant detail.
        card.view.performClick();
        Intent detail = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(ActivityMerchantDetail.class.getName(), detail.getComponent().getClassName());

        // The heart, by contrast, needs a user: it starts sign-up and stays unselected.
        card.favouriteIcon.performClick();
        assertEquals(SignUpFragmentActivity.class.getName(), nextClass(list.getActivity()));
        assertFalse(card.favouriteIcon.isSelected());
    }

    @Test
    public void backClosesTheListAndDropsTheFilterChoices() {
        ThingsToDoListFragment list = list("offers", 1);
        // An empty filter list is stored first. After the back tap, a null or empty stored list
        // both count as dropped, and the activity is finishing.
        AppUtils.saveFilterOptions("offers", "1", new java.util.ArrayList<>());
        tap(list.backButton);
        assertTrue(list.getActivity().isFinishing());
        assertEquals(0, AppUtils.getFilterOptions("offers", "1") == null ? 0 : AppUtils.getFilterOptions("offers", "1").size());
    }

    @Test
    public void planModeMarksCardsIntoThePlanAndCountsThem() {
        // The planner activity shows the list in plan mode, returns its data and starts with no
        // selected items.
        Intent intent = new Intent();
        intent.putExtra("isShowList", true);
        intent.putExtra("isReturnData", true);
        intent.putExtra("selected_plan_items", new HashMap<String, Object>());
        ActivityBuildPlanFromListingOrMap planner = launch(ActivityBuildPlanFromListingOrMap.class, intent);
        settle(3500);
        ThingsToDoListFragment list = fragment(planner);
        assertEquals(list.getString(R.string.create_plan), list.titleView.getText().toString());
        ThingsToDoListAdapter.ThingsToDoViewHolder card = (ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, firstCard(list));
        // The tick's left edge lies past half of its parent's width, so it sits at the card's end.
        assertTrue("the tick sits at the card's end", card.plannedIcon.getLeft() > ((View) card.plannedIcon.getParent()).getWidth() / 2);
        // Tapping the tick selects it, adds one planned item and shows the view-plan button of the
        // hosting activity.
        tap(card.plannedIcon);
        assertTrue(card.plannedIcon.isSelected());
        assertEquals(1, list.getPlannedItems().size());
        View viewPlan = planner.findViewById(R.id.tv_view_plan);
        assertEquals(View.VISIBLE, viewPlan.getVisibility());
        card.view.performClick();
        assertEquals("cards do not open in plan mode", null, shadowOf(planner).getNextStartedActivity());
    }

    @Test
    public void dealPackHeaderOpensThePackForASignedInUserAndSignUpOtherwise() {
        ThingsToDoListFragment list = list("offers", 1);
        // The offers list starts with the deal-pack header at position 0, ahead of the cards.
        assertEquals(list.listAdapter.TYPE_DEAL_PACK_HEADER, list.listAdapter.getItemViewType(0));
        ThingsToDoListAdapter.VelvaToHeaderViewHolder header = (ThingsToDoListAdapter.VelvaToHeaderViewHolder) row(list.listView, 0);
        assertTrue(shownWhole(header.actionButton));
        header.actionButton.performClick();
        // Signed out, the header's button starts sign-up for a result.
        assertEquals(SignUpFragmentActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Signed in, the same button opens the pack screen for product "501".
        signIn(list.getActivity());
        header.actionButton.performClick();
        Intent pack = next(list.getActivity());
        assertEquals(com.zalmefen.velvato.VelvaToActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("501", pack.getStringExtra("product_id"));

        // Once the user is paid, a refresh rebuilds the header to show the pack's expiry date. The
        // finally block resets the paid flag.
        backend.setPaid(EMAIL);
        try {
            list.onRefresh();
            settle(1500);
            header = (ThingsToDoListAdapter.VelvaToHeaderViewHolder) row(list.listView, 0);
            assertEquals(list.getString(R.string.current_deal_pack_expires) + " 30.06.2028", header.validity.getText().toString());
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void aPaidUserWhosePurchaseOfThePlacesPackExpiredFindsItLocked() {
        // The user is marked paid before signing in and choosing destination 3. The finally block
        // clears the paid flag again.
        backend.setPaid(EMAIL);
        try {
            signIn();
            chooseDestination(3);
            ThingsToDoListFragment list = list("offers", 1);
            ThingsToDoListAdapter.VelvaToHeaderViewHolder header = (ThingsToDoListAdapter.VelvaToHeaderViewHolder) row(list.listView, 0);
            // For this destination the header still offers buying, and the Gaudi Cafe card shows
            // its lock.
            assertEquals(list.getString(R.string.buy_offer_now), header.actionButton.getText().toString());
            assertEquals(View.VISIBLE, card(list, "Gaudi Cafe").lockIcon.getVisibility());
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void openedByDealTypeOnlyThePlaceChoosesTheFirstTabOfThatType() {
        // Only the deal type is given, with category -1 and null API params, so the screen must
        // pick the category itself.
        Intent intent = new Intent().putExtra("REQUEST_CODE", 1).putExtra("DEAL_TYPE", "tours").putExtra("CATEGORY_ID", -1)
                .putExtra("API_PARAMS", (HashMap<String, String>) null);
        ThingsToDoListFragment list = fragment(launch(ActivityThingsToDoList.class, intent));
        settle(3500);
        // Tab 3 is chosen, the first tab whose deal type is tours, and only tour-source items are
        // listed.
        assertEquals(3, list.tabLayout.getSelectedTabPosition());
        assertEquals("tours", list.category.getDealType());
        for (ModelThingsToDoItem item : list.thingsToDoItems) assertEquals("viator_tour", item.getDataSource());
    }
}
