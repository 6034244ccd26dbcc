package app.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.reviews.ReviewsActivity;
import com.zalmefen.reviews.ReviewsActivityCallback;

import java.util.ArrayList;

public class SortSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ReviewsAdapter.SummaryViewHolder holder;
    private final ReviewsAdapter adapter;

    public SortSpinnerListener(ReviewsAdapter.SummaryViewHolder summaryViewHolder, ReviewsAdapter reviewsAdapter) {
        this.holder = summaryViewHolder;
        this.adapter = reviewsAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes sortOptions, and the label maps to sort type 1..3.
        if (adapter.sortOptions != null && adapter.sortOptions.size() > 0) {
            if (adapter.listener != null) {
                int sortType = adapter.sortOptionValues.get(adapter.sortOptions.get(position));
                String sortLabel = adapter.sortOptions.get(position);
                // The listener must be a ReviewsActivityCallback, otherwise this cast throws.
                ReviewsActivity activity = ((ReviewsActivityCallback) adapter.listener).activity;
                // The spinner also reports its first selection when it is laid out: reloading then would
                // append the first page a second time to the one the screen is already loading, and its
                // plain option text would replace the "Sort by" label the list wrote.
                if (activity.useViatorSource && activity.sortType == sortType) return;
                holder.sortingView.setText(adapter.sortOptions.get(position));
                activity.sortType = sortType;
                activity.sortLabel = sortLabel;
                // With useViatorSource, the list is cut back to the summary and reloaded from the
                // source. Otherwise the already loaded reviews are reordered locally.
                if (activity.useViatorSource) {
                    activity.reviews.clear();
                    ModelMerchantExtendedDetail merchantDetail = activity.merchantDetail;
                    if (merchantDetail != null) {
                        activity.reviews.add(merchantDetail);
                    }
                    activity.refreshAdapter();
                    activity.loadViatorReviews();
                } else {
                    // keep the loaded reviews without the leading merchant summary
                    ArrayList reviews = new ArrayList();
                    reviews.addAll(activity.reviews);
                    // Assumes the merchant summary sits at index 0. If it is absent, the first
                    // review is dropped, and an empty list throws.
                    reviews.remove(0);
                    activity.reviews.clear();
                    ModelMerchantExtendedDetail merchantDetail = activity.merchantDetail;
                    if (merchantDetail != null) {
                        activity.reviews.add(merchantDetail);
                    }
                    activity.refreshAdapter();
                    activity.sortTripAdvReviews(reviews);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (adapter.listener != null) {
            ((ReviewsActivityCallback)adapter.listener).clearSort();
        }
    }
}
