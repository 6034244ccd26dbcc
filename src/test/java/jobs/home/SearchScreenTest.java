/*
 * Tests the search screen by launching it with intent extras and reading its fields after the
 * first load. A search from home checks the results, the secure window flag, the header text and
 * the category chips. It also checks that a merchant whose offers all include alcohol is left out
 * of the results and the chip counts. Tapping a chip narrows the search, and scrolling pages
 * through results until none are left. A planning search in day-plan mode plans a card and returns
 * the plan through "Done". Backend data edited by a test is restored in finally blocks.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.search.ActivitySearch;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The search screen: plain search with category chips and paging, typed search in a category, plan "Done". */
public class SearchScreenTest extends HomeTestCase {
    /**
     * Launches the search and waits 1500 ms so the first page of results has arrived before any
     * assertion.
     */
    private static ActivitySearch search(Intent intent) {
        ActivitySearch search = launch(ActivitySearch.class, intent);
        settle(1500);
        return search;
    }

    /**
     * The key extra is the search text; the screen name marks the search as started from home.
     */
    private static Intent fromHome(String key) {
        return new Intent().putExtra("key", key).putExtra("analyticScreenName", "home_screen");
    }

    @Test
    public void homeSearchShowsTheResultsAndTheirCategoriesOnASecureScreen() {
        ActivitySearch search = search(fromHome("Dubai"));
        // FLAG_SECURE is one bit of the window flags, so it is tested with a mask rather than
        // equality.
        assertTrue((search.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(search.outlets.size() > 0);
        assertEquals(View.GONE, search.noResultView.getVisibility());
        assertEquals("Search results for \"Dubai\"", search.resultsTextView.getText().toString());
        assertTrue(search.categoriesLayout.getChildCount() > 1);
        // The first chip is checked by default after a plain search.
        assertTrue(((RadioButton) search.categoriesLayout.getChildAt(0)).isChecked());
    }

    @Test
    public void aMerchantWhoseOffersAllIncludeAlcoholIsNeitherFoundNorCountedWhileTheSwitchIsOff() {
        // Edits the backend's data in place: the first offer of the second merchant, so that
        // merchant's offers all include alcohol.
        com.google.gson.JsonObject offer = backend.data().getAsJsonArray("merchants").get(1).getAsJsonObject().getAsJsonArray("offers").get(0).getAsJsonObject();
        offer.addProperty("includes_alcohol", true);
        try {
            ActivitySearch search = search(fromHome("Dubai"));
            for (Object o : search.outlets) {
                if (o instanceof ModelOutletItem) assertNotEquals("Trattoria Sole", ((ModelOutletItem) o).getName());
            }
            // With that merchant dropped, the first chip counts four dining results.
            assertEquals("Dining (4)", ((RadioButton) search.categoriesLayout.getChildAt(0)).getText().toString());
        } finally {
            // Removes the property again so later tests see the unchanged data.
            offer.remove("includes_alcohol");
        }
    }

    @Test
    public void tappingACategoryChipSearchesAgainWithinIt() {
        ActivitySearch search = search(fromHome("Dubai"));
        RadioButton chip = (RadioButton) search.categoriesLayout.getChildAt(1);
        ModelCategoryItem category = (ModelCategoryItem) chip.getTag();
        // The chip must be fully on screen before it is tapped.
        assertTrue(shownWhole(chip));
        chip.setPressed(true);
        chip.performClick();
        settle(1500);
        assertTrue(chip.isChecked());
        assertTrue(!((RadioButton) search.categoriesLayout.getChildAt(0)).isChecked());
        // After the tap the screen's filters equal the category's own API parameters, and every
        // outlet returned belongs to that category.
        assertEquals(category.getApiParams(), search.filters);
        assertTrue(search.outlets.size() > 0);
        for (Object o : search.outlets) {
            if (o instanceof ModelOutletItem)
                assertEquals(category.getCategoryId(), ((ModelOutletItem) o).getCategoryId());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp-mdpi")
    public void scrollingToTheEndLoadsTheNextPage() {
        // With page_size 2 the first load holds exactly two results and each scroll adds at most
        // two.
        backend.data().addProperty("page_size", 2);
        try {
            ActivitySearch search = search(fromHome("Dubai"));
            assertEquals(2, search.outlets.size());
            search.recyclerView.scrollBy(0, 2000);
            settle(1500);
            assertTrue(search.outlets.size() > 2);
            // The empty page after the last one keeps the category bar and the results header.
            for (int page = 0; page < 10 && search.hasMoreResults; page++) {
                search.recyclerView.scrollBy(0, 2000);
                settle(1500);
            }
            assertFalse(search.hasMoreResults);
            assertEquals(View.VISIBLE, search.categoriesLayout.getVisibility());
            assertEquals(View.VISIBLE, search.resultsTextView.getVisibility());
        } finally {
            // Puts the page size back to 10 for the other tests.
            backend.data().addProperty("page_size", 10);
        }
    }

    @Test
    public void searchFromAPlanningListFindsDealsInTheCategoryAndDoneReturnsThePlan() {
        HashMap<String, Object> planned = new HashMap<>();
        // An offers search in category 1 in day-plan mode, with an empty planned map, so one
        // planned card leaves exactly one entry.
        Intent intent = new Intent().putExtra("key", "Fanar").putExtra("analyticScreenName", "to_do")
                .putExtra("searchType", "offers").putExtra("categoryID", 1).putExtra("dayPlanMode", true)
                .putExtra("plannedHashMap", planned);
        ActivitySearch search = search(intent);
        assertEquals(1, search.outlets.size());
        assertEquals("Al Fanar Restaurant", ((ModelThingsToDoItem) search.outlets.get(0)).getName());
        app.adapters.ThingsToDoListAdapter.ThingsToDoViewHolder card =
                (app.adapters.ThingsToDoListAdapter.ThingsToDoViewHolder) row(search.recyclerView, 0);
        // Plans the single result through its card's planned icon.
        card.plannedIcon.performClick();
        View done = search.findViewById(com.zalmefen.skywards.R.id.tv_done);
        // The Done button's left edge must lie right of the back arrow's right edge.
        assertTrue("Done lies clear of the back arrow", done.getLeft() > search.findViewById(com.zalmefen.skywards.R.id.iv_back).getRight());
        tap(done);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The plan comes back in the result intent as the same extra, keyed by item code, here
        // EGO-101.
        HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(search).getResultIntent().getSerializableExtra("plannedHashMap");
        assertEquals(1, back.size());
        assertTrue(back.containsKey("EGO-101"));
    }
}
