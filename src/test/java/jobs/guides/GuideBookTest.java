/*
 * Drives the guides tab of the main screen against the stub backend's JSON. Each test stores a
 * destination, launches the main activity, taps the guides radio button and inspects the
 * GuideBookFragment's view. The helpers read texts from RecyclerView rows by child index, so they
 * only see rows that are currently laid out. Some tests edit the backend's DXB guide data in place
 * before opening the tab and put the original values back in a finally block so later tests see
 * them. Those edits must come before guidesTab, since the screen loads its guide during that call.
 */
package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.guidebook.GuideBookFragment;
import support.AppTestCase;

public class GuideBookTest extends AppTestCase {

    /** The main screen with the destination stored, then its guides tab tapped. */
    private static View guidesTab(int destinationId) {
        // The destination is stored before launch so the main screen starts with it. Here
        // destination 1 has a guide and destination 5 has none.
        chooseDestination(destinationId);
        MainContainerActivity main = launch(MainContainerActivity.class, null);
        settle(1500);
        main.findViewById(R.id.rb_guides).performClick();
        settle(1500);
        // The fragment is looked up with its class name as tag, so a null here means the tab never
        // added it under that tag.
        GuideBookFragment guides = (GuideBookFragment) main.getSupportFragmentManager()
                .findFragmentByTag(GuideBookFragment.class.getName());
        assertTrue(guides.isVisible());
        return guides.requireView();
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Only attached children are visited, and rows without a view of the given id are skipped
        // rather than added as null, so the result can be shorter than the child count.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // contentEquals compares the characters of the CharSequence directly, so styled text
            // still matches.
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        // The failure message lists every text found under the id, which shows which rows were
        // actually present.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    private static JsonArray dubaiSections() {
        // This returns the live array inside backend.data(), so changes made through it are seen
        // by a screen opened afterwards until they are undone.
        return backend.data().getAsJsonObject("guides").getAsJsonObject("DXB").getAsJsonArray("guidebook");
    }

