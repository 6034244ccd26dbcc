package app.adapters;

import android.view.View;

import com.zalmefen.reviews.ReviewsActivity;

/**
 * Opens the reviews screen for the row behind the holder. It reads the adapter fields through
 * holder.outer at click time.
 */
public class ReviewsClickListener implements View.OnClickListener{
    public final ReviewsDetailAdapter.ReviewsViewHolder holder;

    public ReviewsClickListener(ReviewsDetailAdapter.ReviewsViewHolder holder, ReviewsDetailAdapter adapter) {
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {

        // The location's trip advisor id takes priority. merchantInfo's id is used only when
        // location is null.
        if (this.holder.outer.items != null && this.holder.outer.merchantInfo != null) {
            if (this.holder.outer.location != null) {
                ReviewsActivity.startReviews(holder.outer.activity, this.holder.outer.merchantInfo.getTourCode(), holder.outer.location.getTrip_adv_id(), holder.outer.items.get(holder.getAdapterPosition()));
            } else {
                ReviewsActivity.startReviews(holder.outer.activity, this.holder.outer.merchantInfo.getTourCode(), holder.outer.merchantInfo.getTripAdvId(), holder.outer.items.get(holder.getAdapterPosition()));
            }
        }


    }
}
