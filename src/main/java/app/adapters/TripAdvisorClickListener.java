/*
 * Handles clicks on a review row's arrow by reading the row position from the view's tag, which
 * ReviewsAdapter sets on each bind, and then looking up that item in the adapter's list.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.models.ModelReviewsViatorItem;

public class TripAdvisorClickListener implements View.OnClickListener {

    public final ReviewsAdapter.TripAdvisorViewHolder holder;
    private final ReviewsAdapter adapter;

    public TripAdvisorClickListener(ReviewsAdapter.TripAdvisorViewHolder viatorViewHolder, ReviewsAdapter reviewsAdapter) {
        this.holder = viatorViewHolder;
        this.adapter = reviewsAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int position = -1;
            if (this.adapter.items != null && this.adapter.items.size() > 0) {
                // The tag is cast to Integer, so it must hold a boxed int, as the adapter sets it.
                // Positions out of range, such as one left over from a list that has since shrunk,
                // return without action.
                position = (Integer)view.getTag();
                if (position < 0 || position >= this.adapter.items.size()) {
                    return;
                }
                Object tripAdvisorReview = adapter.items.get(position);
                if (tripAdvisorReview instanceof ModelReviewsViatorItem) {
                    ((ModelReviewsViatorItem) tripAdvisorReview).getReviewId();
                }
            }
        }
    }
}