    @Test
    public void theGuidesTabLoadsTheGuideBookOfTheDestination() {
        View view = guidesTab(1);
        RecyclerView book = view.findViewById(R.id.rvGuideBook);

        assertEquals(View.GONE, view.findViewById(R.id.progressbar_Guides_loading).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.includer_no_guide_data).getVisibility());
        assertEquals(List.of("Welcome to Dubai"), texts(book, R.id.guide_header_footer));
        assertEquals(List.of("Everything you need for your first days in Dubai."), texts(book, R.id.guide_header_title));
        assertEquals(3, book.getAdapter().getItemCount());
        assertEquals("Getting around", texts(book, R.id.guide_section_title).get(0));
        // Each section row holds its own nested RecyclerView with id rv for its sub-sections. In
        // the transport section the Metro and Taxis names appear in the guide_child_price views.
        RecyclerView transport = rowWith(book, R.id.guide_section_title, "Getting around").findViewById(R.id.rv);
        assertEquals(List.of("Metro", "Taxis"), texts(transport, R.id.guide_child_price));
        assertEquals("Buy a rechargeable card at any station.", texts(transport, R.id.guide_child_title).get(0));
        // With the short stock description the Read More toggle stays gone; the next test
        // lengthens the text to make it appear.
        assertEquals(View.GONE, transport.getChildAt(0).findViewById(R.id.guide_child_subtitle).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fabMenue).getVisibility());
        assertTrue("the header image is loaded", ((ImageView) book.getChildAt(0).findViewById(R.id.guide_header_image)).getDrawable() != null);
        assertEquals(View.VISIBLE, transport.getChildAt(0).findViewById(R.id.guide_child_icon).getVisibility());
        assertTrue("status bar padding", view.findViewById(R.id.rl_parent).getPaddingTop() > 0);
    }

    @Test
    public void readMoreOpensALongSubSectionAndReadLessClosesItAndAMissingImageIsHidden() {
        // Section index 1 is Getting around and its first sub-section is Metro. Its description
        // and image are saved first so the finally block can restore them.
        JsonObject metro = dubaiSections().get(1).getAsJsonObject().getAsJsonArray("sub_sections").get(0).getAsJsonObject();
        String shortText = metro.get("description").getAsString(), image = metro.get("image").getAsString();
        // Thirty repeats of the twelve-character sentence give 360 characters, which must overflow
        // the three-line limit so Read More shows. The empty image string must hide the icon.
        metro.addProperty("description", "Buy a card. ".repeat(30));
        metro.addProperty("image", "");
        try {
            View view = guidesTab(1);
            RecyclerView book = view.findViewById(R.id.rvGuideBook);
            View row = ((RecyclerView) rowWith(book, R.id.guide_section_title, "Getting around").findViewById(R.id.rv)).getChildAt(0);
            TextView readMore = row.findViewById(R.id.guide_child_subtitle);
            TextView description = row.findViewById(R.id.guide_child_title);
            assertEquals(View.VISIBLE, readMore.getVisibility());
            assertEquals("Read More", readMore.getText().toString());
            assertEquals(3, description.getMaxLines());
            assertEquals(View.GONE, row.findViewById(R.id.guide_child_icon).getVisibility());

            // Each tap switches both the label and the line limit, between 3 and
            // Integer.MAX_VALUE.
            readMore.performClick();
            assertEquals("Read Less", readMore.getText().toString());
            assertEquals(Integer.MAX_VALUE, description.getMaxLines());

            readMore.performClick();
            assertEquals("Read More", readMore.getText().toString());
            assertEquals(3, description.getMaxLines());
        } finally {
            metro.addProperty("description", shortText);
            metro.addProperty("image", image);
        }
    }

    @Test
    public void theMenuOpensFromItsButtonAndAnEntryScrollsToItsSection() {
        JsonArray sights = dubaiSections().get(2).getAsJsonObject().getAsJsonArray("sub_sections");
        // Twelve deep copies of the first Sights sub-section make that section long enough that
        // scrolling to it leaves it as the first visible item, at position 2. Because they are
        // deep copies, no element is shared with the original.
        for (int i = 0; i < 12; i++) sights.add(sights.get(0).deepCopy());
        // The finally block trims the array back to its first element.
        try {
            View view = guidesTab(1);
            View fab = view.findViewById(R.id.fabMenue);
            View menu = view.findViewById(R.id.rl_guide_book);
            assertEquals(View.GONE, menu.getVisibility());

            fab.performClick();
            settle(500);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertTrue(fab.getVisibility() != View.VISIBLE);
            RecyclerView entries = view.findViewById(R.id.rvMenueGuideBook);
            assertEquals(List.of("Getting around", "Sights", "Plan your day"), texts(entries, R.id.guide_menu_title));
            // The divider shows under the first entry and is gone under the last one, at index 2.
            assertEquals(View.VISIBLE, entries.getChildAt(0).findViewById(R.id.view_divider).getVisibility());
            assertEquals(View.GONE, entries.getChildAt(2).findViewById(R.id.view_divider).getVisibility());

            rowWith(entries, R.id.guide_menu_title, "Sights").performClick();
            settle(1500);
            assertEquals(View.GONE, menu.getVisibility());
            assertEquals(View.VISIBLE, fab.getVisibility());
            RecyclerView book = view.findViewById(R.id.rvGuideBook);
            assertEquals(2, ((LinearLayoutManager) book.getLayoutManager()).findFirstVisibleItemPosition());
        } finally {
            while (sights.size() > 1) sights.remove(1);
        }
    }

    @Test
    public void theMenuOverlayClosesOnATapAndThePlannerEntryOpensThePlannerTab() {
        View view = guidesTab(1);
        View menu = view.findViewById(R.id.rl_guide_book);
        view.findViewById(R.id.fabMenue).performClick();
        settle(500);
        // Tapping the overlay itself, not one of its entries, must close the menu and bring the
        // button back.
        menu.performClick();
        settle(500);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fabMenue).getVisibility());

        view.findViewById(R.id.fabMenue).performClick();
        settle(500);
        rowWith(view.findViewById(R.id.rvMenueGuideBook), R.id.guide_menu_title, "Plan your day").performClick();
        settle(1000);
        // The planner radio button belongs to the activity's layout, so it is found through the
        // root view rather than the fragment's view.
        assertTrue(((RadioButton) view.getRootView().findViewById(R.id.rb_planner)).isChecked());
    }

    @Test
    public void aDestinationWithoutAGuideShowsTheEmptyState() {
        // Destination 5 has no guide in the stub data, so the empty-state include shows, the menu
        // button stays hidden and loading has ended.
        View view = guidesTab(5);

        assertEquals(View.VISIBLE, view.findViewById(R.id.includer_no_guide_data).getVisibility());
        assertTrue(view.findViewById(R.id.fabMenue).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.progressbar_Guides_loading).getVisibility());
    }
}
