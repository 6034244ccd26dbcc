/*
 * Lists reviews for a merchant or tour, paged by offset, from one of two endpoints: a TripAdvisor
 * URL keyed by a numeric id, or a product-reviews URL keyed by a tour code. onCreate reads the
 * extras, puts an optional merchant detail at index 0 as a header, builds the adapter, and sends
 * the first page request. Responses from either source go through appendReviews, which grows the
 * shared reviews list, sets hasMoreReviews and refreshes the adapter. The public fields (loading,
 * hasMoreReviews, sortType, sortLabel) are exposed to the scroll listener and callback classes
 * constructed with this activity.
 */
package com.zalmefen.reviews;

import app.adapters.ReviewsAdapter;
import app.dialogs.ErrorDialog;
import app.listeners.ListenerTag;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.TaskCallbacks;
import app.profile.TaskThread;
import app.reviews.ReviewsRequestCallback;
import app.reviews.ReviewsScrollListener;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelReviewsTripAdvResponse;
import com.zalmefen.models.ModelReviewsViatorResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReviewsActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public ImageView backButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ReviewsAdapter reviewsAdapter;
    /**
     * Mixed list: an optional merchant header at index 0, then review items. The next page's
     * offset is its size minus that header.
     */
    public ArrayList<Object> reviews;
    /**
     * Cleared by every Viator callback outcome; requestStarted shows the spinner only while this
     * is false.
     */
    public boolean loading = false;
    /**
     * True after a non-empty page is appended, false after an empty page.
     */
    public boolean hasMoreReviews = false;
    public ModelMerchantExtendedDetail merchantDetail = null;
    /**
     * Left at 0 when the extra is absent, because getLong defaults to 0.
     */
    public long tripAdvId = 0;
    public String tourCode;
    /**
     * 1 = highest rating first, 2 = lowest first, 3 = newest first. It is sent as sorting_type and
     * used by the local comparator.
     */
    public int sortType;
    public String sortLabel;
    public ModelReviewsViatorResponse viatorResponse;
    public ModelReviewsTripAdvResponse tripAdvResponse;
    public boolean useViatorSource = false;
    public ProgressBar branchProgressBar;

    /**
     * The object is cast to Serializable, so a non-serializable argument throws here. Only a
     * ModelMerchantExtendedDetail is picked up later by readIntentExtras.
     */
    public static void startReviews(AppCompatActivity activity, String tourCode, long tripAdvId,
                                    Object object) {
        Intent intent = new Intent(activity, ReviewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("dataReviews", (Serializable) object);
        intent.putExtra("tourCode", tourCode);
        intent.putExtra("tripAdvId", tripAdvId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        AppUtils.applyStatusBarColor(this);
        activity = this;
        // The label and type are set together so the adapter's sort header matches sortType 1.
        sortLabel = activity.getResources().getString(R.string.sort_reviews_highest);
        sortType = 1;

        RelativeLayout header = (RelativeLayout) findViewById(R.id.rl_home_header_container);
        header.setBackgroundColor(AppUtils.getAppCorporateColor());

        titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        backButton = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintDrawable(backButton.getDrawable(), AppUtils.getTopNavigationBarTitleColor());

        titleView.setText(getString(R.string.reviews));
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        branchProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar = findViewById(R.id.progressbar_reviews_loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new
                ReviewsScrollListener(this, (LinearLayoutManager) recyclerView.getLayoutManager()));
        // The list exists before readIntentExtras so the header can go in. refreshAdapter attaches
        // an adapter now only if that header made the list non-empty.
        reviews = new ArrayList<Object>();
        readIntentExtras();
        if (merchantDetail != null) {
            reviews.add(merchantDetail);
        }
        refreshAdapter();

        if (useViatorSource) {
            loadViatorReviews();
        } else {
            if (!AppUtils.isNetworkConnected(activity)) {
                (new ErrorDialog(activity, getResources().getString(R.string.internet_connection_issue))).show();
            } else {
                long tripAdvisorId = tripAdvId;
                // The merchant header, when present at index 0, is not counted in the offset.
                int offset = reviews.size() - (merchantDetail != null ? 1 : 0);

                ReviewsRequestCallback callback = new ReviewsRequestCallback(this);
                // The template is formatted with the id, then offset, sorting_type and the common
                // parameters are appended. The response is parsed as ModelReviewsTripAdvResponse
                // and delivered to ReviewsRequestCallback.
                Uri.Builder uriBuilder = Uri.parse(String.format(ApiUrls.TRIPADVISOR_URL, tripAdvisorId)).buildUpon();
                uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
                uriBuilder.appendQueryParameter("sorting_type", String.valueOf(sortType));
                AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);
                RequestHelper.enqueueGet(ModelReviewsTripAdvResponse.class, uriBuilder.toString(), callback);
                StringHelper.appendUriBuilder(uriBuilder, new StringBuilder("Url : "));
            }
        }
    }

    public final void sortTripAdvReviews(ArrayList<ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem> list) {
        // TaskThread receives the list and three callbacks: onBefore shows the spinner, process
        // sorts the list in place, and onSuccessWithData hides the spinner and appends the sorted
        // items.
        TaskThread tasksRunner = new TaskThread(activity, list, new TaskCallbacks() {
            @Override
            public void onBefore(Context context) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void process(Context context, Object object) {
                ArrayList<ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem> list = (ArrayList<ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem>) object;
                // Example with ratings 3, 5, 4: type 1 gives 5, 4, 3 and type 2 gives 3, 4, 5. Any
                // other type returns 0 for every pair, and since Collections.sort is stable the
                // order is kept.
                Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem model1 = (ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) o1;
                        ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem model2 = (ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) o2;
                        int compareResult = 0;

                        // 1: highest rating first, 2: lowest rating first, 3: most recent first
                        if (sortType == 1) {
                            compareResult = model2.getRating() - model1.getRating();
                        } else if (sortType == 2) {
                            compareResult = model1.getRating() - model2.getRating();
                        } else if (sortType == 3) {
                            // Published dates are compared in reverse so later values come first.
                            compareResult = model2.getPublishedDate().compareTo(model1.getPublishedDate());
                        }

                        return compareResult;
                    }
                });
            }

            @Override
            public void onSuccessWithData(Context context, Object object) {
                List<Object> list = (List<Object>) object;
                progressBar.setVisibility(View.GONE);
                appendReviews(list);
            }
        });
        tasksRunner.start();
    }

    public final void loadViatorReviews() {
        if (!AppUtils.isNetworkConnected(activity)) {
            (new ErrorDialog(activity, getResources().getString(R.string.internet_connection_issue))).show();
        } else {
            String productCode = tourCode;
            // Same header-excluding offset rule as the TripAdvisor path, so both sources page
            // identically.
            int offset = reviews.size() - (merchantDetail != null ? 1 : 0);
            int sortIndex = sortType;

            RequestCallbacks callback = new RequestCallbacks() {
                public void requestCompleted(Object object) {
                    // Every outcome resets loading and hides both spinners, so a later page
                    // request can show progress again.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    if (branchProgressBar.getVisibility() == View.VISIBLE) {
                        branchProgressBar.setVisibility(View.GONE);
                    }
                    try {
                        viatorResponse = (ModelReviewsViatorResponse) object;
                        // A non-empty page is appended. An empty or missing list only marks the
                        // end of reviews. Missing data shows the server message if non-empty,
                        // otherwise a generic failure.
                        if (viatorResponse != null) {
                            if (viatorResponse.getData() != null) {
                                if (viatorResponse.getData() != null && viatorResponse.getData().getProductReviews() != null && viatorResponse.getData().getProductReviews().size() > 0) {
                                    appendReviews((List) viatorResponse.getData().getProductReviews());
                                } else {
                                    hasMoreReviews = false;
                                }
                            } else if (!viatorResponse.getMessage().equals("")) {
                                (new ErrorDialog(activity, viatorResponse.getMessage())).show();
                            } else {
                                (new ErrorDialog(activity, getResources().getString(R.string.process_failed))).show();
                            }
                        } else {
                            (new ErrorDialog(activity, getResources().getString(R.string.process_failed))).show();
                        }
                    } catch (Exception exception) {
                        // Any exception while reading the response shows a connection or generic
                        // error, depending on current connectivity.
                        if (activity != null) {
                            if (!AppUtils.isNetworkConnected(activity)) {
                                (new ErrorDialog(activity, getResources().getString(R.string.internet_connection_issue))).show();
                            } else {
                                (new ErrorDialog(activity, getResources().getString(R.string.process_failed))).show();
                            }
                        }
                    }
                }

                // Network-level errors only reset state; no dialog is shown.
                public void requestEndedWithError(VolleyError volleyError) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    if (branchProgressBar.getVisibility() == View.VISIBLE) {
                        branchProgressBar.setVisibility(View.GONE);
                    }
                }

                public void requestEndedWithErrorResponce(ModelErrorResponce object) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    if (branchProgressBar.getVisibility() == View.VISIBLE) {
                        branchProgressBar.setVisibility(View.GONE);
                    }

                    try {
                        // A dialog appears only when the error body reports failure.
                        if (!object.isSuccess()) {
                            (new ErrorDialog(activity, object.getMessage())).show();
                        }
                    } catch (Exception exception) {
                        if (activity != null) {
                            if (!AppUtils.isNetworkConnected(activity)) {
                                (new ErrorDialog(activity, getResources().getString(R.string.internet_connection_issue))).show();
                            } else {
                                (new ErrorDialog(activity, getResources().getString(R.string.process_failed))).show();
                            }
                        }
                    }
                }

                public void requestStarted() {
                    super.requestStarted();
                    // The spinner is shown only when no load is already flagged, so loading
                    // suppresses it.
                    if (!loading) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            };
            Uri.Builder uriBuilder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/product/reviews").buildUpon();
            // product_code is appended only when a tour code was supplied.
            if (productCode != null) {
                uriBuilder.appendQueryParameter("product_code", productCode);
            }

            uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
            uriBuilder.appendQueryParameter("sorting_type", String.valueOf(sortIndex));
            AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);
            RequestHelper.enqueueGet(ModelReviewsViatorResponse.class, uriBuilder.toString(), callback);
            StringHelper.appendUriBuilder(uriBuilder, new StringBuilder("Url : "));
        }
    }

    /**
     * An empty page still refreshes the adapter. Example: header plus 9 reviews (size 10) plus a
     * 10-item page gives size 20, so the next offset is 19.
     */
    public final void appendReviews(List<Object> objects) {
        if (objects.size() > 0) {
            hasMoreReviews = true;
            reviews.addAll(objects);
        } else {
            hasMoreReviews = false;
        }

        refreshAdapter();
    }

    /**
     * The adapter is created once and later reused via setItems and notifyDataSetChanged.
     * sortLabel is copied each time so a changed label shows. Nothing happens while the list is
     * empty.
     */
    public final void refreshAdapter() {
        if (recyclerView != null && reviews != null && reviews.size() > 0) {
            if (reviewsAdapter == null) {
                reviewsAdapter = new ReviewsAdapter(activity, reviews, new ReviewsActivityCallback(ReviewsActivity.this));
                reviewsAdapter.sortLabel = sortLabel;
                recyclerView.setAdapter(reviewsAdapter);
            } else {
                reviewsAdapter.setItems(reviews);
                reviewsAdapter.sortLabel = sortLabel;
                reviewsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is used only when it is a ModelMerchantExtendedDetail; any other type
            // leaves merchantDetail null, so no header is added.
            if (getIntent().getExtras().getSerializable("dataReviews") != null && getIntent().getExtras().getSerializable("dataReviews") instanceof ModelMerchantExtendedDetail) {
                merchantDetail = (ModelMerchantExtendedDetail) getIntent().getExtras().getSerializable("dataReviews");
            }

            if (getIntent().getExtras().getString("tourCode") != null) {
                tourCode = getIntent().getExtras().getString("tourCode");
            }

            tripAdvId = getIntent().getExtras().getLong("tripAdvId");
            // A tour code without a TripAdvisor id means the reviews come from Viator
            if (tourCode != null && !tourCode.equalsIgnoreCase("")) {
                // Example: tour code present with id 0 selects Viator; the same code with id 42
                // keeps the TripAdvisor path.
                if (tripAdvId <= 0L) {
                    useViatorSource = true;
                }
            }
        }

    }

    public void onClick(View view) {
        // Only the back icon is handled; it finishes without setting a result.
        if (view.getId() == R.id.iv_back) {
            finish();
        }

    }

    public ListenerTag emptyCallback = new ListenerTag() {
        public void onAction() {
        }
    };
}
