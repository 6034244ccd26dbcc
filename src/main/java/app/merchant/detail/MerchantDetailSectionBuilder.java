/*
 * Turns a merchant's info into the flat row list that the detail screen's adapter shows, then
 * hands it over. process receives a list whose first entry is the merchant info and whose optional
 * second entry is a location id. It walks the info's detail sections in order, adding a title row
 * and that section's rows for known identifiers, and the section object itself otherwise.
 * onSuccessWithData then installs the list and any selected location in the adapter, sets up the
 * bottom booking bar for tour merchants and notifies the screen. The items and selectedLocation
 * fields carry state from process to onSuccessWithData, so the two must run in that order.
 */
package app.merchant.detail;

import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelMerchantDetailRVItem;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelMerchantInclude;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelMerchantLocation;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelRedeemptionValues;
import com.zalmefen.models.ModelReviewsViatorItem;
import com.zalmefen.models.ModelShowMoreDetailBtn;
import com.zalmefen.models.ModelShowMoreItems;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelTourHeiglight;
import com.zalmefen.models.ModelTourScheduleFeature;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.profile.TaskCallbacks;
import app.categories.WishListManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailSectionBuilder extends TaskCallbacks {

    public final ActivityMerchantDetail activity;
    /**
     * Built afresh by each process call and later shared by reference with both the activity and
     * its adapter.
     */
    public ArrayList<Object> items;
    /**
     * Set only from a locations section; it is not cleared at the start of process, so a value
     * from an earlier call stays until it is replaced.
     */
    public ModelMerchantLocation selectedLocation;
    /**
     * Created on the first nearby section with a non-null list and reused for later ones.
     */
    public WishListManager nearbyAdapter;

    public MerchantDetailSectionBuilder(ActivityMerchantDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(Context context) {

    }

    @Override
    public void process(Context context, Object object) {

        items = new ArrayList<>();

        // First element is the merchant info, an optional second one the selected location id
        List<Object> pair = (List<Object>) object;

        ModelMerchantInfo info = (ModelMerchantInfo) pair.get(0);
        Object id = null;

        if (pair.size() > 1) {
            id = pair.get(1);
        }

        info.setSectionIdentifier("header");
        items.add(info);
        // The loop walks a copy of the details list, not the info's own list, while it changes the
        // section objects.
        List<ModelMerchantExtendedDetail> extendedList = new ArrayList<>(info.getDetails());

        // Each branch that ends in continue replaces the section with its own rows. The nearby,
        // locations and book_with_confidence branches, and unknown identifiers, fall through, so
        // the section object is also added as a row at the end of the loop.
        for (ModelMerchantExtendedDetail details : extendedList) {
            if (details.getSectionIdentifier().equals("included")) {

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                // One row is added per included string, so an empty data list leaves only the
                // title.
                for (String s : details.getData()) {
                    items.add(new ModelMerchantInclude(s));
                }
                continue;

            } else if (details.getSectionIdentifier().equals("nearby")) {
                if (details.getNearby() == null) {
                    continue;
                }

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                List<ModelThingsToDoItem> nearby = details.getNearby();

                if (nearbyAdapter == null) {
                    nearbyAdapter = new WishListManager(context);
                }

                // Only the title row and favourite marking happen here; the nearby places travel
                // inside the section object added after the branch.
                nearbyAdapter.markFavourites(nearby);

            } else if (details.getSectionIdentifier().equals("offers")) {
                // An offers section with no offers adds nothing at all, not even its header.
                if (details.getOffers() == null || details.getOffers().size() <= 0) {
                    continue;
                }

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("offer_segment");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                for (ModelMerchantDetailRVItem item : details.getOffers()) {
                    item.setSectionIdentifier(details.getSectionIdentifier());
                }

                List<ModelMerchantOffer> offers = details.getOffers();

                // Mark offers that were already redeemed for this merchant
                if (offers != null && offers.size() > 0) {
                    // Redemption records are looked up by the first offer's merchant id only.
                    List<ModelRedeemptionValues> values = (List<ModelRedeemptionValues>) GODatabaseHandler.getInstance().findByIntField(ModelRedeemptionValues.class, ModelRedeemptionValues.getMerchantIDTitle(), offers.get(0).getMerchant_id());

                    if (values != null && values.size() > 0) {
                        List<String> idList = new ArrayList<>();
                        for (ModelRedeemptionValues redemption : values) {
                            idList.add(redemption.getOffer_id());
                        }

                        // Walks offers from last to first and marks each offer not already at
                        // redeemability 1 whose id is in idList. For example, records for ids 4
                        // and 9 with offers 9, 4, 2 skip offer 2, mark offer 4 and then offer 9.
                        // When idList is empty, the next unmarked offer stops the loop.
                        for (int i = offers.size() - 1; i >= 0; i--) {
                            if (offers.get(i).getRedeemability() != 1) {
                                if (idList.size() > 0) {
                                    // Ids are compared as strings because the records' offer ids
                                    // were collected into a list of strings.
                                    if (idList.contains("" + offers.get(i).getId())) {
                                        offers.get(i).setRedeemability(1);
                                        offers.get(i).setSubDetailLabel(AppClass.appContext.getResources().getString(R.string.already_redeemed));
                                        // Removing the matched id means one record marks one
                                        // offer.
                                        idList.remove("" + offers.get(i).getId());
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                // All offers are added, including those just marked; marking changes their values,
                // not their place.
                items.addAll(details.getOffers());
                continue;

            } else if (details.getSectionIdentifier().equals("contact_information")) {

                if (details.getDetails() == null || details.getDetails().size() <= 0) {
                    continue;
                }

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                for (ModelMerchantDetailRVItem item : details.getDetails()) {
                    item.setSectionIdentifier(details.getSectionIdentifier());
                }

                items.addAll(details.getDetails());
                continue;

            } else if (details.getSectionIdentifier().equals("locations") && id != null) {

                // With several locations, the id must be all digits and fit an int to pick the
                // location with that id; no match leaves selectedLocation as it was. With exactly
                // one location, that location is taken whatever the id is. This branch only runs
                // when an id was passed; otherwise the section is just added as a row.
                if (details.getLocations() != null && details.getLocations().size() > 1) {
                    if ((TextUtils.isDigitsOnly(id.toString()))) {

                        try {
                            int idInt = Integer.parseInt(id.toString());

                            for (ModelMerchantLocation merchantLocation : details.getLocations()) {
                                if (idInt == merchantLocation.getId()) {
                                    this.selectedLocation = merchantLocation;
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            // An empty id or one outside the int range matches no location.
                        }
                    }
                } else if (details.getLocations() != null && details.getLocations().size() == 1) {
                    selectedLocation = details.getLocations().get(0);
                }

                // The section's title and distance come from the chosen location before the
                // section itself is added as a row.
                if (selectedLocation != null) {
                    details.setSectionTitle(selectedLocation.getName());
                    details.setDistance(selectedLocation.getDistance());
                }

            } else if (details.getSectionIdentifier().equals("tourandactivities")) {

                if (details.getTourAndActivities() == null) {
                    continue;
                }

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                for (ModelMerchantDetailRVItem item : details.getTourAndActivities()) {
                    item.setSectionIdentifier(details.getSectionIdentifier());
                }

                // More than two tours show the first two plus a show-more row holding all of them;
                // with five tours, two rows appear and the show-more row carries all five.
                if (details.getTourAndActivities().size() > 2) {
                    items.addAll(details.getTourAndActivities().subList(0, 2));

                    ModelShowMoreItems viewMore = new ModelShowMoreItems();
                    viewMore.setSectionIdentifier("show_more");
                    viewMore.setSectionTitle(activity.getResources().getString(R.string.view_more));
                    viewMore.setSubItemsList(new ArrayList<Object>(details.getTourAndActivities()));
                    items.add(viewMore);

                } else {
                    items.addAll(details.getTourAndActivities());
                }
                continue;

            } else if (details.getSectionIdentifier().equals("tour_highlights")) {

                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                model.setBgColor(ContextCompat.getColor(activity, R.color.color_default_light_gray));
                items.add(model);

                // Without highlights, only the gray-backed title row is added.
                if (details.getHighlights() != null)

                    for (String highlights : details.getHighlights()) {
                        items.add(new ModelTourHeiglight(highlights, "tour_highlights"));
                    }
                continue;

            } else if (details.getSectionIdentifier().equals("tour_schedule")) {

                // Here the title is added before the null check, so a schedule with no features
                // still shows its heading.
                ModelMerchantDetailRVItem model = new ModelMerchantDetailRVItem();
                model.setSectionIdentifier("title");
                model.setSectionTitle(details.getSectionTitle());
                items.add(model);

                if (details.getTourScheduleFeatures() == null) {
                    continue;
                }

                for (ModelTourScheduleFeature features : details.getTourScheduleFeatures()) {
                    features.setSectionIdentifier(details.getSectionIdentifier());
                }

                items.addAll(details.getTourScheduleFeatures());
                continue;

            } else if (details.getSectionIdentifier().equals("book_with_confidence")) {

                // The helpline block takes the section title; the section itself falls through and
                // is added as a row.
                if (details.getBookingHelplineDetails() != null) {
                    details.getBookingHelplineDetails().setTitle(details.getSectionTitle());
                }

            } else if (details.getSectionIdentifier().equals("review_listing")) {

                // Skipped when there is no list or the total count is zero or below, even if the
                // list holds entries.
                if (details.getReviews() == null || details.getTotalReviewsCount() <= 0) {
                    continue;
                }

                List<ModelReviewsViatorItem> viewativitem;

                // At most two reviews are shown inline.
                if (details.getReviews().size() > 2) {
                    viewativitem = details.getReviews().subList(0, 2);
                } else {
                    viewativitem = details.getReviews();
                }

                for (ModelReviewsViatorItem item : viewativitem) {
                    item.setSectionIdentifier("review_listing");
                }

                items.addAll(viewativitem);

                // The more-reviews button is added however many reviews there are, and it carries
                // the whole section object.
                ModelShowMoreDetailBtn moreBtn = new ModelShowMoreDetailBtn();
                moreBtn.setSectionIdentifier("more_viators_reviews");
                moreBtn.setSectionTitle(activity.getResources().getString(R.string.more_commit));
                moreBtn.setDataObject(details);
                items.add(moreBtn);
                continue;
            }

            items.add(details);
        }
    }

    @Override
    public void onSuccessWithData(Context context, Object result) {

        // The adapter receives the same list object as the activity, not a copy.
        activity.items = items;

        // The adapter's location is set only when one was chosen; otherwise it keeps whatever it
        // had.
        if (selectedLocation != null) {

            activity.adapter.items = activity.items;
            activity.adapter.location = selectedLocation;
            activity.adapter.prepareItems();

        } else {

            activity.adapter.items = activity.items;
            activity.adapter.prepareItems();
        }

        activity.adapter.sourceType = activity.merchantType;
        activity.adapter.merchantInfo = activity.merchantInfo;
        activity.adapter.notifyDataSetChanged();

        // The bottom bar changes only for viator_tour merchants with info present. Not yet booked
        // shows a centred check-availability button in the filled button colour. Booked shows the
        // tickets-booked text and the view-tickets label in the corporate colour. Other merchant
        // types leave the bar as it was.
        if (activity.merchantInfo != null) {
            if (activity.merchantType.equals("viator_tour") && !activity.merchantInfo.getIsBooked()) {
                activity.bottomContainer.setVisibility(View.VISIBLE);
                activity.bottomButton.setGravity(Gravity.CENTER);
                activity.viewTicketsText.setVisibility(View.GONE);
                activity.bottomButton.setText(activity.getResources().getString(R.string.check_availability));
                activity.bottomContainer.setBackgroundColor(AppUtils.getButtonFilledColor());

                activity.setupScrollBehavior();

            } else if (activity.merchantType.equals("viator_tour") && activity.merchantInfo.getIsBooked()) {
                activity.bottomContainer.setVisibility(View.VISIBLE);
                activity.bottomButton.setText(activity.getResources().getString(R.string.tickets_booked_capital));
                activity.bottomButton.setGravity(Gravity.CENTER_VERTICAL);
                activity.viewTicketsText.setVisibility(View.VISIBLE);
                activity.bottomContainer.setBackgroundColor(AppUtils.getAppCorporateColor());

                activity.setupScrollBehavior();

            }
        }

        // Called last, once the adapter holds the new rows.
        ActivityMerchantDetail.onSectionsLoaded(activity);
    }
}
