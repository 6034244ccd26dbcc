/*
 * Handles replies to a reviews page request for the reviews activity. Every outcome clears the
 * activity's loading flag and hides the progress bars, which lets the scroll listener request
 * another page. A page with reviews goes to the activity for sorting, an empty page stops further
 * paging, and missing data or failures end in an error dialog.
 */
package app.reviews;

import app.util.AppUtils;

import android.app.Dialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelReviewsTripAdvResponse;
import com.zalmefen.reviews.ReviewsActivity;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;

import java.util.ArrayList;

public class ReviewsRequestCallback extends RequestCallbacks {

    public final ReviewsActivity activity;

    public ReviewsRequestCallback(ReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // When the scroll listener has already set loading for a further page, the main progress
        // bar stays hidden and only the branch progress bar shows.
        if (!activity.loading) activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestCompleted(Object response) {
        // Loading is reset before anything can throw, so paging is never left blocked.
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        if (activity.branchProgressBar.getVisibility() == View.VISIBLE) {
            activity.branchProgressBar.setVisibility(View.GONE);
        }
        try {
            activity.tripAdvResponse = (ModelReviewsTripAdvResponse) response;
            Dialog dialog;
            if (activity.tripAdvResponse != null) {
                if (activity.tripAdvResponse.getData() != null) {

                    if (activity.tripAdvResponse.getData() != null && activity.tripAdvResponse.getData().size() > 0) {
                        // The raw ArrayList cast requires getData to return an ArrayList; any
                        // other list type throws and reaches the catch below.
                        activity.sortTripAdvReviews((ArrayList) activity.tripAdvResponse.getData());

                    } else {
                        // An empty page marks the end of the reviews, so onLoadMore stops
                        // requesting more.
                        activity.hasMoreReviews = false;
                    }
                    // Returning here skips the failure dialog kept for a null response or null
                    // data.
                    return;

                } else {
                    dialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.process_failed));

                }
            } else {
                dialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.process_failed));
            }
            dialog.show();
        } catch (Exception e) {
            // An exception shows a connectivity message when offline and a generic failure
            // otherwise, but only if the activity's activity field is set.
            Dialog errorDialog;
            if (activity.activity != null) {
                if (!AppUtils.isNetworkConnected(activity.activity)) {
                    errorDialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.internet_connection_issue));
                } else {
                    errorDialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.process_failed));
                }
                errorDialog.show();
            }
        }
    }


    @Override
    public void requestEndedWithError(VolleyError error) {
        // Transport errors only reset the paging state and progress bars; no dialog is shown.
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        if (activity.branchProgressBar.getVisibility() == View.VISIBLE) {
            activity.branchProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        if (activity.branchProgressBar.getVisibility() == View.VISIBLE) {
            activity.branchProgressBar.setVisibility(View.GONE);
        }
        try {
            // A dialog with the server's message appears only when the error reports failure; an
            // exception, such as a null error, falls back to the connectivity-or-failure dialog.
            if (!error.isSuccess()) {
                Dialog dialog;
                dialog = new ErrorDialog(activity.activity, error.getMessage());
                dialog.show();
            }
        } catch (Exception e) {
            Dialog errorDialog;
            if (activity.activity != null) {
                if (!AppUtils.isNetworkConnected(activity.activity)) {
                    errorDialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.internet_connection_issue));
                } else {
                    errorDialog = new ErrorDialog(activity.activity, activity.getResources().getString(R.string.process_failed));
                }
                errorDialog.show();
            }
        }
    }
}
