/*
 * Requests the next page of reviews when the EndlessScrollListener base class calls onLoadMore,
 * marking the activity as loading and showing its branch progress bar before calling
 * loadViatorReviews.
 */
package app.reviews;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalmefen.reviews.ReviewsActivity;

import app.common.EndlessScrollListener;

/**
 * Scroll listener for Reviews
 */
public class ReviewsScrollListener extends EndlessScrollListener {

    public final ReviewsActivity activity;

    public ReviewsScrollListener(ReviewsActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // All three must hold: no load in flight, more reviews expected, and useViatorSource set;
        // loading is set before the call so repeated scroll events don't start duplicate loads.
        if (!activity.loading && activity.hasMoreReviews && activity.useViatorSource) {
            activity.loading = true;
            activity.branchProgressBar.setVisibility(View.VISIBLE);
            activity.loadViatorReviews();
        }
    }
}
