/*
 * Handles clicks on a ViatorViewHolder arrow: the row position comes from the view's tag, set when
 * ReviewsAdapter binds the row, and is range-checked before the item is read from the adapter's
 * list.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.models.ModelReviewsViatorItem;

public class ViatorClickListener implements View.OnClickListener {

    public final ReviewsAdapter.ViatorViewHolder holder;
    private final ReviewsAdapter adapter;

    public ViatorClickListener(ReviewsAdapter.ViatorViewHolder viatorViewHolder, ReviewsAdapter reviewsAdapter) {
        this.holder = viatorViewHolder;
        this.adapter = reviewsAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int position = -1;
            if (this.adapter.items != null && this.adapter.items.size() > 0) {
                position = (Integer)view.getTag();
                if (position < 0 || position >= this.adapter.items.size()) {
                    return;
                }
                // The item is cast without a type check, so the tag must point at a
                // ModelReviewsViatorItem row, as it does when set by the adapter's code-2 bind
                // branch.
                ModelReviewsViatorItem viatorViewItem = (ModelReviewsViatorItem)adapter.items.get(position);
                viatorViewItem.getReviewId();
            }
        }
    }

}
