/*
 * Handles the show-more button in a merchant detail list by opening the reviews screen for that
 * merchant. It reads the button model at the holder's position and the merchant data held by the
 * adapter.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.models.ModelShowMoreDetailBtn;
import com.zalmefen.reviews.ReviewsActivity;

public class ShowMoreReviewsClickListener implements View.OnClickListener {
    public final MerchantDetailAdapter.ShowMoreButtonViewHolder holder;
    public final MerchantDetailAdapter adapter;

    public ShowMoreReviewsClickListener(MerchantDetailAdapter.ShowMoreButtonViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        ModelShowMoreDetailBtn showMoreDetailBtn = (ModelShowMoreDetailBtn) adapter.items.get(position);
        // Only the section identifier more_viators_reviews, compared without regard to case,
        // starts the reviews screen; other buttons do nothing here.
        if (showMoreDetailBtn.getSectionIdentifier().equalsIgnoreCase("more_viators_reviews")) {
            try {
                if (adapter.items != null && adapter.merchantInfo != null) {
                    // The id passed comes from the adapter's location when one is set and from
                    // merchantInfo otherwise; exceptions while starting the screen are caught and
                    // printed.
                    if (adapter.location != null) {
                        ReviewsActivity.startReviews(adapter.activity, adapter.merchantInfo.getTourCode(), adapter.location.getTrip_adv_id(), showMoreDetailBtn.getDataObject());
                    } else {
                        ReviewsActivity.startReviews(adapter.activity, adapter.merchantInfo.getTourCode(), adapter.merchantInfo.getTripAdvId(), showMoreDetailBtn.getDataObject());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
