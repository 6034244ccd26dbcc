/*
 * Looks up the cached detail row for one wish-list item by its id and user id, decodes it with
 * WishListUpdater.decompress, and parses the JSON with Gson into merchantDetail. That field
 * carries the result from process to onSuccessWithData, which passes it to every non-null
 * listener. merchantListeners stay registered, while pendingListeners are removed after their
 * call.
 */
package app.categories;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelMerchantDetailResponce;
import com.zalmefen.models.ModelWishListDetail;
import com.zalmefen.models.ModelWishListItem;

import app.profile.TaskCallbacks;

import java.util.Iterator;
import java.util.List;

/**
 * loads the cached wish list details in the background and hands them to the merchant detail listeners
 * */
public class WishListDetailLoader extends TaskCallbacks {
	/**
	 * WishListUpdater instance holding the listeners
	 * */
	public final WishListUpdater manager;
	/**
	 * target merchant details model to send to the consumers
	 * */
	public ModelMerchantDetailResponce merchantDetail;

	public WishListDetailLoader(final WishListUpdater manager) {
		this.manager = manager;
	}

	@Override
	public void onBefore(Context context) {
	}

	@Override
	public void process(Context context, Object object) {
		try {
			ModelWishListItem wishListItem = (ModelWishListItem) object;

			List<?> dataList = GODatabaseHandler.getInstance().findByTwoFields(
					ModelWishListDetail.class, ModelWishListDetail.dataIdColumnName(), wishListItem.getId(),
					ModelWishListDetail.userIDColumnName(), wishListItem.getFavUserID() + "");
			// With no row, or on any exception (bad cast, bad Base64, bad gzip, bad JSON),
			// merchantDetail keeps its previous value, which is null on a new loader.
			if (dataList != null && dataList.size() > 0) {
				String data = ((ModelWishListDetail) dataList.get(0)).getDataString();
				Gson gson = new Gson();
				merchantDetail = gson.fromJson(manager.decompress(data), ModelMerchantDetailResponce.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccessWithData(Context context, Object object) {
		// Every listener must handle a null detail.
		for (WishListUpdater.MerchantDetailListener listener : manager.merchantListeners) {
			if (listener != null) {
				listener.onMerchantDetailLoaded(merchantDetail);
			}
		}

		Iterator<WishListUpdater.MerchantDetailListener> iterator = manager.pendingListeners.iterator();
		while (iterator.hasNext()) {
			WishListUpdater.MerchantDetailListener listener = iterator.next();
			if (listener != null) {
				listener.onMerchantDetailLoaded(merchantDetail);
				// Pending listeners are removed after one delivery; null entries are skipped and
				// left in the list.
				iterator.remove();
			}
		}
	}

}
