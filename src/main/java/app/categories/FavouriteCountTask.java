/*
 * Counts, in the background, the wishlist rows whose ID column equals the passed data and whose
 * user ID matches the session's user_id. It then reports that count to the owning
 * WishListManager's listener through setTimestamp.
 */
package app.categories;

import android.content.Context;

import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.listeners.ValueHolder;

import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelWishListItem;

/**
 * Counts wishlist entries with the given ID for the current user in background
 */
public class FavouriteCountTask extends TaskCallbacks {

    public long count = 0;
    public final WishListManager owner;

    public FavouriteCountTask(WishListManager owner) {
        this.owner = owner;
    }

    @Override
    public void process(Context context, Object data) {
        // With null data no query runs and count stays 0, which is the value then reported.
        if (data != null) {
            this.count = GODatabaseHandler.getInstance().countByTwoFields(
                    ModelWishListItem.class,
                    ModelWishListItem.getIDColumnName(), data.toString(),
                    ModelWishListItem.getUserIDColumnName(), UserSession.getStringPref("user_id", null)
            );
        }
    }

    @Override
    public void onSuccessWithData(Context context, Object data) {
        // The listener is read at delivery time, so one set on the owner after the task started
        // still receives the count.
        ValueHolder listener = owner.listener;
        if (listener != null) {
            listener.setTimestamp(count);
        }
    }
}
