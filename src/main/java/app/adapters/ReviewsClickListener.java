/*
 * Opens the reviews screen for a merchant-detail row when it is clicked, passing the adapter's
 * activity, tour code, a trip id and the clicked item.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.reviews.ReviewsActivity;

/**
 * Opens the reviews screen for the row behind the holder. It reads the adapter fields through
 * the adapter at click time.
 */
public class ReviewsClickListener implements View.OnClickListener{
    public final MerchantDetailAdapter.ReviewsViewHolder holder;
    public final MerchantDetailAdapter adapter;

    public ReviewsClickListener(MerchantDetailAdapter.ReviewsViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View view) {

        // getAdapterPosition returns -1 while the row has no position, so the click is ignored
        // then, as it is when items or merchantInfo is null.
        if (this.adapter.items != null && this.adapter.merchantInfo != null && holder.getAdapterPosition() >= 0) {
            // The trip id comes from location when one is set, and from merchantInfo otherwise.
            if (this.adapter.location != null) {
                ReviewsActivity.startReviews(adapter.activity, this.adapter.merchantInfo.getTourCode(), adapter.location.getTrip_adv_id(), adapter.items.get(holder.getAdapterPosition()));
            } else {
                ReviewsActivity.startReviews(adapter.activity, this.adapter.merchantInfo.getTourCode(), adapter.merchantInfo.getTripAdvId(), adapter.items.get(holder.getAdapterPosition()));
            }
        }


    }
}
