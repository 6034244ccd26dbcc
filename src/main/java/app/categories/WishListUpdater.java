package app.categories;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelMerchantDetailResponce;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelTourActivityMerchantItem;
import com.zalmefen.models.ModelWishListDetail;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.AppClass;

import app.destination.GoDestinationPrefs;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.TaskThread;
import app.profile.TaskCallbacks;
import app.dialogs.WishListNotifyDialog;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * manages the wishlist tasks
 * */
public class WishListUpdater {
    /**
     * static instance
     * */
    public static WishListUpdater instance;
    /**
     * listener interface, will be used to notify merchant detail read action
     * */
    public interface MerchantDetailListener {
        void onMerchantDetailLoaded(ModelMerchantDetailResponce response);
    }
    /**
     * keeps the list of listeners
     * */
    public List<MerchantDetailListener> merchantListeners = new ArrayList<MerchantDetailListener>();
    /**
     * keeps the list of pending listeners
     * */
    public List<MerchantDetailListener> pendingListeners = new ArrayList<MerchantDetailListener>();

    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static WishListUpdater getInstance() {
        if (instance == null) {
            instance = new WishListUpdater();
        }
        return instance;
    }

    /**
     * utility function to decompress the target data
     * @param compressedText target string to decompress
     * @return String decompressed data string
     */
    public final String decompress(String compressedText) throws IOException {
        // One size serves as both the GZIP stream's internal buffer and the read chunk.
        final int BUFFER_SIZE = 64;
        // Expects Base64 text wrapping GZIP bytes of UTF-8 text, which is what compress produces.
        // An empty string decodes to no bytes, so the GZIP header read fails with an IOException.
        byte[] compressedBytes = Base64.decode(compressedText, Base64.DEFAULT);

        ByteArrayInputStream bais = new ByteArrayInputStream(compressedBytes);
        GZIPInputStream gis = new GZIPInputStream(bais, BUFFER_SIZE);
        // collect all bytes first so characters split across reads are decoded intact
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];

        int n;
        while ((n = gis.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }

        // Closing the GZIP stream releases its inflater. The byte array streams hold no outside
        // resources.
        gis.close();
        bais.close();
        return bos.toString("UTF-8");
    }

    /**
     * utility function to compress the target data, this is used to compress the response before caching
     * @param text target string to compress
     *
     * @return String compressed wished-list data
     */
    public final String compress(String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(text.getBytes("UTF-8"));
        // The stream must be closed before toByteArray. Closing writes the remaining deflated data
        // and the GZIP trailer, and without it decompress would fail on the truncated output.
        gos.close();
        byte[] compressed = bos.toByteArray();
        bos.close();

        // DEFAULT mode inserts line breaks into the Base64 text. Base64.decode in decompress
        // accepts them.
        return Base64.encodeToString(compressed, Base64.DEFAULT);
    }

