/*
 * Checks the home tab: loaded sections, category tabs above the bottom bar, the destination title,
 * weather and banner, header search, category tabs and "view all" links, and a search field that
 * opens when the header scrolls away. Each test gets a fresh main activity and its home fragment
 * from HomeTestCase. Tests read the fragment's views and started intents, and one adds a category
 * to the served tours section, taking it out again in a finally block.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;


import com.google.gson.JsonObject;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.search.ActivitySearch;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import org.junit.Test;

import app.adapters.HomeAdapter;
import app.destination.GoDestinationPrefs;
import app.dialogs.WebViewDialog;
import app.home.HomeFragment;

/** The home tab: data, weather, title, header search, category tabs, "view all", banner. */
public class HomeTabTest extends HomeTestCase {
    @Test
    public void homeLoadsSectionsCategoryTabsWeatherAndBanner() {
        HomeFragment home = home(main());
        assertEquals(View.GONE, home.loadingView.getVisibility());
        // The first two items are always the header and the download container. position throws if
        // any of the three sections is missing.
        assertEquals("header", ((com.zalmefen.models.ModelIdentifierInfo) home.items.get(0)).getIdentifier());
        assertEquals("download_views_container", ((com.zalmefen.models.ModelIdentifierInfo) home.items.get(1)).getIdentifier());
        HomeRowsTest.position(home, "top_deals");
        HomeRowsTest.position(home, "tours");
        HomeRowsTest.position(home, "itineraries");
        assertEquals(5, home.tabLayout.getTabCount());
        // The tab bar's bottom edge, its window y plus its height, must not pass the top of the
        // bottom bar, and its height must be positive.
        int[] tabs = new int[2], bar = new int[2];
        home.tabLayout.getLocationInWindow(tabs);
        home.getActivity().findViewById(R.id.rg_bottom_tabs).getLocationInWindow(bar);
        assertTrue("category tabs above the bottom bar", home.tabLayout.getHeight() > 0 && tabs[1] + home.tabLayout.getHeight() <= bar[1]);
        assertEquals("Dubai", home.titleText.getText().toString());
        assertEquals("27°C", home.temperatureText.getText().toString());
        assertEquals("Discover more with the deals pack", home.bannerTitle.getText().toString());
        assertEquals(View.VISIBLE, home.viewMoreBanner.getVisibility());
    }

    @Test
    public void destinationTitleOpensThePickerUnlessTheDestinationHasOneLocation() {
        MainContainerActivity main = main();
        home(main).titleText.performClick();
        assertEquals(DestinationSelectionFragmentActivity.class.getName(), nextClass(main));

        // With the single-location flag set, a fresh main activity disables the title, so it no
        // longer opens the picker.
        GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", false);
        MainContainerActivity single = main();
        assertFalse(home(single).titleText.isEnabled());
        assertFalse(home(single).titleText.isClickable());
    }

    @Test
    public void headerSearchExpandsAndOpensTheSearchScreenWithTheText() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        // Expanding the search shows cancel and hides the title. The search icon stays hidden
        // until some text is typed.
        home.expandSearchIcon.performClick();
        settle(500);
        assertEquals(View.VISIBLE, home.cancelSearchText.getVisibility());
        assertEquals(View.GONE, home.titleText.getVisibility());
        assertEquals(View.GONE, home.searchIcon.getVisibility());
        home.searchEditText.setText("Mall");
        assertEquals(View.VISIBLE, home.searchIcon.getVisibility());
        // The icon starts the search screen with the text and the home_screen analytics name, then
        // clears the field.
        home.searchIcon.performClick();
        Intent search = next(main);
        assertEquals(ActivitySearch.class.getName(), search.getComponent().getClassName());
        assertEquals("Mall", search.getStringExtra("key"));
        assertEquals("home_screen", search.getStringExtra("analyticScreenName"));
        assertEquals("", home.searchEditText.getText().toString());

        home.searchEditText.setText("Souk");
        // The keyboard's search action starts the search screen with the typed text, the same as
        // the icon.
        home.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Souk", next(main).getStringExtra("key"));

