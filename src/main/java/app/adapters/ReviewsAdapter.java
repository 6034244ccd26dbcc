/*
 * Supplies a RecyclerView of reviews in which each item's class picks the row kind: a
 * ModelMerchantExtendedDetail becomes the summary row, and ModelReviewsViatorItem and
 * ModelReviewsTripAdvItem entries become review rows. getItemViewType maps those classes to codes
 * 1, 2 and 3. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts both the holder and the item by the same code. The summary row draws the overall rating, a
 * review count, five per-star bars and a sort spinner whose SortSpinnerListener reads the option
 * lists built in the constructor. Review rows store their position in the arrow's tag for the
 * click listeners.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ListenerTag;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelReviewsTripAdvResponse;
import com.zalmefen.models.ModelReviewsViatorItem;
import com.zalmefen.skywards.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Locale;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, image loading and spinner adapters; the constructor reads it at once, so
     * it must not be null there.
     */
    public Activity activity;
    /**
     * Rows in display order, of mixed model types; null makes the list empty and every bind a
     * no-op.
     */
    public List<Object> items;
    public List<String> sortOptions;
    /**
     * Not assigned in this class; whatever a caller stores is formatted into the summary row's
     * sort text on each bind.
     */
    public String sortLabel;
    /**
     * Maps each option's localized display text to the sort code that SortSpinnerListener sends.
     */
    public HashMap<String, Integer> sortOptionValues;
    /**
     * SortSpinnerListener casts this to ReviewsActivityCallback, so any non-null value must be
     * one.
     */
    public ListenerTag listener;

    public ReviewsAdapter(Activity activity, List<Object> reviews, ListenerTag listener) {
        this.activity = activity;
        this.items = reviews;
        this.listener = listener;
        // The three options are added in the order highest, lowest, recent, then mapped to codes
        // 1, 2 and 3 in that order. A spinner position indexes sortOptions, so position 0 yields
        // code 1.
        sortOptions= new ArrayList<>();
        sortOptions.add(this.activity.getResources().getString(R.string.sort_reviews_highest));
        sortOptions.add(this.activity.getResources().getString(R.string.sort_reviews_lowest));
        sortOptions.add(this.activity.getResources().getString(R.string.sort_reviews_recent));
        sortOptionValues= new HashMap<>();
        sortOptionValues.put(sortOptions.get(0), 1);
        sortOptionValues.put(sortOptions.get(1), 2);
        sortOptionValues.put(sortOptions.get(2), 3);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row whose item matches none of the three classes gets code -1 and is left as inflated.
        int viewType = getItemViewType(position);
        if (viewType == 1 && items != null) {
            SummaryViewHolder summaryViewHolder = (SummaryViewHolder)holder;
            // Both rating widgets start hidden so a recycled holder doesn't keep the one from its
            // last bind; exactly one is then shown.
            summaryViewHolder.ratingImage.setVisibility(View.GONE);
            summaryViewHolder.ratingBar.setVisibility(View.GONE);
            ModelMerchantExtendedDetail merchantExtendedDetail = (ModelMerchantExtendedDetail) items.get(position);
            if(merchantExtendedDetail.getRatingImageUrl() != null) {
                summaryViewHolder.ratingImage.setVisibility(View.VISIBLE);
                // The rating image URL is loaded as PNG by swapping ".svg" for ".png", so a URL
                // ending rating_45.svg loads rating_45.png; replace acts on every occurrence in
                // the URL.
                UserSession.loadImageArgb(this.activity,merchantExtendedDetail.getRatingImageUrl().replace(".svg", ".png"), summaryViewHolder.ratingImage);
            }
            else {
                summaryViewHolder.ratingBar.setVisibility(View.VISIBLE);
                summaryViewHolder.ratingBar.setRating(merchantExtendedDetail.getRating());
            }
            // Counts above 1 pick the plural string, and 0 or 1 pick the singular one; the count
            // is passed as text, for example "12".
            if (merchantExtendedDetail.getTotalReviewsCount() > 1) {
                summaryViewHolder.getCountsView().setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_reviews), ""+ merchantExtendedDetail.getTotalReviewsCount()));
            }
            else {
                summaryViewHolder.getCountsView().setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_review), ""+ merchantExtendedDetail.getTotalReviewsCount()));
            }
            if (this.activity != null) {
                summaryViewHolder.getSortingView().setText(String.format(this.activity.getResources().getString(R.string.review_sort_by),sortLabel));
            }
            if (merchantExtendedDetail.getRating_counts() != null) {
                // Old bars are removed before five new ones are added; otherwise a recycled
                // summary row would gain five more bars on each bind.
                summaryViewHolder.container.removeAllViews();
                // Counts are read only when the payload is a Map. Any other type, or a total of 0,
                // sets every bar to 0.
                Map ratingCounts = null;
                if(merchantExtendedDetail.getRating_counts() instanceof Map) {
                    ratingCounts = (Map) merchantExtendedDetail.getRating_counts();
                }
                for (int i = 5; i >= 1; i--) { // Rating cannot be less than 1
                    ProgressBar progressBar = (ProgressBar) LayoutInflater.from(summaryViewHolder.container.getContext()).inflate(R.layout.item_progress_line_primary_color,
                            summaryViewHolder.container, false);
                    // Each bar shows its star's share of the total as a truncated whole percent: a
                    // total of 40 with "7" under key "5" gives 7 / 40 * 100 = 17.5, set as 17.
                    // Values are parsed from their text, so numbers and numeric strings both work.
                    // A star missing from the map leaves its bar at the inflated progress.
                    if (merchantExtendedDetail.getTotalReviewsCount() > 0 && ratingCounts != null) {
                        if (ratingCounts.containsKey(""+i)) {
                            progressBar.setProgress((int)(Double.parseDouble(ratingCounts.get(""+i).toString()) / merchantExtendedDetail.getTotalReviewsCount() * 100 ));
                        }
                    }
                    else {
                        progressBar.setProgress(0);
                    }
                    // Tints only the progress layer, which requires the inflated bar's progress
                    // drawable to be a LayerDrawable that contains android.R.id.progress.
                    AppUtils.tintAppColorDrawable(
                            ((LayerDrawable) progressBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress));

                    // Bars are added from 5 stars down to 1, so the first bar in the container
                    // holds the 5-star share.
                    summaryViewHolder.container.addView(progressBar);
                }
            }

            summaryViewHolder.sortSpinner.setTag(position);
            // Capping the dropdown height reaches into Spinner's private mPopup field; if the
            // reflection or the cast fails, binding carries on with the default height.
            try {
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);

                // Get private mPopup member variable and try cast to ListPopupWindow
                // If above mentioned fields are not found or not matching we get exception and ignore them
                android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(summaryViewHolder.sortSpinner);

                // Set popupWindow height to 500px
                popupWindow.setHeight(500);
            }
            catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            return;
        }
        else if (getItemViewType(position) == 2 && items != null) {
            // The holder and item casts rely on getItemViewType and onCreateViewHolder agreeing on
            // code 2 for this item class.
            ViatorViewHolder viatorViewHolder = (ViatorViewHolder) holder;
            ModelReviewsViatorItem modelReviewsViatorItem = (ModelReviewsViatorItem) items.get(position);
            // Every field is blanked and the rating reset to 0 first, so a recycled row never
            // keeps text from a previous review when this item lacks it.
            viatorViewHolder.getDateView().setText("");
            viatorViewHolder.getTitleView().setText("");
            viatorViewHolder.getDescriptionView().setText("");
            viatorViewHolder.getTourInfoView().setText("");
            viatorViewHolder.getRatingBar().setRating(0f);
            // Fields are filled only when the item has non-null review text, and the arrow tag is
            // set only in that case too.
            if (modelReviewsViatorItem != null && modelReviewsViatorItem.getReview() != null) {
                if (modelReviewsViatorItem.getSubmissionDate() != null && !modelReviewsViatorItem.getSubmissionDate().equalsIgnoreCase("")) {
                    viatorViewHolder.getDateView().setText(formatDate(modelReviewsViatorItem.getSubmissionDate()));
                }
                // -1 marks a missing rating, which leaves the bar at the 0 set above.
                if (modelReviewsViatorItem.getRating() != -1) {
                    viatorViewHolder.getRatingBar().setRating(modelReviewsViatorItem.getRating());
                }
                if (modelReviewsViatorItem.getOwnerName() != null && !modelReviewsViatorItem.getOwnerName().equalsIgnoreCase("")) {
                    viatorViewHolder.getTitleView().setText(modelReviewsViatorItem.getOwnerName());
                }
                if (modelReviewsViatorItem.getReview() != null && !modelReviewsViatorItem.getReview().equalsIgnoreCase("")) {
                    // Review text is parsed as HTML, so its tags become styling and its entities
                    // are decoded.
                    viatorViewHolder.getDescriptionView().setText(Html.fromHtml(modelReviewsViatorItem.getReview()));
                }
                if (modelReviewsViatorItem.getProductTitle() != null && !modelReviewsViatorItem.getProductTitle().equalsIgnoreCase("")) {
                    viatorViewHolder.getTourInfoView().setText(modelReviewsViatorItem.getProductTitle());
                }
                // ViatorClickListener reads this tag back as an Integer position and checks it
                // against items.
                viatorViewHolder.arrowView.setTag(position);
            }
        }
        else if (getItemViewType(position) == 3 && items != null) {
            TripAdvisorViewHolder tripAdvisorViewHolder = (TripAdvisorViewHolder) holder;
            // The cast relies on code 3 for this item class, which matches the holder created for
            // it.
            ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem modelReviewsTripAdvItem = (ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) items.get(position);
            // Same reset as the other review row, with the rating image cleared in place of a star
            // value.
            tripAdvisorViewHolder.getDateView().setText("");
            tripAdvisorViewHolder.getTitleView().setText("");
            tripAdvisorViewHolder.getDescriptionView().setText("");
            tripAdvisorViewHolder.getTourInfoView().setText("");
            tripAdvisorViewHolder.getRatingImage().setImageDrawable(null);
            // Here fields are filled whenever the item is present; each is set only if it is
            // non-null and non-empty.
            if (modelReviewsTripAdvItem != null) {
                if (modelReviewsTripAdvItem.getPublishedDate() != null && !modelReviewsTripAdvItem.getPublishedDate().equalsIgnoreCase("")) {
                    tripAdvisorViewHolder.getDateView().setText(formatDate(modelReviewsTripAdvItem.getPublishedDate()));
                }
                if (modelReviewsTripAdvItem.getRatingImageUrl() != null) {
                    // Same .svg to .png swap as the summary rating image.
                    UserSession.loadImageArgb(this.activity,modelReviewsTripAdvItem.getRatingImageUrl().replace(".svg", ".png"), tripAdvisorViewHolder.getRatingImage());
                }
                if (modelReviewsTripAdvItem.getUser ().getUsername() != null && !modelReviewsTripAdvItem.getUser ().getUsername().equalsIgnoreCase("")) {
                    tripAdvisorViewHolder.getTitleView().setText(modelReviewsTripAdvItem.getUser ().getUsername());
                }
                if (modelReviewsTripAdvItem.getText() != null && !modelReviewsTripAdvItem.getText().equalsIgnoreCase("")) {
                    tripAdvisorViewHolder.getDescriptionView().setText(Html.fromHtml(modelReviewsTripAdvItem.getText()));
                }
                if (modelReviewsTripAdvItem.getTitle() != null && !modelReviewsTripAdvItem.getTitle().equalsIgnoreCase("")) {
                    // The review's title goes into the tour info view, while the user name serves
                    // as the row title.
                    tripAdvisorViewHolder.getTourInfoView().setText(modelReviewsTripAdvItem.getTitle());
                }
                // TripAdvisorClickListener reads this tag back as the row position.
                tripAdvisorViewHolder.arrowView.setTag(position);
            }
        }
    }

    /**
     * Builds "<month name> <year>" from text that starts in yyyy-MM-dd form: a month field of 03
     * picks entry 2 of months_full_name_array, because Calendar.MONTH counts from 0, so the array
     * needs twelve entries starting with January. parse reads only the leading date and ignores
     * anything after it, such as a time part. Text it cannot parse is logged, and an empty string
     * is returned. The parser is lenient by default, so an out-of-range day or month rolls into
     * the next month or year.
     */
    public final String formatDate(String oldDateString) {
        String formattedDate = "";
        try {

            String[] fullMonthNames = activity.getResources().getStringArray(R.array.months_full_name_array);
            Calendar gregorianCalendarInstance = Calendar.getInstance(Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = sdf.parse(oldDateString);
            gregorianCalendarInstance.setTime(date);
            formattedDate = String.format(Locale.getDefault(), "%s %s", fullMonthNames[gregorianCalendarInstance.get(
                    Calendar.MONTH)], gregorianCalendarInstance.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Copies into a fresh list, so later changes to the passed list don't reach the adapter; it
     * doesn't notify the RecyclerView, so callers do that afterwards.
     */
    public void setItems(List<Object> reviews) {
        items = new ArrayList<>();
        items.addAll(reviews);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each check tests the bounds first, so a position past the end returns -1 instead of
        // throwing. Codes 1, 2 and 3 must match the branches in onBindViewHolder and
        // onCreateViewHolder.
        if (this.items != null && this.items.size() > position && this.items.get(position) instanceof ModelMerchantExtendedDetail) {
            return 1;
        }
        else if (this.items != null && this.items.size() > position && this.items.get(position) instanceof ModelReviewsViatorItem) {
            return 2;
        }
        else if (this.items != null && this.items.size() > position && this.items.get(position) instanceof ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) {
            return 3;
        }
        else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainLayout;
        if (viewType == 1) {
            mainLayout = StringHelper.inflateLayout(parent, R.layout.item_total_reviews_detail, parent, false);
            return new SummaryViewHolder(mainLayout);
        }
        else if (viewType == 2) {
            mainLayout = StringHelper.inflateLayout(parent, R.layout.item_list_reviews_detail_viator, parent, false);
            return new ViatorViewHolder(mainLayout);
        }
        else {
            // Every code other than 1 or 2, including -1, gets the tripadv layout and a
            // TripAdvisorViewHolder, since both inner branches build the same thing.
            mainLayout = StringHelper.inflateLayout(parent, R.layout.item_list_reviews_detail_tripadv, parent, false);
            if (viewType == 3) {
                return new TripAdvisorViewHolder(mainLayout);
            }
            else {
                return new TripAdvisorViewHolder(mainLayout);
            }
        }
    }

    /**
     * An inner class, so its constructor can use the adapter's activity, sortOptions and outer
     * instance when it sets up the spinner.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ratingImage;
        public RatingBar ratingBar;
        public TextView countsView;
        public TextView sortingView;
        public Spinner sortSpinner;
        public LinearLayout container;

        TextView getCountsView() {
            return this.countsView;
        }

        TextView getSortingView() {
            return this.sortingView;
        }

        SummaryViewHolder(View view) {
            super(view);
            this.countsView = (TextView) view.findViewById(R.id.tv_counts);
            this.sortingView = (TextView) view.findViewById(R.id.tv_sorting_reviews);
            // Index 2 of the relative compound drawables is the end drawable (the order is start,
            // top, end, bottom), and it is tinted with the app color.
            Drawable[] drawables = this.sortingView.getCompoundDrawablesRelative();
            AppUtils.tintAppColorDrawable(drawables[2]);
            this.ratingImage = (ImageView) view.findViewById(R.id.iv_rating_img);
            this.ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);
            this.container = (LinearLayout) view.findViewById(R.id.ll_reviews_rating_container);

            this.sortSpinner= (Spinner) view.findViewById(R.id.spinner_sorting_reviews);
            // Each summary holder gets its own spinner adapter over the shared sortOptions list,
            // plus a listener bound to this holder so that a selection can rewrite this row's sort
            // text.
            SortingOptionsAdapter sortingOptionsAdapter = new SortingOptionsAdapter(activity,sortOptions);

            this.sortSpinner.setAdapter(sortingOptionsAdapter);
            this.sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this, ReviewsAdapter.this));

        }
    }

    public class ViatorViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public RatingBar ratingBar;
        public TextView titleView;
        public TextView descriptionView;
        public TextView tourInfoView;
        public ImageView arrowView;

        TextView getDateView() {
            return this.dateView;
        }

        RatingBar getRatingBar() {
            return this.ratingBar;
        }

        TextView getDescriptionView() {
            return this.descriptionView;
        }

        TextView getTourInfoView() {
            return this.tourInfoView;
        }

        TextView getTitleView() {
            return this.titleView;
        }

        ViatorViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.tv_date);
            this.ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            // Tints the title's end compound drawable, which is index 2 in start, top, end, bottom
            // order.
            Drawable[] drawables = this.titleView.getCompoundDrawablesRelative();
            AppUtils.tintAppColorDrawable(drawables[2]);
            this.descriptionView = (TextView) view.findViewById(R.id.tv_descriptions);
            this.tourInfoView = (TextView) view.findViewById(R.id.tv_tour_info);
            this.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            // One listener serves this holder for its whole life; the row it acts on comes from
            // the tag rebound on every bind, not from the holder.
            this.arrowView.setOnClickListener(new ViatorClickListener(this, ReviewsAdapter.this));
        }
    }

    public class TripAdvisorViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public ImageView ratingImage;
        public TextView titleView;
        public TextView descriptionView;
        public TextView tourInfoView;
        public ImageView arrowView;
        TextView getDateView() {
            return this.dateView;
        }
        ImageView getRatingImage() {
            return this.ratingImage;
        }
        TextView getDescriptionView() {
            return this.descriptionView;
        }
        TextView getTourInfoView() {
            return this.tourInfoView;
        }
        TextView getTitleView() {
            return this.titleView;
        }

        TripAdvisorViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.tv_date);
            this.ratingImage = (ImageView) view.findViewById(R.id.iv_rating_bar);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            Drawable[] drawables = this.titleView.getCompoundDrawablesRelative();
            AppUtils.tintAppColorDrawable(drawables[2]);
            this.descriptionView = (TextView) view.findViewById(R.id.tv_descriptions);
            this.tourInfoView = (TextView) view.findViewById(R.id.tv_tour_info);
            this.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            // As with the other review holder, the listener finds its row from the arrow's tag.
            this.arrowView.setOnClickListener(new TripAdvisorClickListener(this, ReviewsAdapter.this));
        }
    }
}
