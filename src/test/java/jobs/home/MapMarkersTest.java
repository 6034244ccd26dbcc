/*
 * Drives the two planner maps end to end. The first test plans two list cards and follows "View
 * plan" to the plan screen. There it checks the pins, the line between them, and which marker
 * becomes selected on a tap. The second test opens the wish-list planner with nothing saved and
 * checks that it stays open with an empty map. Both rely on the destination chosen before each
 * test and on the inherited launch and settle helpers.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zalmefen.planner.ActivityBuildPlanFromListingOrMap;
import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;

import java.util.HashMap;

import app.adapters.ThingsToDoListAdapter;
import app.thingstodo.ThingsToDoListFragment;

/** The planner maps' pins: numbered pins and the line through them, the highlighted pin, an empty list. */
public class MapMarkersTest extends HomeTestCase {
    @Test
    public void plannedItemsShowAsNumberedPinsOnALineAndATappedPinIsHighlighted() {
        // The empty selected_plan_items map starts the planner with nothing planned, so the two
        // taps below leave exactly two planned items.
        Intent intent = new Intent().putExtra("isShowList", true).putExtra("isReturnData", false)
                .putExtra("selected_plan_items", new HashMap<String, Object>());
        ActivityBuildPlanFromListingOrMap planner = launch(ActivityBuildPlanFromListingOrMap.class, intent);
        settle(3500);
        ThingsToDoListFragment list = CategoryListTest.fragment(planner);
        // Plans the first card and the card right after it, each through its own planned icon.
        int first = CategoryListTest.firstCard(list);
        ((ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, first)).plannedIcon.performClick();
        ((ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, first + 1)).plannedIcon.performClick();
        planner.findViewById(R.id.tv_view_plan).performClick();

        ActivityViewSavePlan plan = (ActivityViewSavePlan) follow(planner);
        settle(2500);
        GoogleMap map = plan.mapController.map;
        assertNotNull(map);
        // Two planned stops give two numbered pins, plus one more pin highlighting the first stop,
        // so the map holds three markers in all, joined by a single polyline.
        assertEquals("two numbered pins and the highlighted first", 3, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());
        Marker second = null;
        // Picks the pin tagged 1, the second stop; untagged pins such as the highlight never
        // match.
        for (Marker m : map.getMarkers()) if (Integer.valueOf(1).equals(m.getTag())) second = m;
        map.clickMarker(second);
        // A click on a pin must move selectedMarker onto it; latitudes are compared within 1e-6
        // degrees.
        assertEquals(second.getPosition().latitude, plan.mapController.selectedMarker.getPosition().latitude, 1e-6);
    }

    @Test
    public void wishListPlannerMapWithNothingSavedStaysOpen() {
        // Signs in on a main screen first, so the wish-list planner opens for a signed-in user
        // with no saved items.
        signIn(launch(MainContainerActivity.class, null));
        ActivitySelectDayPlanFromWishList wishList = launch(ActivitySelectDayPlanFromWishList.class, new Intent());
        settle(2500);
        assertFalse(wishList.isFinishing());
        assertEquals(0, wishList.mapHelper.map.getMarkers().size());
    }
}
