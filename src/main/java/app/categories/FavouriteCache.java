/*
 * Holds one process-wide list of the current user's favourite wishlist IDs, read from the local
 * database on demand. WishListManager loads it only while favouriteIds is null, so null means "not
 * loaded yet".
 */
package app.categories;

import app.session.UserSession;

import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelWishListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached favourite IDs for the current user (singleton).
 */
public class FavouriteCache {

    public static FavouriteCache instance;
    public List<String> favouriteIds;

    public static FavouriteCache getInstance() {
        if (instance == null) {
            instance = new FavouriteCache();
        }
        return instance;
    }

    public void loadFavouriteIds() {
        List clist = GODatabaseHandler.getInstance().findColumnsByTwoFields(
                ModelWishListItem.class,
                ModelWishListItem.getIDColumnName(),
                ModelWishListItem.getFavouritesColumnName(), "1",
                ModelWishListItem.getUserIDColumnName(), UserSession.getStringPref("user_id", null)
        );
        // A null query result leaves favouriteIds unchanged, so a still-null cache is retried on
        // the next lookup; otherwise a fresh list replaces the old one.
        if (clist != null) {
            favouriteIds = new ArrayList<>();
            List<ModelWishListItem> wishListItems = clist;
            for (ModelWishListItem item : wishListItems) {
                favouriteIds.add(item.getId());
            }
        }
    }
}
