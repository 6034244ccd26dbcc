/*
 * Covers the guide's place screens by launching each activity straight from an Intent carrying the
 * extras it reads, after storing destination 1. Place lists and info rows are read as texts from
 * child views. The detail screen's info rows sit in moreInfoContainer in the order address, phone,
 * website, opening hours; a row whose field is empty is left out, which shifts the indexes of the
 * rows after it. Taps are verified through Robolectric's record of the next started activity, and
 * errors through the message in the latest dialog. Tests that edit a place in the backend data
 * restore it in a finally block.
 */
package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmefen.guides.GuidesDetailActivity;
import com.zalmefen.guides.GuidesPoiDetailActivity;
import com.zalmefen.guides.GuidesSubSectionPoiActivity;
import com.zalmefen.models.Gettingaround;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import support.AppTestCase;

/** The guide's places: a section's list of places, a place's detail and the getting-around detail. */
public class GuidePlacesTest extends AppTestCase {

    /** Started from an intent with the extras the screen reads, as nothing in the app starts it. */
    private static GuidesSubSectionPoiActivity section(String sectionId, String title) {
        chooseDestination(1);
        Intent intent = new Intent();
        // itemId selects the section whose places are listed, and title is shown as given in the
        // title view.
        intent.putExtra("itemId", sectionId);
        intent.putExtra("title", title);
        GuidesSubSectionPoiActivity activity = launch(GuidesSubSectionPoiActivity.class, intent);
        settle(1000);
        return activity;
    }

    private static GuidesPoiDetailActivity place(String itemId) {
        chooseDestination(1);
        Intent intent = new Intent();
        intent.putExtra("itemId", itemId);
        GuidesPoiDetailActivity activity = launch(GuidesPoiDetailActivity.class, intent);
        settle(1000);
        return activity;
    }