        // Cancel brings the title back and leaves search mode.
        home.cancelSearchText.performClick();
        settle(500);
        assertEquals(View.VISIBLE, home.titleText.getVisibility());
        assertFalse(home.searchActive);
    }

    @Test
    public void categoryTabOpensItsCategoryList() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        // Tab 3 must be fully on screen before it is clicked.
        assertTrue(shownWhole(home.tabLayout.getTabAt(3).view));
        home.tabLayout.getTabAt(3).view.performClick();
        settle(200);
        // The tab opens the tours list for category 4, whose API params repeat the id as "4".
        Intent list = next(main);
        assertEquals(ActivityThingsToDoList.class.getName(), list.getComponent().getClassName());
        assertEquals("tours", list.getStringExtra("DEAL_TYPE"));
        assertEquals(4, list.getIntExtra("CATEGORY_ID", -1));
        assertEquals("4", ((java.util.HashMap<?, ?>) list.getSerializableExtra("API_PARAMS")).get("category_id"));
    }

    @Test
    public void viewAllOnDayPlansSwitchesToThePlannerAndOnToursOpensTheList() {
        // The section's category (what "view all" opens) is served with the tours section.
        JsonObject tours = null;
        // Finds the tours section in the served JSON.
        for (com.google.gson.JsonElement e : backend.data().getAsJsonArray("home_sections")) {
            if (e.getAsJsonObject().get("identifier").getAsString().equals("tours")) tours = e.getAsJsonObject();
        }
        // The fourth served category, id 4 as the intent check expects, is attached as a deep copy
        // so that removing it later leaves the categories array unchanged.
        tours.add("category", backend.data().getAsJsonArray("categories").get(3).deepCopy());
        try {
            MainContainerActivity main = main();
            HomeFragment home = home(main);
            HomeAdapter.SectionViewHolder plans = (HomeAdapter.SectionViewHolder) row(home.recyclerView, HomeRowsTest.position(home, "itineraries"));
            // View-all on the day plans switches the bottom bar to the planner tab.
            plans.viewAllView.performClick();
            settle(2000);
            assertTrue(((RadioButton) main.findViewById(R.id.rb_planner)).isChecked());

            // A fresh main activity is used because the first one has switched to the planner.
            main = main();
            home = home(main);
            HomeAdapter.SectionViewHolder section = (HomeAdapter.SectionViewHolder) row(home.recyclerView, HomeRowsTest.position(home, "tours"));
            // View-all on tours opens the list for the category that was attached to the section.
            section.viewAllView.performClick();
            Intent list = next(main);
            assertEquals(ActivityThingsToDoList.class.getName(), list.getComponent().getClassName());
            assertEquals("tours", list.getStringExtra("DEAL_TYPE"));
            assertEquals(4, list.getIntExtra("CATEGORY_ID", -1));
        } finally {
            tours.remove("category");
        }
    }

    @Test
    public void bannerViewMoreShowsTheAdvertLinkInTheWebDialog() {
        MainContainerActivity main = main();
        // The banner's view-more opens its advert link in the web dialog.
        home(main).viewMoreBanner.performClick();
        settle(500);
        assertTrue(dialog() instanceof WebViewDialog);
    }

    @Test
    public void scrollingTheHeaderAwayOpensTheSearchFieldAndScrollingBackClosesIt() {
        HomeFragment home = home(main());
        // Scrolling 50 px past the header's measured height takes it out of view, which turns
        // search mode on and hides the title.
        home.recyclerView.scrollBy(0, home.headerContainer.getMeasuredHeight() + 50);
        settle(500);
        assertTrue(home.searchActive);
        assertEquals(View.GONE, home.titleText.getVisibility());

        // Scrolling back by far more than was scrolled returns the list to its top, which ends
        // search mode.
        home.recyclerView.scrollBy(0, -5000);
        settle(500);
        assertFalse(home.searchActive);
        assertEquals(View.VISIBLE, home.titleText.getVisibility());
    }
}
