/*
 * Checks the heart on home top-deal tiles and on list and map cards. Signed out, a tap opens
 * sign-up. Signed in, a tap saves a wish-list row plus a compressed detail record to the local
 * database, shows a notice until it is acknowledged, fills the heart when home reloads, and a
 * second tap removes the row. saved() reads the database by item code, so each test checks both
 * the button's selected state and what was stored.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelWishListDetail;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;

import java.util.List;

import app.adapters.HomeSectionAdapter;
import app.categories.WishListUpdater;
import app.dialogs.WishListNotifyDialog;
import app.home.HomeFragment;
import app.util.AppUtils;

/** The heart on home tiles: sign-in gate, the saved row with the deal's details, the notice, filled hearts. */
public class FavouritesTest extends HomeTestCase {
    private static HomeSectionAdapter.TopDealViewHolder firstTopDeal(HomeFragment home) {
        // Reuses HomeRowsTest.tile to bind the first tile of the top_deals section.
        return (HomeSectionAdapter.TopDealViewHolder) HomeRowsTest.tile(home, "top_deals");
    }

    private static List<?> saved(String itemCode) {
        // The anonymous HashMap with an instance initializer builds a one-entry field map keyed by
        // the wish-list id column. The result size is 1 when the item is saved and 0 when it is
        // not.
        return GODatabaseHandler.getInstance().findByFieldMap(ModelWishListItem.class,
                new java.util.HashMap<String, String>() {{ put(ModelWishListItem.getIDColumnName(), itemCode); }});
    }

    @Test
    public void signedOutHeartOpensSignUp() {
        MainContainerActivity main = main();
        HomeSectionAdapter.TopDealViewHolder tile = firstTopDeal(home(main));
        tile.wishListButton.performClick();
        assertEquals(SignUpFragmentActivity.class.getName(), nextClass(main));
        assertFalse(tile.wishListButton.isSelected());
    }

    @Test
    public void heartSavesTheDealWithItsDetailsShowsTheNoticeOnceAndFillsOnReload() throws Exception {
        // signIn is given a launched main activity, and main() then supplies the one under test,
        // which loads for the signed-in user.
        signIn(launch(MainContainerActivity.class, null));
        MainContainerActivity main = main();
        HomeFragment home = home(main);
        HomeSectionAdapter.TopDealViewHolder tile = firstTopDeal(home);
        // The deal behind the first tile provides the item code and item id that the stored rows
        // are checked against.
        ModelHomeTile deal = ((com.zalmefen.models.ModelHomeSectionItem) home.items.get(HomeRowsTest.position(home, "top_deals"))).getTiles().get(0);
        String code = deal.getItem_code();
        tile.wishListButton.performClick();
        assertTrue(tile.wishListButton.isSelected());
        assertTrue(dialog() instanceof WishListNotifyDialog);
        ((WishListNotifyDialog) dialog()).goItButton.performClick();
        assertTrue(AppUtils.getBooleanPref("is_wish_list_notify", false));
        settle(2000);

        List<?> rows = saved(code);
        assertEquals(1, rows.size());
        // The detail record is looked up by item code together with user id "7001"; exactly one
        // must exist.
        List<?> details = GODatabaseHandler.getInstance().findByTwoFields(ModelWishListDetail.class,
                ModelWishListDetail.dataIdColumnName(), code, ModelWishListDetail.userIDColumnName(), "7001");
        assertEquals(1, details.size());
        // The stored data string is compressed, so it is decompressed before checking that its
        // data id equals the tile's item id.
        String json = WishListUpdater.getInstance().decompress(((ModelWishListDetail) details.get(0)).getDataString());
        assertTrue(json, json.contains("\"data\":{\"id\":" + deal.getItem_id() + ","));

        MainContainerActivity again = main();
        HomeSectionAdapter.TopDealViewHolder reloaded = firstTopDeal(home(again));
        // The tile is read again after the wait, because hearts are filled once the saved
        // favourites have loaded.
        settle(1000);
        reloaded = firstTopDeal(home(again));
        assertTrue("heart filled from the saved favourites", reloaded.wishListButton.isSelected());

        reloaded.wishListButton.performClick();
        // The flag is already set, so un-hearting shows no notice and removes the saved row.
        assertTrue("notice not shown a second time", !(dialog() instanceof WishListNotifyDialog));
        settle(1500);
        assertEquals(0, saved(code).size());
    }

    @Test
    public void listAndMapCardHeartsSaveTheItemAndShowFilled() {
        signIn(launch(MainContainerActivity.class, null));
        // Setting the flag beforehand suppresses the notice, so no dialog gets in the way of the
        // card taps.
        AppUtils.setBooleanPref("is_wish_list_notify", true);
        app.thingstodo.ThingsToDoListFragment list = CategoryListTest.list("offers", 1);
        int first = CategoryListTest.firstCard(list);
        // The adapter item at the first card's position gives the code that the saved row is
        // checked against.
        String code = ((com.zalmefen.models.ModelThingsToDoItem) list.listAdapter.items.get(first)).getItemCode();
        app.adapters.ThingsToDoListAdapter.ThingsToDoViewHolder card = (app.adapters.ThingsToDoListAdapter.ThingsToDoViewHolder) row(list.listView, first);
        card.favouriteIcon.performClick();
        assertTrue(card.favouriteIcon.isSelected());
        settle(2000);
        assertEquals(1, saved(code).size());
        for (com.zalmefen.models.ModelThingsToDoItem item : list.thingsToDoItems) {
            // After the save, each item's favourite value is 1 only for the hearted code and 0 for
            // all others.
            assertEquals("hearts reloaded from the saved favourites", item.getItemCode().equals(code) ? 1 : 0, item.getIsFavourite());
        }

        list.mapToggleView.performClick();
        settle(1500);
        String second = list.thingsToDoItems.get(1).getItemCode();
        // Row 1 of the map strip is checked against the code of thingsToDoItems index 1.
        app.adapters.MapItemAdapter.ItemViewHolder strip = (app.adapters.MapItemAdapter.ItemViewHolder) row(list.mapItemsView, 1);
        strip.wishListButton.performClick();
        settle(2000);
        assertEquals(1, saved(second).size());
    }
}