    private static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        // The cast lets the same helper read both the RecyclerView of places and the LinearLayout
        // of info rows.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = group.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    private static String shownError() {
        // This reads only the most recent dialog Robolectric recorded, so a test checking two
        // errors must call it right after each screen opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.textview_error_message)).getText().toString();
    }

    private static JsonObject dubaiPlace(int id) {
        // Searches the DXB pois array by numeric id and returns the live object, so edits to it
        // reach a screen launched afterwards; an unknown id fails the test.
        for (JsonElement poi : backend.data().getAsJsonObject("guides").getAsJsonObject("DXB").getAsJsonArray("pois")) {
            if (poi.getAsJsonObject().get("id").getAsInt() == id) return poi.getAsJsonObject();
        }
        throw new AssertionError();
    }

    @Test
    public void aSectionListsItsPlacesFromTheBackend() {
        GuidesSubSectionPoiActivity activity = section("1", "Getting around");

        assertEquals("Getting around", activity.titleView.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Section 1 lists three places, in the order of the stub data.
        assertEquals(List.of("Central Station", "Airport Express", "Taxi Rank Main Square"), texts(activity.recyclerView, R.id.tv_title));
    }

    @Test
    public void tappingAPlaceOpensItsDetailWithItsInfoRows() {
        GuidesSubSectionPoiActivity list = section("1", "Getting around");
        RecyclerView places = list.recyclerView;
        // The second row is place 1002, and its id is passed on as a String extra.
        places.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GuidesPoiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("itemId"));

        // The recorded intent is launched by hand, because Robolectric only records a start and
        // does not open the screen.
        GuidesPoiDetailActivity detail = launch(GuidesPoiDetailActivity.class, next);
        settle(1000);

        assertEquals("Airport Express", detail.titleView.getText().toString());
        assertEquals("Airport Express in Dubai.", detail.descriptionView.getText().toString());
        // A .png image goes to the icon and leaves the banner hidden; the test on a non-png image
        // checks the reverse.
        assertEquals(View.VISIBLE, detail.bookIcon.getVisibility());
        assertEquals(View.GONE, detail.bookImage.getVisibility());
        assertEquals(View.VISIBLE, detail.moreInfoTitle.getVisibility());
        assertEquals(List.of(detail.getString(R.string.address), detail.getString(R.string.phone),
                detail.getString(R.string.website), detail.getString(R.string.opening_hour)), texts(detail.moreInfoContainer, R.id.tv_title));
        assertEquals(List.of("Airport Express, Dubai", "+000 555 1002", backend.baseUrl() + "/web/guide/1002", "09:00 - 18:00"),
                texts(detail.moreInfoContainer, R.id.tv_value));
    }

    @Test
    public void thePhoneRowDialsAndTheWebsiteRowOpensTheBrowser() {
        GuidesPoiDetailActivity detail = place("1001");
        LinearLayout rows = detail.moreInfoContainer;

        // Index 1 is the phone row and index 2 the website row, because place 1001 has every field
        // filled.
        rows.getChildAt(1).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+000 555 1001", call.getData().toString());

        rows.getChildAt(2).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(backend.baseUrl() + "/web/guide/1001", browse.getData().toString());

        // getNextStartedActivity has already consumed the earlier intents, so a null here shows
        // that the address and opening-hours rows start nothing.
        rows.getChildAt(0).performClick();
        rows.getChildAt(3).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aWebsiteWithoutSchemeOpensOverHttpAndEmptyFieldsGetNoRow() {
        JsonObject poi = dubaiPlace(1003);
        String website = poi.get("website").getAsString();
        poi.addProperty("website", "guide.stub.invalid/1003");
        poi.addProperty("phone", "");
        try {
            GuidesPoiDetailActivity detail = place("1003");
            assertEquals(List.of(detail.getString(R.string.address), detail.getString(R.string.website),
                    detail.getString(R.string.opening_hour)), texts(detail.moreInfoContainer, R.id.tv_title));

            detail.moreInfoContainer.getChildAt(1).performClick();
            assertEquals("http://guide.stub.invalid/1003", shadowOf(detail).getNextStartedActivity().getData().toString());
        } finally {
            poi.addProperty("website", website);
            // The phone is restored to a fixed value rather than a saved one, so this literal must
            // match the stub data for place 1003.
            poi.addProperty("phone", "+000 555 1003");
        }
    }

    @Test
    public void aPlaceImageOtherThanPngGoesToTheBanner() {
        JsonObject poi = dubaiPlace(1004);
        String image = poi.get("image").getAsString();
        // Only the extension changes: an image not ending in .png is shown in the banner instead
        // of the icon.
        poi.addProperty("image", image.replace(".png", ".jpg"));
        try {
            GuidesPoiDetailActivity detail = place("1004");
            assertEquals(View.GONE, detail.bookIcon.getVisibility());
            assertEquals(View.VISIBLE, detail.bookImage.getVisibility());
            assertNotNull(detail.bookImage.getDrawable());
        } finally {
            poi.addProperty("image", image);
        }
    }

    @Test
    public void aSectionWithoutPlacesOrAMissingPlaceShowsTheServerMessage() {
        // Section 9 has no places and place 9999 does not exist. In both cases the server's
        // message appears in the error dialog, and the failed detail adds no info rows.
        section("9", "Nothing");
        assertEquals("This section has no places.", shownError());

        GuidesPoiDetailActivity detail = place("9999");
        assertEquals("This place is no longer in the guide.", shownError());
        assertEquals(0, detail.moreInfoContainer.getChildCount());
    }

    @Test
    public void gettingAroundDetailShowsTheEntryItIsGiven() {
        // The entry travels as a serialised extra, and its image URL points at the stub backend,
        // so the icon is expected to get a drawable.
        Gettingaround entry = new Gettingaround();
        entry.setTitle("Metro");
        entry.setDescription("Buy a rechargeable card at any station.");
        entry.setImages(List.of(backend.baseUrl() + "/img/guide_DXB_metro.png?w=120&h=80"));
        Intent intent = new Intent();
        intent.putExtra("gettingAround", entry);
        GuidesDetailActivity detail = launch(GuidesDetailActivity.class, intent);
        settle(1000);

        assertEquals("Metro", detail.titleLabel.getText().toString());
        assertEquals("Buy a rechargeable card at any station.", detail.descriptionView.getText().toString());
        assertNotNull(detail.bookIcon.getDrawable());
    }

    @Test
    public void backClosesEachGuideScreen() {
        // GuidesDetailActivity is launched with no extra here, so its back button must work even
        // without an entry.
        Activity[] screens = {section("1", "Getting around"), place("1001"), launch(GuidesDetailActivity.class, null)};
        for (Activity screen : screens) {
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