    /**
     * Saves wishList Item details in db
     *
     * @param wishListItem target wishList Item
     * @param data         target wishList data to store in db
     */
    public final void saveWishListItem(final String data, final ModelWishListItem wishListItem) {
        // Position matters: process reads the item from index 0 and the data from index 1.
        List<Object> objects = new ArrayList<Object>();
        objects.add(wishListItem);
        objects.add(data);

        TaskThread thread = new TaskThread(AppClass.appContext, objects, new TaskCallbacks() {
            @Override
            public void onBefore(Context context) {
            }

            @Override
            public void process(Context context, Object object) {
                try {
                    List<?> list = (List<?>) object;
                    final String data = (String) list.get(1);
                    final ModelWishListItem wishListItem = (ModelWishListItem) list.get(0);

                    ModelWishListDetail wishListDetail = new ModelWishListDetail();
                    wishListDetail.setDataID(wishListItem.getId());
                    wishListDetail.setLanguage(AppUtils.getSystemLanguage());
                    wishListDetail.setDataSource(wishListItem.getDataSource());
                    wishListDetail.setUserID(wishListItem.getFavUserID());

                    // A detail row is saved even with null or empty data; it then has no data
                    // string. This happens on the offline path, and the detail loader cannot
                    // restore merchant details from such a row.
                    if (data != null && !data.equals("")) {
                        wishListDetail.setDataString(compress(data));
                    }

                    // Both rows are saved in one try block. If the detail save throws, the item
                    // row is not saved, but the favourite ids are still reloaded below.
                    GODatabaseHandler.getInstance().saveOrUpdate(ModelWishListDetail.class, wishListDetail);
                    GODatabaseHandler.getInstance().saveOrUpdate(ModelWishListItem.class, wishListItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not the saves succeeded, so the cached favourite ids follow
                // whatever the database now holds.
                FavouriteCache.getInstance().loadFavouriteIds();
            }

            @Override
            public void onSuccessWithData(Context context, Object object) {
                // The action string must match what the receivers register for, or they miss the
                // update.
                Intent intent = new Intent("entertainer_skywards_db_updated");
                LocalBroadcastManager.getInstance(AppClass.appContext).sendBroadcast(intent);
            }
        });
        thread.start();
    }

    /**
     * send a wishList Item request to API and if success calls saveWishListItem to store data in db
     *
     * @param wishListItem target wishList Item
     * @param dataSource   target data source value for WishList API
     * @param itemId       target item id for WishList API
     * @param itemCode     target item code for WishList API
     * @param itemType     target item type for WishList API
     */
    public final void requestWishListUpdate(final ModelWishListItem wishListItem, String dataSource, int itemId,
                                       String itemCode, String itemType) {
        // Offline, the item is still stored locally, without detail data, so the favourite shows
        // up at once.
        if (AppUtils.isNetworkConnected(AppClass.appContext)) {
            Context context = AppClass.appContext;
            String itemIdString = StringHelper.concatIntAndString(itemId, "");
            RequestCallbacks requestCallbacks = new RequestCallbacks() {
                @Override
                public void requestCompleted(String data, Object object) {
                    // Saving happens only when the second argument is a ModelWishListItem; the
                    // item is enqueued below as the request tag. On a request error nothing is
                    // saved.
                    if (data != null && object != null && object instanceof ModelWishListItem) {
                        saveWishListItem(data, (ModelWishListItem) object);
                    }
                }

                @Override
                public void requestEndedWithError(VolleyError e) {
                }
            };

            // WishList API URL
            Uri.Builder uriBuilder = Uri.parse(ApiUrls.getDealDetailsUrl()).buildUpon();
            AppUtils.appendCommonParams(context, uriBuilder);
            uriBuilder.appendQueryParameter("data_source", dataSource);
            uriBuilder.appendQueryParameter("item_id", itemIdString);
            uriBuilder.appendQueryParameter("item_code", itemCode);
            uriBuilder.appendQueryParameter("item_type", itemType);
            // and send the request
            RequestHelper.enqueueJsonWithTag(wishListItem, uriBuilder.toString(), requestCallbacks);
            StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
        } else {
            saveWishListItem("", wishListItem);
        }
    }

    /**
     * delete a WishList Item from DB, this method is used to remove the WishList Item both in online and offline mode
     *
     * @param wishListItem target wishList Item object to be removed from DB
     */
    public final void deleteWishListItem(final ModelWishListItem wishListItem) {
        // Runs in the background for both online and offline removal; nothing is sent to the API
        // here.
        TaskThread thread = new TaskThread(AppClass.appContext, wishListItem, new TaskCallbacks() {
            @Override
            public void onBefore(Context context) {
            }

            @Override
            public void process(Context context, Object object) {
                if (object != null) {
                    ModelWishListItem wishListItem = (ModelWishListItem) object;
                    try {
                        // The detail row is matched on item id and user id. The item row below is
                        // matched on id alone, so it is removed whichever user saved it.
                        GODatabaseHandler.getInstance().deleteByTwoFields(ModelWishListDetail.class,
                                ModelWishListDetail.dataIdColumnName(), wishListItem.getId(),
                                ModelWishListDetail.userIDColumnName(), wishListItem.getFavUserID() + "");
                        // Skipped if the detail delete throws, because both deletes share one try
                        // block.
                        GODatabaseHandler.getInstance().deleteByField(ModelWishListItem.class,
                                ModelWishListItem.getIDColumnName(), wishListItem.getId() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FavouriteCache.getInstance().loadFavouriteIds();
                }
            }

            @Override
            public void onSuccessWithData(Context context, Object object) {
                Intent intent = new Intent("entertainer_skywards_db_updated");
                LocalBroadcastManager.getInstance(AppClass.appContext).sendBroadcast(intent);
            }
        });
        thread.start();
    }

    /**
     * Displays the wish list notification dialog if the user has not been notified yet
     *
     * @param activity target Activity object where to initiate the Wish List Notify Dialog
     */
    public final void showWishListNotifyDialog(Activity activity) {
        // The dialog appears on every call until the "is_wish_list_notify" pref becomes true.
        if (!AppUtils.getBooleanPref("is_wish_list_notify", false)) {
            Dialog dialog = new WishListNotifyDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Add or Remove target tile from WishList if user has logged in
     *
     * @param activity target activity from where to initiate the user logging activity
     * @param tile    target tile to add or remove wishList
     * @param favourite target favourite status for the wish list item
     * @return boolean true if the user is logged in and the action was started
     */
    public boolean updateHomeTileFavourite(Activity activity, ModelHomeTile tile, boolean favourite) {
        // Nothing is changed unless a session exists.
        boolean isLogged = UserSession.requireSession(activity);
        if (isLogged) {
            showWishListNotifyDialog(activity);
            ModelWishListItem item = new ModelWishListItem();
            // The wish list id is the item code as a string, the same key used to find and delete
            // the detail row.
            item.setId(tile.getItem_code() + "");
            item.setIsFavourite(favourite ? 1 : 0);
            // With no stored user id this becomes -1. A stored value that is not numeric makes
            // Integer.valueOf throw NumberFormatException.
            item.setFavUserID(Integer.valueOf(UserSession.getStringPref("user_id", "-1")));
            item.setCategoryId(tile.getCategory_id());
            item.setCurrency(tile.getCurrency());
            item.setDataSource(tile.getData_source());
            item.setDisplayName(tile.getDisplay_name());
            item.setImage(tile.getImage());
            item.setItemCode(tile.getItem_code());
            item.setCategory_image(tile.getCategory_image());
            item.setItemId(tile.getItem_id());
            item.setItemType(tile.getItem_type());
            item.setLatitude(tile.getLatitude());
            item.setLongitude(tile.getLongitude());
            item.setLogo(tile.getLogo());
            item.setDealsPackTopMessage(tile.getDeals_pack_top_message());
            item.setPrice(tile.getPrice());
            item.setProductCount(tile.getProduct_count());
            // Tiles provide no address, so an empty one is stored.
            item.setAddress("");
            item.setSub_title(tile.getSubTitle());
            item.setRatingCount(tile.getRating_count());
            // Destination ids come from the current destination prefs, not from the tile, so they
            // reflect the destination active when the favourite is toggled.
            item.setDestinationIDViator(
                    GoDestinationPrefs.getPref("destinationIdViator",
                            ""));
            item.setDestinationIDEgo(
                    GoDestinationPrefs.getPref("destinationIdEgo",
                            ""));

            // Adding goes through the API, which also saves locally. Removing only deletes
            // locally.
            if (favourite) {
                requestWishListUpdate(item, item.getDataSource(), item.getItemId(), item.getItemCode(), item
                        .getItemType());
            } else {
                deleteWishListItem(item);
            }
            return true;
        }
        return false;
    }

    /**
     * Add or Remove target outlet from WishList if user has logged in
     *
     * @param activity target activity from where to initiate the user logging activity
     * @param outlet   target outlet to add or remove wishList
     * @param favourite target favourite status for the wish list item
     * @return boolean true if the user is logged in and the action was started
     */
    public boolean updateOutletFavourite(Activity activity, ModelOutletItem outlet, boolean favourite) {
        boolean isLogged = UserSession.requireSession(activity);
        if (isLogged) {
            showWishListNotifyDialog(activity);
            // Unlike the tile variant, the caller's outlet model is also updated, so the screen
            // that passed it sees the new state.
            outlet.setIsFavourite(favourite ? 1 : 0);
            outlet.setFavUserID(Integer.valueOf(UserSession.getStringPref("user_id", "-1")));

            ModelWishListItem item = new ModelWishListItem();
            item.setId(outlet.getItem_code() + "");
            item.setIsFavourite(outlet.getIsFavourite());
            item.setFavUserID(outlet.getFavUserID());
            item.setCategoryId(outlet.getCategoryId());
            item.setCurrency(outlet.getCurrency());
            item.setDataSource(outlet.getDataSource());
            item.setDisplayName(outlet.getName());
            item.setImage(outlet.getImageUrl());
            item.setItemCode(outlet.getItem_code());
            item.setItemId(outlet.getItem_id());
            item.setItemType(outlet.getItem_type());
            item.setLatitude(outlet.getLat());
            item.setLongitude(outlet.getLng());
            item.setAddress(outlet.getStreetAddress());
            item.setLogo(outlet.getLogoUrl());
            item.setSub_title(outlet.getSubTitle());
            item.setDestinationIDViator(
                    GoDestinationPrefs.getPref("destinationIdViator",
                            ""));
            item.setDestinationIDEgo(
                    GoDestinationPrefs.getPref("destinationIdEgo",
                            ""));

            item.setPrice(outlet.getPrice());
            item.setRatingCount(outlet.getRating());

            if (favourite) {
                requestWishListUpdate(item, item.getDataSource(), item.getItemId(), item.getItemCode(), item
                        .getItemType());
            } else {
                deleteWishListItem(item);
            }
            return true;
        }
        return false;
    }

    /**
     * Add or Remove target things-to-do from WishList if user has logged in
     *
     * @param activity      target activity from where to initiate the user logging activity
     * @param thingsToDoItem target things-to-do to add or remove wishList
     * @param favourite target favourite status for the wish list item
     * @return boolean true if the user is logged in and the action was started
     */
    public boolean updateThingsToDoFavourite(Activity activity, ModelThingsToDoItem thingsToDoItem, boolean favourite) {
        boolean isLogged = UserSession.requireSession(activity);
        if (isLogged) {
            showWishListNotifyDialog(activity);
            // The passed item is updated in place so its caller sees the new favourite state.
            thingsToDoItem.setIsFavourite(favourite ? 1 : 0);
            thingsToDoItem.setFavUserID(Integer.valueOf(UserSession.getStringPref("user_id", "-1")));

            ModelWishListItem item = new ModelWishListItem();
            item.setId(thingsToDoItem.getItemCode() + "");
            item.setIsFavourite(thingsToDoItem.getIsFavourite());
            item.setFavUserID(thingsToDoItem.getFavUserID());
            item.setCategoryId(thingsToDoItem.getCategoryId());
            item.setCategory_image(thingsToDoItem.getCategoryImage());
            item.setCurrency(thingsToDoItem.getCurrency());
            item.setDataSource(thingsToDoItem.getDataSource());
            item.setDisplayName(thingsToDoItem.getDisplayName());
            item.setImage(thingsToDoItem.getImage());
            item.setIsPurchased(thingsToDoItem.isIsPurchased());
            item.setItemCode(thingsToDoItem.getItemCode());
            item.setItemId(thingsToDoItem.getItemId());
            item.setItemType(thingsToDoItem.getItemType());
            item.setLatitude(thingsToDoItem.getLatitude());
            item.setLongitude(thingsToDoItem.getLongitude());
            item.setLogo(thingsToDoItem.getLogo());
            item.setOriginalPrice(thingsToDoItem.getOriginalPrice());
            item.setPrice(thingsToDoItem.getPrice());
            item.setProductCount(thingsToDoItem.getProductCount());
            item.setDealsPackTopMessage(thingsToDoItem.getDealsPackTopMessage());
            item.setAddress("");
            item.setSub_title(thingsToDoItem.getSubTitle());
            item.setRatingCount(thingsToDoItem.getRatingCount());
            item.setDestinationIDViator(
                    GoDestinationPrefs.getPref("destinationIdViator",
                            ""));
            item.setDestinationIDEgo(
                    GoDestinationPrefs.getPref("destinationIdEgo",
                            ""));

            if (favourite) {
                requestWishListUpdate(item, item.getDataSource(), item.getItemId(), item.getItemCode(), item
                        .getItemType());
            } else {
                deleteWishListItem(item);
            }
            return true;
        }
        return false;
    }

    /**
     * Add or Remove target tour activity from WishList if user has logged in
     *
     * @param activity      target activity from where to initiate the user logging activity
     * @param attractionItem target tour activity to add or remove wishList
     * @param favourite target favourite status for the wish list item
     * @return boolean true if the user is logged in and the action was started
     */
    public boolean updateTourActivityFavourite(Activity activity, ModelTourActivityMerchantItem attractionItem, boolean favourite) {
        boolean isLogged = UserSession.requireSession(activity);
        if (isLogged) {
            showWishListNotifyDialog(activity);
            attractionItem.setIsFavourite(favourite ? 1 : 0);
            attractionItem.setFavUserID(Integer.valueOf(UserSession.getStringPref("user_id", "-1")));

            ModelWishListItem item = new ModelWishListItem();
            item.setId(attractionItem.getItem_code() + "");
            item.setIsFavourite(attractionItem.getIsFavourite());
            item.setFavUserID(attractionItem.getFavUserID());
            // Tour activities carry no category, so 0 is stored.
            item.setCategoryId(0);
            item.setCurrency(attractionItem.getCurrency());
            item.setDataSource(attractionItem.getData_source());
            item.setDisplayName(attractionItem.getTitle());
            item.setItemCode(attractionItem.getItem_code());
            // Here the item id is a string and must be numeric, or Integer.valueOf throws
            // NumberFormatException.
            item.setItemId(Integer.valueOf(attractionItem.getItem_id()));
            item.setItemType(attractionItem.getItem_type());
            item.setLogo(attractionItem.getLogo_url());
            // No separate original price exists here, so the current price fills both fields.
            item.setOriginalPrice(attractionItem.getPrice());
            item.setPrice(attractionItem.getPrice());
            item.setSub_title(attractionItem.getSubtitle());
            item.setAddress("");
            item.setRatingCount(attractionItem.getRating_count());
            item.setDestinationIDViator(
                    GoDestinationPrefs.getPref("destinationIdViator",
                            ""));
            item.setDestinationIDEgo(
                    GoDestinationPrefs.getPref("destinationIdEgo",
                            ""));

            if (favourite) {
                requestWishListUpdate(item, item.getDataSource(), item.getItemId(), item.getItemCode(), item
                        .getItemType());
            } else {
                deleteWishListItem(item);
            }
            return true;
        }
        return false;
    }

    /**
     * Toggles the favourite state of target wishList item and adds or removes it if user has logged in
     *
     * @param activity target activity from where to initiate the user logging activity
     * @param item     target wishList item to add or remove wishList
     * @param favourite boolean value to check target wishList item already added in WishList or not
     * @return boolean action status for adding or removing the wish list item
     */
    public boolean toggleWishListItem(Activity activity, ModelWishListItem item, boolean favourite) {
        boolean isLogged = UserSession.requireSession(activity);
        if (isLogged) {
            // The stored flag is flipped from its current value. Whether the item is added or
            // deleted follows the favourite argument, not the flipped flag.
            item.setIsFavourite(item.getIsFavourite() == 1 ? 0 : 1);
            if (favourite) {
                requestWishListUpdate(item, item.getDataSource(), item.getItemId(), item.getItemCode(), item
                        .getItemType());
            } else {
                deleteWishListItem(item);
            }
            return true;
        }
        return false;
    }
}
