/*
 * Matches lists of things-to-do items, outlets and home tiles against the cached favourite IDs,
 * loads the user's stored wishlist for a category, and counts favourites, all from the local
 * database. Results go to the single ValueHolder listener: lists through setItems and counts
 * through setTimestamp. Background work runs on TaskThread, with each anonymous TaskCallbacks
 * keeping its result in its own field between process and onSuccessWithData. Each method first
 * requires a user_id in UserSession. Without one, the listener-based methods report null, the
 * given list or zero straight away.
 */
package app.categories;

import android.content.Context;

import app.profile.TaskThread;
import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.destination.GoDestinationPrefs;
import app.listeners.ValueHolder;

import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Handles wishlist / favourites data loading from the local database.
 */
public class WishListManager {

    /**
     * Context handed to every TaskThread this manager starts.
     */
    public Context context;

    /**
     * Read each time a result is delivered, so it can be set or replaced after a task starts;
     * while it is null, results are dropped.
     */
    public ValueHolder listener;

    public WishListManager(Context context) {
        this.context = context;
    }

    /**
     * Mark favourites in the given item list by checking FavouriteCache.
     */
    public List markFavourites(List items) {
        // Runs on the caller's thread, including the database query when the cache is still
        // unloaded.
        if (UserSession.getStringPref("user_id", null) != null) {
            if (items != null && items.size() > 0) {
                FavouriteCache cache = FavouriteCache.getInstance();
                // The cache is loaded only while favouriteIds is null, so a list loaded earlier is
                // reused as it is.
                if (cache.favouriteIds == null) {
                    cache.loadFavouriteIds();
                }
                List<String> favIds = cache.favouriteIds;
                // With no cached IDs the flags are left as they were, unlike loadFavourites, which
                // clears them.
                if (favIds != null && favIds.size() > 0) {
                    // The first element's type decides how the whole list is handled, so the list
                    // is expected to hold a single model type. A list of any other type is
                    // returned unchanged.
                    if (items.size() > 0 && items.get(0) instanceof ModelThingsToDoItem) {
                        List<ModelThingsToDoItem> thingsToDoItems = items;
                        for (ModelThingsToDoItem item : thingsToDoItems) {
                            // Codes are compared as text: an item code 1024 becomes "1024" and
                            // matches that cached ID, while items without a code are set to 0.
                            if (item.getItemCode() != null && favIds.contains("" + item.getItemCode())) {
                                item.setIsFavourite(1);
                            } else {
                                item.setIsFavourite(0);
                            }
                        }
                    } else if (items.size() > 0 && items.get(0) instanceof ModelOutletItem) {
                        List<ModelOutletItem> outletItems = items;
                        for (ModelOutletItem item : outletItems) {
                            if (item.getItem_code() != null && favIds.contains("" + item.getItem_code())) {
                                item.setIsFavourite(1);
                            } else {
                                item.setIsFavourite(0);
                            }
                        }
                    } else if (items.size() > 0 && items.get(0) instanceof ModelHomeTile) {
                        List<ModelHomeTile> homeTiles = items;
                        for (ModelHomeTile item : homeTiles) {
                            if (item.getItem_code() != null && favIds.contains("" + item.getItem_code())) {
                                item.setWishListed(1);
                            } else {
                                item.setWishListed(0);
                            }
                        }
                    }
                }
            }
        }
        // The same list instance is returned, with its items' flags changed in place.
        return items;
    }

    /**
     * Load wishlist from the local database for the given category.
     */
    public void loadWishList(final int category_id) {
        if (UserSession.getStringPref("user_id", null) != null) {
            TaskThread loadThread = new TaskThread(context, Integer.valueOf(category_id), new TaskCallbacks() {

                List<?> wishListItems;

                @Override
                public void process(Context context, Object data) {
                    HashMap map = new HashMap<>();
                    map.put(ModelWishListItem.getFavouritesColumnName(), "1");
                    map.put(ModelWishListItem.getUserIDColumnName(), UserSession.getStringPref("user_id", null));
                    // Both destination IDs always join the filter; when a pref is unset, its
                    // default "0" is matched instead.
                    map.put(ModelWishListItem.getDestinationViatorColumnName(), GoDestinationPrefs.getPref("destinationIdViator", "0"));
                    map.put(ModelWishListItem.getDestinationGOColumnName(), GoDestinationPrefs.getPref("destinationIdEgo", "0"));
                    // Category 0 adds no category filter, so every favourite for the user and both
                    // destinations is returned.
                    if (Integer.valueOf(data.toString()) != 0) {
                        map.put(ModelWishListItem.getCategoryIDColumnName(), "" + data);
                    }
                    wishListItems = GODatabaseHandler.getInstance().findByFieldMap(ModelWishListItem.class, map);
                    if (wishListItems != null && wishListItems.size() > 0) {
                        // The list is reversed in place, giving the rows in the opposite of the
                        // order the query returned them.
                        Collections.reverse(wishListItems);
                    }
                }

                @Override
                public void onSuccessWithData(Context context, Object data) {
                    // Both branches end in deliverList, and a null query result reaches the
                    // listener as null.
                    if (wishListItems != null) {
                        deliverList(WishListManager.this, wishListItems);
                    } else {
                        deliverList(WishListManager.this, null);
                    }
                }
            });
            loadThread.start();
        } else {
            if (listener != null) {
                // Without a user, the listener is told at once with null instead of waiting for a
                // task.
                listener.setItems(null);
            }
        }
    }

