/*
 * Handles taps on the merchant detail list by asking the screen's adapter for the view type at the
 * tapped position and casting the matching entry of the screen's item list. Type 7 entries are
 * offers, shown in a dialog once a login check passes. Type 11 entries open a further merchant
 * detail screen, and type 9 entries open the pricing screen. Other types are ignored.
 */
package app.merchant.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.merchants.ActivityPricing;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelTourActivityMerchantItem;

import app.profile.ItemClickTouchListener;
import app.session.UserSession;

public class DetailItemClickListener implements ItemClickTouchListener.OnItemClickCallback {

    public final ActivityMerchantDetail activity;

    public DetailItemClickListener(ActivityMerchantDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View childView, int position, RecyclerView recyclerView) {

        if (activity.adapter.getItemViewType(position) == 7) {

            // Any failure here, such as an entry that is not an offer, is only printed, and the
            // tap then does nothing.
            try {
                ModelMerchantOffer offer = (ModelMerchantOffer) activity.items.get(position);
                // Set before the login check, so the flag stays true even when the check fails and
                // the method returns early.
                activity.pendingReload = true;
                if (!UserSession.requireLoginActivity(activity, 21174)) {
                    return;
                }
                activity.showOfferDialog(position, offer);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (activity.adapter.getItemViewType(position) == 11) {

            ModelTourActivityMerchantItem merchantObj = (ModelTourActivityMerchantItem) activity.items.get(position);

            Intent merchantDetailsActivity = new Intent(activity, ActivityMerchantDetail.class);
            Bundle b = new Bundle();
            b.putSerializable(ModelTourActivityMerchantItem.class.getName(), merchantObj);
            merchantDetailsActivity.putExtras(b);
            activity.startActivity(merchantDetailsActivity);

            activity.logSelectItem();

        } else if (activity.adapter.getItemViewType(position) == 9) {

            ModelMerchantExtendedDetail dataObj = (ModelMerchantExtendedDetail) activity.items.get(position);

            ActivityPricing.launch(activity, dataObj);

        }
    }
}
