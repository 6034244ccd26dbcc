/*
 * Checks the home screen's rows: what tiles open, the other-places count and the filter it saves,
 * the VIP-key row, a VIP key left pending by a link, the login broadcast, and a forbidden answer.
 * position() finds a section's adapter position by identifier, and tile() binds that section's row
 * and then the first tile in its horizontal list. Both are also used by the other home tests.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelIdentifierInfo;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.adapters.HomeAdapter;
import app.adapters.HomeSectionAdapter;
import app.dialogs.BuyPageDialog;
import app.dialogs.WebViewDialog;
import app.home.HomeFragment;
import app.util.AppUtils;

/** The home rows: tiles, the other places, the VIP-key row, the pending link VIP key, the broadcasts home reacts to. */
public class HomeRowsTest extends HomeTestCase {
    static int position(HomeFragment home, String identifier) {
        for (int i = 0; i < home.items.size(); i++) {
            // Items that are not ModelIdentifierInfo are skipped and the first identifier match is
            // returned. A missing section fails the test with an AssertionError.
            if (home.items.get(i) instanceof ModelIdentifierInfo
                    && identifier.equals(((ModelIdentifierInfo) home.items.get(i)).getIdentifier())) return i;
        }
        throw new AssertionError("no section " + identifier);
    }

    /** The first tile of a home section, bound in its horizontal strip. */
    static RecyclerView.ViewHolder tile(HomeFragment home, String identifier) {
        // Binding the section row first is what creates its inner extrasList, from which the first
        // tile is then bound.
        HomeAdapter.SectionViewHolder section = (HomeAdapter.SectionViewHolder) row(home.recyclerView, position(home, identifier));
        return row(section.extrasList, 0);
    }

    @Test
    public void tilesOpenTheMerchantThePlanAndTheAdvertPage() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        // Tour and top-deal tiles react on their card_container and open the merchant detail.
        tile(home, "tours").itemView.findViewById(R.id.card_container).performClick();
        assertEquals(ActivityMerchantDetail.class.getName(), nextClass(main));

        tile(home, "top_deals").itemView.findViewById(R.id.card_container).performClick();
        assertEquals(ActivityMerchantDetail.class.getName(), nextClass(main));

        // The itinerary tile opens a deep link to the planner carrying plan id 301.
        tile(home, "itineraries").itemView.performClick();
        Intent plan = next(main);
        assertEquals(Intent.ACTION_VIEW, plan.getAction());
        assertEquals("zalmefen://planner?plan_id=301", plan.getDataString());

        // The advert is served as no deep link: its web link opens in the web dialog.
        tile(home, "advert").itemView.findViewById(R.id.card_container).performClick();
        assertTrue(dialog() instanceof WebViewDialog);
    }

    @Test
    public void anOtherPlaceTileShowsItsCountAndSavesItsFilterBeforeOpeningTheList() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        HomeAdapter.SectionViewHolder section = (HomeAdapter.SectionViewHolder) row(home.recyclerView, position(home, "other_places"));
        // The tile at index 1 of the other-places strip shows "(2)", the number of items its list
        // will show.
        HomeSectionAdapter.OtherPlaceViewHolder aquarium = (HomeSectionAdapter.OtherPlaceViewHolder) row(section.extrasList, 1);
        assertEquals("as many as its list shows", "(2)", aquarium.countText.getText().toString());
        aquarium.containerLayout.performClick();
        // The tap stores the up_to_3_hours filter for tours category "4" before the list starts,
        // and the list then shows exactly the two matching tours.
        assertEquals("up_to_3_hours", AppUtils.getFilterOptions("tours", "4").get(0).getKey());
        app.thingstodo.ThingsToDoListFragment list = CategoryListTest.fragment((ActivityThingsToDoList) follow(main));
        settle(3500);
        assertEquals(java.util.List.of("Old Dubai Walking Tour", "Dhow Cruise Dinner"), CategoryListTest.listed(list, com.zalmefen.models.ModelThingsToDoItem::getName));
    }

    @Test
    public void vipKeyRowAsksForAKeyAndShowsTheServersRefusal() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        HomeAdapter.VipKeyViewHolder row = (HomeAdapter.VipKeyViewHolder) row(home.recyclerView, position(home, "vip_key"));
        assertEquals("Activate", row.submitButton.getText().toString());
        // With no key entered, the submit shows the vip_key_required message.
        row.submitButton.performClick();
        assertEquals(main.getString(R.string.vip_key_required), dialogMessage());
        dialog().dismiss();

        // A key the backend refuses comes back as its message shown in the dialog, once the
        // request has settled.
        row.vipKeyInput.setText("NOT-A-KEY");
        row.submitButton.performClick();
        settle(1500);
        assertEquals("This VIP key is not valid.", dialogMessage());

        // The description opens the buy-page dialog.
        row.vipKeyDesc.performClick();
        assertTrue(dialog() instanceof BuyPageDialog);
    }

    @Test
    public void pendingLinkVipKeyIsValidatedOnHomeForASignedInUserAndDropped() {
        signIn(launch(MainContainerActivity.class, null));
        // A key stored under KEY_BRANCH_VIP_KEY is pending. A signed-in home validates it and
        // removes the stored value.
        AppUtils.putEgoString("KEY_BRANCH_VIP_KEY", "LINK-KEY");
        main();
        settle(1000);
        assertNull(AppUtils.getEgoPref("KEY_BRANCH_VIP_KEY", null));
    }

    @Test
    public void signedOutHomeLeavesThePendingKeyStored() {
        // Signed out, home leaves the pending key untouched.
        AppUtils.putEgoString("KEY_BRANCH_VIP_KEY", "LINK-KEY");
        main();
        assertEquals("LINK-KEY", AppUtils.getEgoPref("KEY_BRANCH_VIP_KEY", null));
    }

    @Test
    public void loginBroadcastReloadsTheHomeData() {
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        // Clearing the items and notifying the adapter makes any reload visible. The first two
        // items are the header and the download container, so more than two means the sections
        // came back.
        home.items.clear();
        home.adapter.notifyDataSetChanged();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("entertainer_skywards_login_successfully"));
        // Polls in 200 ms steps, for up to 6000 ms, until the broadcast-triggered reload has added
        // sections.
        for (int waited = 0; waited < 6000 && home.items.size() <= 2; waited += 200) settle(200);
        assertTrue(home.items.size() > 2);
    }

    @Test
    public void homeAnsweredForbiddenSignsTheUserOut() {
        signIn(launch(MainContainerActivity.class, null));
        // A replaced session key makes the home request answer forbidden, and home then clears the
        // stored user_id.
        app.session.UserSession.setStringPref("user_session_key", "expired-session");
        main();
        assertEquals(null, app.session.UserSession.getStringPref("user_id", null));
    }
}