    /**
     * Marks favourites on the given items in the background and delivers them to the listener.
     */
    public void loadFavourites(final List items) {
        // Marking runs on a TaskThread and the same list is delivered afterwards.
        if (UserSession.getStringPref("user_id", null) != null && items != null && items.size() > 0) {
            TaskThread loadThread = new TaskThread(context, items, new TaskCallbacks() {
                @Override
                public void process(Context context, Object data) {
                    FavouriteCache cache = FavouriteCache.getInstance();
                    // The cache is loaded inside the background step, so its first database read
                    // happens off the calling thread.
                    if (cache.favouriteIds == null) {
                        cache.loadFavouriteIds();
                    }
                    List<String> favIds = cache.favouriteIds;
                    // If the cache stays null because the query returned null, the items keep
                    // their current flags.
                    if (favIds != null && data instanceof List) {
                        List items = (List) data;
                        if (favIds.size() > 0) {
                            if (items.size() > 0 && items.get(0) instanceof ModelThingsToDoItem) {
                                List<ModelThingsToDoItem> thingsToDoItems = items;
                                for (ModelThingsToDoItem item : thingsToDoItems) {
                                    if (item.getItemCode() != null && favIds.contains("" + item.getItemCode())) {
                                        item.setIsFavourite(1);
                                    } else {
                                        item.setIsFavourite(0);
                                    }
                                }
                            } else if (items.size() > 0 && items.get(0) instanceof ModelOutletItem) {
                                List<ModelOutletItem> outletItems = items;
                                for (ModelOutletItem item : outletItems) {
                                    if (item.getItem_code() != null && favIds.contains("" + item.getItem_code())) {
                                        item.setIsFavourite(1);
                                    } else {
                                        item.setIsFavourite(0);
                                    }
                                }
                            } else if (items.size() > 0 && items.get(0) instanceof ModelHomeTile) {
                                List<ModelHomeTile> homeTiles = items;
                                for (ModelHomeTile item : homeTiles) {
                                    if (item.getItem_code() != null && favIds.contains("" + item.getItem_code())) {
                                        item.setWishListed(1);
                                    } else {
                                        item.setWishListed(0);
                                    }
                                }
                            }
                        } else {
                            // With an empty favourite list every item is set to 0, so items
                            // unmarked since the last load show as not favourite.
                            if (items.size() > 0 && items.get(0) instanceof ModelThingsToDoItem) {
                                List<ModelThingsToDoItem> thingsToDoItems = items;
                                for (ModelThingsToDoItem item : thingsToDoItems) {
                                    item.setIsFavourite(0);
                                }
                            } else if (items.size() > 0 && items.get(0) instanceof ModelOutletItem) {
                                List<ModelOutletItem> outletItems = items;
                                for (ModelOutletItem item : outletItems) {
                                    item.setIsFavourite(0);
                                }
                            } else if (items.size() > 0 && items.get(0) instanceof ModelHomeTile) {
                                List<ModelHomeTile> homeTiles = items;
                                for (ModelHomeTile item : homeTiles) {
                                    item.setWishListed(0);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSuccessWithData(Context context, Object data) {
                    // deliverObject turns anything that is not a List into null, so the listener
                    // receives either a list or null.
                    if (data != null) {
                        deliverObject(WishListManager.this, data);
                    } else {
                        deliverObject(WishListManager.this, null);
                    }
                }
            });
            loadThread.start();
        } else {
            if (listener != null) {
                // items is declared as List, so this check only separates null from non-null; an
                // empty list is passed through unchanged.
                if (items instanceof List) {
                    listener.setItems(items);
                } else {
                    listener.setItems(null);
                }
            }
        }
    }

    /**
     * Count favourites in background.
     */
    public void countFavourites() {
        if (UserSession.getStringPref("user_id", null) != null) {
            TaskThread countryLoadThread = new TaskThread(context, new TaskCallbacks() {

                long count = 0;

                @Override
                public void onSuccessWithData(Context context, Object data) {
                    if (listener != null) {
                        listener.setTimestamp(count);
                    }
                }

                @Override
                public void process(Context context, Object data) {
                    // Counts the rows flagged as favourite for the session user; unlike
                    // FavouriteCountTask, it does not filter by ID.
                    count = GODatabaseHandler.getInstance().countByTwoFields(
                            ModelWishListItem.class,
                            ModelWishListItem.getFavouritesColumnName(), "1",
                            ModelWishListItem.getUserIDColumnName(), UserSession.getStringPref("user_id", null)
                    );
                }
            });
            countryLoadThread.start();
        } else {
            if (listener != null) {
                // A logged-out user gets a count of 0 immediately.
                listener.setTimestamp(0);
            }
        }
    }

    // --- Deliver helpers ---

    public static void deliverObject(WishListManager manager, Object data) {
        if (manager.listener != null) {
            // Non-List data, including null, is sent as null.
            manager.listener.setItems(data instanceof List ? (List) data : null);
        }
    }

    public static void deliverList(WishListManager manager, List list) {
        if (manager.listener != null) {
            // The list is passed on as given, so null stays null.
            manager.listener.setItems(list != null ? list : null);
        }
    }
}
