package com.zalmefen.reviews;

import app.listeners.ListenerTag;

/**
 * Callback handed to ReviewsAdapter; ties the sort spinner to the reviews screen.
 */
public class ReviewsActivityCallback implements ListenerTag {

    public final ReviewsActivity activity;

    public ReviewsActivityCallback(ReviewsActivity activity) {
        this.activity = activity;
    }

    /**
     * No sort chosen: the next load uses the server's default order.
     */
    public void clearSort() {
        activity.sortType = 0;
        activity.sortLabel = null;
    }
}
