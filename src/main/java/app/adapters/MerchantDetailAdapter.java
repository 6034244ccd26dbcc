/*
 * Renders a merchant or tour detail screen as one RecyclerView list built from a heterogeneous
 * List<Object>. getItemViewType maps each row's section identifier string to a type code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the row to its model
 * and fills the views. State kept on the adapter links the rows: the locations row's first bind
 * picks a location, which then feeds the map pin, the visibility rules of the reviews and
 * show-more rows, the cab-service callbacks and loadTripAdvisorReviews. That request's response is
 * written back into the reviews row, which is then refreshed. merchantInfo, set through
 * setMerchantInfo, supplies the Wikipedia link, the pin color and the header's click targets, and
 * user actions leave through the optional actionListener.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.zalmefen.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.customlibs.recyclerviewpager.RecyclerViewPager;
import com.zalmefen.customviews.CirclePageIndicatorRecycler;
import com.zalmefen.maps.MerchantDetailMapActivity;
import com.zalmefen.models.ModelBookingHelplineDetails;
import com.zalmefen.models.ModelCabServiceDetail;
import com.zalmefen.models.ModelImportantInfoDetail;
import com.zalmefen.models.ModelMerchantDetailRVItem;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelMerchantInclude;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelMerchantLocation;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelOutletTAInfo;
import com.zalmefen.models.ModelReviewsViatorItem;
import com.zalmefen.models.ModelShowMoreDetailBtn;
import com.zalmefen.models.ModelShowMoreItems;
import com.zalmefen.models.ModelTourActivityMerchantItem;
import com.zalmefen.models.ModelTourHeiglight;
import com.zalmefen.models.ModelTourScheduleFeature;
import com.zalmefen.skywards.R;

import app.util.AppUtils;
import app.session.UserSession;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.text.helpers.StringHelper;
import app.dialogs.MerchantLocationDialog;
import app.dialogs.WebViewDialog;
import app.listeners.MapEventListener;
import app.decoration.SpacingDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MerchantDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity activity;
    /**
     * Row models in display order. getItemViewType casts every element to
     * ModelMerchantDetailRVItem, and each bind branch casts it again to the model class its
     * section expects, so an element's class has to match its section identifier.
     */
    public List<Object> items;
    /**
     * Compared against "ego", which hides the header title and sends the chosen location's
     * coordinates to the map screen, and "viator_tour", which shows the header price; null or
     * empty lets a non-empty tour code on the header item show the price instead.
     */
    public String sourceType;
    /**
     * Merchant-level data, kept apart from the header row's own ModelMerchantInfo. It is read for
     * the Wikipedia link rows, the rule that hides reviews for tours, the map pin color and the
     * header's map, phone, website and cab clicks, and every read is null-guarded.
     */
    public ModelMerchantInfo merchantInfo;
    /**
     * Location in effect, taken from the first entry of the locations row on its first bind and
     * kept afterwards. While non-null, its coordinates override the map row's, its review id
     * decides whether the reviews and show-more rows appear, and it is preferred for the
     * cab-service callbacks.
     */
    public ModelMerchantLocation location;
    /**
     * Created on the first bind of a dated review and reused by later ones; it parses yyyy-MM-dd
     * with the English locale, so parsing does not depend on the device language.
     */
    public SimpleDateFormat isoDateFormat;
    /**
     * Month names loaded on first use and indexed by Calendar.MONTH, which is zero-based, so the
     * first month of the year reads entry 0.
     */
    public String[] monthNames;
    /**
     * Optional receiver of user actions; every call is guarded by a null check, so with no
     * listener the check-availability, cab-service and contact events are simply not reported.
     */
    public MapEventListener actionListener;
    public MerchantLocationDialog merchantCallback;
    /**
     * Pull-to-zoom list that each HeaderViewHolder, when created, points at its hero pager as both
     * zoom view and header container.
     */
    public PullZoomRecyclerView zoomRecyclerView;
    public ModelCabServiceDetail cabServiceDetail;


    /**
     * Replaces the merchant data without notifying; rows already on screen keep their views until
     * they are bound again.
     */
    public void setMerchantInfo(ModelMerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    /**
     * Called after a new row list is set. A location already chosen does not pass through the
     * locations row's first bind again, so its TripAdvisor summary is requested here.
     */
    public void prepareItems() {
        if (location != null) {
            loadTripAdvisorReviews();
        }
    }

    /**
     * items, merchantInfo and location start null, so getItemCount reports 0 until a row list is
     * assigned.
     */
    public MerchantDetailAdapter(AppCompatActivity activity, PullZoomRecyclerView zoomRecyclerView) {
        this.activity = activity;
        this.zoomRecyclerView = zoomRecyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (items != null) return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position, a row without an identifier and an unknown identifier all fall
        // through to -1.
        if (items != null && items.size() > position) {
            ModelMerchantDetailRVItem item = (ModelMerchantDetailRVItem) items.get(position);
            if (item.getSectionIdentifier() != null) {

                // Each identifier maps to a fixed code that onCreateViewHolder and
                // onBindViewHolder test for. For example "offer_segment" gives 493 and "title"
                // gives 101, and both reuse the segment title holder and bindSectionTitle; a new
                // section needs a case here, a holder branch and a bind branch.
                switch (item.getSectionIdentifier()) {
                    case "header":
                        return 0;
                    case "detail":
                        return 1;
                    case "description":
                        return 2;
                    case "attributes":
                        return 3;
                    case "reviews":
                        return 4;
                    case "included":
                        return 5;
                    case "nearby":
                        return 6;
                    case "offers":
                        return 7;
                    case "mapview":
                        return 8;
                    case "title":
                        return 101;
                    case "pricing":
                        return 9;
                    case "importantinfosection":
                        return 10;
                    case "tourandactivities":
                        return 11;
                    case "toursoverview":
                        return 12;
                    case "locations":
                        return 13;
                    case "show_more":
                        return 14;

                    case "contact_information":
                        return 15;
                    case "cab_service":
                        return 16;
                    case "tour_highlights":
                        return 17;
                    case "review_listing":
                        return 18;
                    case "more_viators_reviews":
                        return 19;
                    case "book_with_confidence":
                        return 20;
                    case "tour_schedule":
                        return 21;
                    case "buy_section":
                        return 22;
                    case "offer_segment":
                        return 493;

                }
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes are tested one by one; 101 and 493 inflate the same layout into the same holder
        // class.
        if (viewType == 0) {
            return new HeaderViewHolder(StringHelper.inflateLayout(parent, R.layout.item_header_merchant_detail, parent, false));
        } else if (viewType == 13) {
            return new LocationsTitleViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_loations_title, parent, false));
        } else if (viewType == 1) {
            return new DetailViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_detail_rv, parent, false));
        } else if (viewType == 3) {
            return new AttributesViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_attributes_rv, parent, false));
        } else if (viewType == 101) {
            return new SegmentTitleViewHolder(StringHelper.inflateLayout(parent, R.layout.item_rv_merchant_detail_segment_title, parent, false));
        } else if (viewType == 493) {
            return new SegmentTitleViewHolder(StringHelper.inflateLayout(parent, R.layout.item_rv_merchant_detail_segment_title, parent, false));
        } else if (viewType == 5) {
            return new IncludedTitleViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_inculded_title, parent, false));
        } else if (viewType == 6) {
            return new NearbyViewHolder(StringHelper.inflateLayout(parent, R.layout.item_recyclerview, parent, false));
        } else if (viewType == 8) {
            return new MapViewHolder(StringHelper.inflateLayout(parent, R.layout.item_rv_map, parent, false));
        } else if (viewType == 7) {
            return new OfferViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_offer, parent, false));
        } else if (viewType == 9) {
            return new ArrowNextViewHolder(StringHelper.inflateLayout(parent, R.layout.item_tv_arrow_next, parent, false));
        } else if (viewType == 10) {
            return new ImportantInfoViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_improtent_info, parent, false));
        } else if (viewType == 12) {
            return new TourOverviewViewHolder(StringHelper.inflateLayout(parent, R.layout.item_tour_overview, parent, false));
        } else if (viewType == 11) {
            return new TourActivityViewHolder(StringHelper.inflateLayout(parent, R.layout.item_tour_mercahnt_item, parent, false));
        } else if (viewType == 2) {
            return new TextViewHolder(StringHelper.inflateLayout(parent, R.layout.item_text_view, parent, false));
        } else if (viewType == 4) {
            return new ReviewsViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_reviews, parent, false));
        } else if (viewType == 14) {
            return new ShowMoreViewHolder(StringHelper.inflateLayout(parent, R.layout.item_view_more_holo, parent, false));
        } else if (viewType == 15) {
            return new ContactInfoViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_contact_info, parent, false));
        } else if (viewType == 16) {
            return new UberInfoViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_uber_info, parent, false));
        } else if (viewType == 17) {
            return new TourHighlightViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchent_tour_heighlight, parent, false));
        } else if (viewType == 18) {
            return new ViatorReviewViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_viator_review, parent, false));
        } else if (viewType == 19) {
            return new ShowMoreButtonViewHolder(StringHelper.inflateLayout(parent, R.layout.item_show_more, parent, false));
        } else if (viewType == 20) {
            return new BookingHelplineViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_book_with, parent, false));
        } else if (viewType == 21) {
            return new ScheduleFeatureViewHolder(StringHelper.inflateLayout(parent, R.layout.item_mercahnt_tour_schadule, parent, false));
        } else if (viewType == 22) {
            return new BuySectionViewHolder(StringHelper.inflateLayout(parent, R.layout.item_merchant_buy_section, parent, false));
        }
        // Type -1 and any code without a branch get a bare empty View, so the list still receives
        // a holder, and onBindViewHolder has no branch that touches it.
        return new RecyclerView.ViewHolder(new View(activity)) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Each branch re-derives the type from the position and casts both the holder and the row
        // model to the classes that type was created with.
        if (getItemViewType(position) == 0) {

            if (items != null) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Every optional header part is hidden first, because a recycled holder may still
                // carry visibility from an earlier bind; the steps below turn back on only what
                // this row's data supports.
                headerViewHolder.ratingCountView.setVisibility(View.GONE);
                headerViewHolder.ratingBar.setVisibility(View.GONE);
                headerViewHolder.specialOfferTag.setVisibility(View.GONE);
                headerViewHolder.getCheckAvailabilityButton().setVisibility(View.GONE);
                headerViewHolder.newPriceView.setVisibility(View.GONE);
                headerViewHolder.fromPriceView.setVisibility(View.GONE);
                headerViewHolder.pageIndicator.setVisibility(View.GONE);
                headerViewHolder.uberButton.setVisibility(View.GONE);
                headerViewHolder.titleView.setVisibility(View.GONE);

                ModelMerchantInfo headerInfo = (ModelMerchantInfo) items.get(position);
                PhotoSlidesAdapter adapter = headerViewHolder.heroAdapter;

                // Hero images are loaded only into an empty slide adapter, so later binds of the
                // same holder keep the first list of URLs; a null URL list leaves the adapter
                // empty.
                if (adapter != null && adapter.getItemCount() == 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    if (headerInfo.getHeroUrls() != null)
                        urls.addAll(headerInfo.getHeroUrls());
                    adapter.urls = urls;
                    adapter.notifyDataSetChanged();
                }

                // The indicator and the next arrow appear only with two or more images, while the
                // indicator is always given the adapter's page count so its dots match it.
                if (adapter != null && adapter.getItemCount() > 1)
                    headerViewHolder.pageIndicator.setVisibility(View.VISIBLE);

                if (adapter != null) {
                    if (adapter.getItemCount() > 1)
                        headerViewHolder.nextImage.setVisibility(View.VISIBLE);
                    headerViewHolder.pageIndicator.setPagesCount(headerViewHolder.heroAdapter.getItemCount());
                }

                // The title stays hidden for the "ego" source even when one is present.
                if (!TextUtils.isEmpty(headerInfo.getTitle())) {
                    if (sourceType == null || !sourceType.equals("ego")) {
                        headerViewHolder.titleView.setVisibility(View.VISIBLE);
                        headerViewHolder.titleView.setText(headerInfo.getTitle());
                    }
                }

                // A rating of 0 or less leaves both the stars and the count hidden.
                if (headerInfo.getRating() > 0) {
                    headerViewHolder.ratingBar.setRating(headerInfo.getRating());
                    headerViewHolder.ratingBar.setIsIndicator(true);
                    headerViewHolder.ratingBar.setClickable(false);
                    headerViewHolder.ratingBar.setVisibility(View.VISIBLE);

                    // More than one review shows the plural string, so 12 reviews gives the
                    // reviews text filled with "12"; a count of 1 or 0 sets the singular text but
                    // leaves the view hidden.
                    if (headerInfo.getTotal_reviews() > 1) {
                        headerViewHolder.ratingCountView.setVisibility(View.VISIBLE);
                        headerViewHolder.ratingCountView.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_reviews), "" + headerInfo.getTotal_reviews()));

                    } else {
                        headerViewHolder.ratingCountView.setVisibility(View.GONE);
                        headerViewHolder.ratingCountView.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_review), "" + headerInfo.getTotal_reviews()));
                    }
                }

                // The flag arrives as text and counts as set for "true" or "1" in any letter case.
                if (headerInfo.getIsSpecialOffer() != null && (headerInfo.getIsSpecialOffer().equalsIgnoreCase("true") || headerInfo.getIsSpecialOffer().equalsIgnoreCase("1"))) {
                    headerViewHolder.specialOfferTag.setVisibility(View.VISIBLE);
                    if (headerInfo.getSpecialOfferLabelText() != null)
                        headerViewHolder.specialOfferTag.setText(headerInfo.getSpecialOfferLabelText());

                    if (headerInfo.getSpecialOfferLabelBgColor() != null) {

                        // A parsed color of 0 is treated as no color, and the tag keeps its layout
                        // background.
                        int color = UserSession.parseColorSafe(headerInfo.getSpecialOfferLabelBgColor());
                        if (color != 0) {
                            AppUtils.tintDrawable(headerViewHolder.specialOfferTag.getBackground(), color);
                        }
                    }

                }


                // The price block appears when the source is "viator_tour", or when no source is
                // given and the header item has a non-empty tour code.
                if ((sourceType != null && sourceType.equals("viator_tour"))
                        || ((sourceType == null || sourceType.equals("")) && headerInfo.getTourCode() != null && !headerInfo.getTourCode().equals(""))) {
                    bindHeaderPrice(headerViewHolder, headerInfo);
                }


            }
        } else if (getItemViewType(position) == 1) {
            if (items != null) {
                DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
                // Optional parts are reset to hidden for the same recycling reason as in the
                // header.
                detailViewHolder.getWikiLink().setVisibility(View.GONE);
                detailViewHolder.getSeparator().setVisibility(View.GONE);
                detailViewHolder.detailView.setVisibility(View.GONE);
                detailViewHolder.titleView.setVisibility(View.GONE);
                detailViewHolder.confirmationView.setVisibility(View.GONE);

                // The read-more view's selected flag carries the expanded state across rebinds:
                // selected allows up to 100 lines with the read-less label, and unselected clamps
                // the description to 3 lines with the read-more label.
                if (detailViewHolder.readMoreView.isSelected()) {
                    detailViewHolder.merchantDetailView.setMaxLines(100);
                    detailViewHolder.readMoreView.setText(activity.getResources().getString(R.string.read_less));
                } else {
                    detailViewHolder.merchantDetailView.setMaxLines(3);
                    detailViewHolder.readMoreView.setText(activity.getResources().getString(R.string.read_more));
                }

                if (items.size() > position) {
                    ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);

                    // The Wikipedia link and its separator depend on merchantInfo, not on this
                    // row's model.
                    if (merchantInfo != null && merchantInfo.getWikiPediaLink() != null && !merchantInfo.getWikiPediaLink().equals("")) {
                        detailViewHolder.getWikiLink().setVisibility(View.VISIBLE);
                        detailViewHolder.getSeparator().setVisibility(View.VISIBLE);
                    }

                    // An empty or null description keeps whatever text the view already holds.
                    if (item.getDescription() != null && !item.getDescription().equals(""))
                        detailViewHolder.merchantDetailView.setText(item.getDescription());

                    if (item.getConfirmationTourMessage() != null && !item.getConfirmationTourMessage().equals("")) {
                        detailViewHolder.confirmationView.setText(item.getConfirmationTourMessage().trim());
                        detailViewHolder.confirmationView.setVisibility(View.VISIBLE);
                    }
                    if (item.getSpecialOfferTitle() != null && !item.getSpecialOfferTitle().equalsIgnoreCase("")) {
                        detailViewHolder.titleView.setText(item.getSpecialOfferTitle());
                        detailViewHolder.titleView.setVisibility(View.VISIBLE);
                    }

                    if (item.getSpecialOfferDesc() != null && !item.getSpecialOfferDesc().equalsIgnoreCase("")) {
                        detailViewHolder.detailView.setText(item.getSpecialOfferDesc());
                        detailViewHolder.detailView.setVisibility(View.VISIBLE);
                    }


                }
            }
        } else if (getItemViewType(position) == 3) {
            if (items != null) {
                AttributesViewHolder attributesViewHolder = (AttributesViewHolder) holder;
                if (items.size() > position) {
                    ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);
                    // A missing or empty attribute list leaves the grid adapter's previous list in
                    // place.
                    if (item != null && item.getAttributes() != null && item.getAttributes().size() > 0) {
                        attributesViewHolder.getAdapter().attributes = item.getAttributes();
                        attributesViewHolder.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        } else if (getItemViewType(position) == 101 || getItemViewType(position) == 493) {
            bindSectionTitle(holder, position);
        } else if (getItemViewType(position) == 5) {
            if (items != null) {
                IncludedTitleViewHolder includedTitleViewHolder = (IncludedTitleViewHolder) holder;
                if (items.size() > position) {
                    ModelMerchantInclude item = (ModelMerchantInclude) items.get(position);
                    includedTitleViewHolder.titleView.setText(item.getValue());
                }
            }
        } else if (getItemViewType(position) == 6) {
            if (items != null) {
                NearbyViewHolder nearbyViewHolder = (NearbyViewHolder) holder;
                // The horizontal list is cleared before this row's nearby list is set, so a
                // recycled holder does not mix entries from two rows.
                nearbyViewHolder.getAdapter().clear();
                nearbyViewHolder.getAdapter().setItems(((ModelMerchantExtendedDetail) items.get(position)).getNearby(), null);
            }
        } else if (getItemViewType(position) == 8) {
            if (items != null) {
                MapViewHolder mapViewHolder = (MapViewHolder) holder;

                // The chosen location's coordinates are written into the row model itself, so they
                // are also what onMapReady reads for this row.
                ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(position);
                if (location != null) {
                    detail.setLat(location.getLat());
                    detail.setLng(location.getLng());
                }
                // A coordinate of exactly 0 on either axis counts as missing and skips the marker.
                // Until the map is ready googleMap is null and addMapMarker does nothing;
                // onMapReady then asks for this row to be rebound, which reaches this point again
                // with a map.
                if (detail.getLat() != 0.0f && detail.getLng() != 0.0f) {
                    addMapMarker(detail.getLat(), detail.getLng(), mapViewHolder.googleMap);
                    // onResume lets the embedded MapView draw; the holder constructor calls only
                    // onCreate on it.
                    if (mapViewHolder.getMapView() != null)
                        mapViewHolder.getMapView().onResume();
                }
            }
        } else if (getItemViewType(position) == 7) {
            if (items != null && items.size() > position) {
                OfferViewHolder offerViewHolder = (OfferViewHolder) holder;
                ModelMerchantOffer offer = (ModelMerchantOffer) items.get(position);
                offerViewHolder.nameView.setText(offer.getName());
                // Each bind starts from the red, unselected style, so the branches below only need
                // to apply their differences.
                offerViewHolder.containerView.setSelected(false);
                offerViewHolder.voucherTypeView.setTextColor(Color.RED);
                offerViewHolder.stateIcon.setColorFilter(Color.RED);
                offerViewHolder.voucherTypeView.setText(offer.getVoucherType());
                loadImage(offerViewHolder.logoView, offer.getCategoryImg());
                // Three cases follow from purchase state and redeemability: purchased with 2 hides
                // the state icon and stays unselected in red, purchased with 1 is handled by the
                // next branch, and anything else, including not purchased, shows the icon selected
                // in red.
                if (offer.getIsPurchased() && offer.getRedeemability() == 2) {
                    offerViewHolder.stateIcon.setVisibility(View.GONE);
                    offerViewHolder.containerView.setSelected(false);
                } else if (offer.getIsPurchased() && offer.getRedeemability() == 1) {
                    // purchased offer that can still be redeemed is shown greyed
                    offerViewHolder.stateIcon.setVisibility(View.VISIBLE);
                    offerViewHolder.containerView.setSelected(true);
                    offerViewHolder.stateIcon.setColorFilter(Color.DKGRAY);
                    offerViewHolder.voucherTypeView.setTextColor(Color.DKGRAY);
                } else {
                    offerViewHolder.stateIcon.setVisibility(View.VISIBLE);
                    offerViewHolder.containerView.setSelected(true);
                }
            }
        } else if (getItemViewType(position) == 10) {
            if (items != null) {
                ImportantInfoViewHolder importantInfoViewHolder = (ImportantInfoViewHolder) holder;

                ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);
                // The title starts hidden and is shown only for a non-empty section title.
                importantInfoViewHolder.titleView.setVisibility(View.GONE);
                importantInfoViewHolder.titleView.setText(item.getSectionTitle());
                if (item.getSectionTitle() != null && !item.getSectionTitle().equals(""))
                    importantInfoViewHolder.titleView.setVisibility(View.VISIBLE);
                // Each value is shown or hidden together with the label returned by the getter
                // beside it: getTitleView returns the location label, getLocationLabel the tour
                // code label, getTourCodeLabel the voucher label and getIncludesLabel the includes
                // label.
                if (TextUtils.isEmpty(item.getLocation())) {
                    importantInfoViewHolder.locationView.setVisibility(View.GONE);
                    importantInfoViewHolder.getTitleView().setVisibility(View.GONE);
                } else {
                    importantInfoViewHolder.locationView.setText(item.getLocation());
                    importantInfoViewHolder.locationView.setVisibility(View.VISIBLE);
                    importantInfoViewHolder.getTitleView().setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.getTourcode())) {
                    importantInfoViewHolder.tourCodeView.setVisibility(View.GONE);
                    importantInfoViewHolder.getLocationLabel().setVisibility(View.GONE);
                } else {
                    importantInfoViewHolder.tourCodeView.setText(item.getTourcode());
                    importantInfoViewHolder.getLocationLabel().setVisibility(View.VISIBLE);
                    importantInfoViewHolder.tourCodeView.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.getVoucherRequirements())) {
                    importantInfoViewHolder.voucherView.setVisibility(View.GONE);
                    importantInfoViewHolder.getTourCodeLabel().setVisibility(View.GONE);
                } else {
                    // Voucher requirements and includes are HTML and go through fromHtmlText,
                    // while location and tour code are set as plain text.
                    importantInfoViewHolder.voucherView.setText(UserSession.fromHtmlText(item.getVoucherRequirements()));
                    importantInfoViewHolder.voucherView.setVisibility(View.VISIBLE);
                    importantInfoViewHolder.getTourCodeLabel().setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.getInfoIncludes())) {
                    importantInfoViewHolder.includesView.setVisibility(View.GONE);
                    importantInfoViewHolder.getIncludesLabel().setVisibility(View.GONE);
                } else {
                    importantInfoViewHolder.includesView.setText(UserSession.fromHtmlText(item.getInfoIncludes()));
                    importantInfoViewHolder.includesView.setVisibility(View.VISIBLE);
                    importantInfoViewHolder.getIncludesLabel().setVisibility(View.VISIBLE);

                }

            }
        } else if (getItemViewType(position) == 12) {
            if (items != null) {
                TourOverviewViewHolder overviewViewHolder = (TourOverviewViewHolder) holder;
                // The link starts hidden; it appears when merchantInfo has a Wikipedia link, and
                // also whenever read-more is selected, even without a link.
                overviewViewHolder.wikiLink.setVisibility(View.GONE);
                overviewViewHolder.getSeparator().setVisibility(View.GONE);
                ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);
                overviewViewHolder.overviewView.setText(UserSession.fromHtmlText(item.getDescription()));
                if (merchantInfo != null && merchantInfo.getWikiPediaLink() != null && !merchantInfo.getWikiPediaLink().equals("")) {
                    overviewViewHolder.wikiLink.setVisibility(View.VISIBLE);
                    overviewViewHolder.getSeparator().setVisibility(View.VISIBLE);
                }
                if (overviewViewHolder.readMoreView.isSelected())
                    overviewViewHolder.wikiLink.setVisibility(View.VISIBLE);

            }
        } else if (getItemViewType(position) == 9) {
            if (items != null) {
                ArrowNextViewHolder uberInfoViewHolder = (ArrowNextViewHolder) holder;
                ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);
                uberInfoViewHolder.textView.setText(item.getSectionTitle());
            }
        } else if (getItemViewType(position) == 11) {
            if (items != null) {
                TourActivityViewHolder tourActivityViewHolder = (TourActivityViewHolder) holder;
                final ModelTourActivityMerchantItem item = (ModelTourActivityMerchantItem) items.get(position);
                tourActivityViewHolder.titleView.setText(item.getTitle());
                if (item.getCurrency() != null)
                    tourActivityViewHolder.currencyView.setText(item.getCurrency());

                tourActivityViewHolder.priceView.setText(String.valueOf(item.getPrice()));

                if (item.getLogo_url() != null)
                    UserSession.loadImageArgb(activity, item.getLogo_url(), tourActivityViewHolder.imageView);

                // The activity's rating count drives the stars, shown as a read-only indicator.
                tourActivityViewHolder.ratingBar.setRating(item.getRating_count());
                tourActivityViewHolder.ratingBar.setClickable(false);
                tourActivityViewHolder.ratingBar.setIsIndicator(true);
            }
        } else if (getItemViewType(position) == 2) {
            if (items != null) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                ModelMerchantExtendedDetail item = (ModelMerchantExtendedDetail) items.get(position);
                String description = item.getDescription();
                // A null description becomes empty text, so a recycled holder shows nothing from
                // an earlier row.
                textViewHolder.getTextView().setText((description != null ? item.getDescription() : ""));
            }
        } else if (getItemViewType(position) == 13) {
            if (items != null) {
                LocationsTitleViewHolder locationsTitleViewHolder = (LocationsTitleViewHolder) holder;
                ModelMerchantExtendedDetail merchantExtendedDetail = (ModelMerchantExtendedDetail) items.get(position);

                // Only a bind with no location chosen yet picks one: the first entry of the list,
                // whose name and distance are copied onto this row before its review summary is
                // requested. Later binds keep the stored location and show the title saved on the
                // row.
                if (this.location == null && merchantExtendedDetail.getLocations() != null && merchantExtendedDetail.getLocations().size() > 0) {
                    location = merchantExtendedDetail.getLocations().get(0);
                    merchantExtendedDetail.setSectionTitle(location.getName());
                    merchantExtendedDetail.setDistance(location.getDistance());
                    loadTripAdvisorReviews();
                }

                String sectionTitle = merchantExtendedDetail.getSectionTitle();
                locationsTitleViewHolder.getLocationsView().setText((sectionTitle != null ? merchantExtendedDetail.getSectionTitle() : ""));
            }
        } else if (getItemViewType(position) == 4) {
            if (items != null) {
                ReviewsViewHolder viewHolder = (ReviewsViewHolder) holder;
                // Everything optional starts hidden and the row starts at WRAP_CONTENT height,
                // because an earlier bind may have collapsed this holder to height 0.
                viewHolder.rootView.setVisibility(View.VISIBLE);
                viewHolder.ratingImage.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.arrowView.setVisibility(View.GONE);

                ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(position);

                final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(layoutParams);
                // The section collapses to height 0 in two cases: the merchant has a non-null tour
                // code with no rating and no reviews on this row, or a chosen location has review
                // id 0.
                if ((merchantInfo != null && merchantInfo.getTourCode() != null && detail.getRating() == 0 && detail.getTotalReviewsCount() == 0) || (location != null && location.getTrip_adv_id() == 0)) {
                    viewHolder.rootView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    // A rating image URL, filled in by loadTripAdvisorReviews, takes precedence
                    // over the star bar.
                    if (detail.getRatingImageUrl() != null) {
                        viewHolder.ratingImage.setVisibility(View.VISIBLE);
                        // load the png variant of the rating image
                        UserSession.loadImageArgb(activity, detail.getRatingImageUrl().replace(".svg", ".png"), viewHolder.ratingImage);
                    } else {
                        viewHolder.ratingBar.setRating(detail.getRating());
                        viewHolder.ratingBar.setIsIndicator(true);
                        viewHolder.ratingBar.setClickable(false);
                        viewHolder.ratingBar.setVisibility(View.VISIBLE);
                    }

                    if (detail.getTotalReviewsCount() > 1) {
                        viewHolder.getCountsView().setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_reviews), "" + detail.getTotalReviewsCount()));
                    } else {
                        viewHolder.getCountsView().setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.under_line_small_review), "" + detail.getTotalReviewsCount()));
                    }

                    // The breakdown is rebuilt on each bind: old bars are removed, then five bars
                    // are added, from 5 stars down to 1.
                    if (detail.getRating_counts() != null) {

                        viewHolder.ratingContainer.removeAllViews();

                        LinkedTreeMap ratingCountMap = null;
                        // The per-star counts arrive as a Gson LinkedTreeMap keyed by the star
                        // number as text; any other type leaves the map null, and every bar then
                        // gets 0.
                        if (detail.getRating_counts() instanceof LinkedTreeMap) {
                            ratingCountMap = (LinkedTreeMap) detail.getRating_counts();
                        }
                        for (int i = 5; i >= 1; i--) {
                            ProgressBar progressBar = (ProgressBar) LayoutInflater.from(viewHolder.ratingContainer
                                    .getContext())
                                    .inflate(R.layout.item_progress_line_primary_color, viewHolder.ratingContainer, false);

                            // The progress layer of the bar's drawable is tinted with the app
                            // color; the cast needs the layout's progress drawable to be a
                            // LayerDrawable.
                            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
                            Drawable drawable = progressDrawable.findDrawableByLayerId(android.R.id.progress);
                            AppUtils.tintAppColorDrawable(drawable);
                            // Each bar shows that star's share of all reviews as a truncated
                            // percentage, so with 120 reviews and "4" mapped to 30, the bar gets
                            // 30 / 120 * 100 = 25. A star missing from the map leaves the bar as
                            // inflated, and a total of 0 sets 0.
                            if (detail.getTotalReviewsCount() > 0 && ratingCountMap != null) {
                                if (ratingCountMap.containsKey("" + i))
                                    progressBar.setProgress((int) ((Double.parseDouble(ratingCountMap.get("" + i).toString())
                                            / (double) detail.getTotalReviewsCount()) * 100));
                            } else {
                                progressBar.setProgress(0);
                            }

                            viewHolder.ratingContainer.addView(progressBar);
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == 14) {
            if (items != null) {
                ShowMoreViewHolder viewHolder = (ShowMoreViewHolder) holder;
                ModelShowMoreItems showMoreItems = (ModelShowMoreItems) items.get(position);
                viewHolder.showMoreButton.setText(showMoreItems.getSectionTitle());

            }
        } else if (getItemViewType(position) == 15) {
            if (items != null) {
                ContactInfoViewHolder contactInfoViewHolder = (ContactInfoViewHolder) holder;
                ModelImportantInfoDetail detail = (ModelImportantInfoDetail) items.get(position);
                contactInfoViewHolder.titleView.setText(detail.getTitle());
                contactInfoViewHolder.valueView.setText(detail.getValue());
                // The logo is cleared before loading, so a recycled holder does not keep the
                // previous row's image when the URL is null or while the new one loads.
                contactInfoViewHolder.getLogoView().setImageDrawable(null);
                if (detail.getImage_url() != null)
                    loadImage(contactInfoViewHolder.getLogoView(), detail.getImage_url());
            }
        } else if (getItemViewType(position) == 16) {
            if (items != null) {
                UberInfoViewHolder infoViewHolder = (UberInfoViewHolder) holder;
                ModelMerchantExtendedDetail extendedDetail = (ModelMerchantExtendedDetail) items.get(position);

                // Price and time are written only when the cab-service detail carries them.
                if (extendedDetail.getCabServiceDetail() != null && extendedDetail.getCabServiceDetail().getPrice() != null) {
                    infoViewHolder.getPriceView().setVisibility(View.VISIBLE);
                    infoViewHolder.getPriceView().setText(extendedDetail.getCabServiceDetail().getPrice());
                }
                if (extendedDetail.getCabServiceDetail() != null && extendedDetail.getCabServiceDetail().getTime() != null)
                    infoViewHolder.timeView.setText(extendedDetail.getCabServiceDetail().getTime());
            }
        } else if (getItemViewType(position) == 17) {
            if (items != null) {
                TourHighlightViewHolder tourHighlightViewHolder = (TourHighlightViewHolder) holder;
                ModelTourHeiglight heiglight = (ModelTourHeiglight) items.get(position);
                if (heiglight.getTourHighlight() != null) {
                    tourHighlightViewHolder.highlightView.setText(heiglight.getTourHighlight());
                    // On API 17 and up the start drawable of the highlight text is tinted with the
                    // app color on each bind.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Drawable drawable = tourHighlightViewHolder.highlightView.getCompoundDrawablesRelative()[0];
                        AppUtils.tintAppColorDrawable(drawable);
                    }
                }
            }
        } else if (getItemViewType(position) == 18) {
            if (items != null) {
                ViatorReviewViewHolder reviewViewHolder = (ViatorReviewViewHolder) holder;
                ModelReviewsViatorItem item = (ModelReviewsViatorItem) items.get(position);

                // All fields are cleared and the description is clamped to 3 lines before filling,
                // since a recycled holder may carry another review or an expanded text; nothing is
                // filled when the review text is null.
                reviewViewHolder.getDateView().setText("");
                reviewViewHolder.getTitleView().setText("");
                reviewViewHolder.descriptionView.setText("");
                reviewViewHolder.descriptionView.setMaxLines(3);
                reviewViewHolder.ratingBar.setRating(0f);
                if (item != null && item.getReview() != null) {
                    if (item.getSubmissionDate() != null && !item.getSubmissionDate().equalsIgnoreCase("")) {
                        String dateStr = "";
                        try {

                            if (monthNames == null) {
                                monthNames = activity.getResources().getStringArray(R.array.months_full_name_array);
                            }

                            if (isoDateFormat == null)
                                isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            // Only month and year are shown: the parsed month indexes the
                            // month-name array and the year follows after a space. Text that does
                            // not parse throws ParseException, which is caught, so the date view
                            // is set to empty text.
                            Calendar calendarForView = Calendar.getInstance(Locale.ENGLISH);
                            calendarForView.setTime(isoDateFormat.parse(item.getSubmissionDate()));
                            dateStr = String.format(Locale.getDefault(), "%s %s", monthNames[calendarForView.get(Calendar.MONTH)], calendarForView.get(Calendar.YEAR));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        reviewViewHolder.getDateView().setText(dateStr);
                    }

                    // -1 marks a missing rating and leaves the bar at the 0 set above.
                    if (item.getRating() != -1) {
                        reviewViewHolder.ratingBar.setRating(item.getRating());
                        reviewViewHolder.ratingBar.setIsIndicator(true);
                        reviewViewHolder.ratingBar.setClickable(false);
                    }
                    if (item.getOwnerName() != null && !item.getOwnerName().equalsIgnoreCase(""))
                        reviewViewHolder.getTitleView().setText(item.getOwnerName());
                    if (item.getReview() != null && !item.getReview().equalsIgnoreCase(""))
                        reviewViewHolder.descriptionView.setText(UserSession.fromHtmlText(item.getReview()));
                }
            }
        } else if (getItemViewType(position) == 19) {
            if (items != null) {
                ShowMoreButtonViewHolder buttonViewHolder = (ShowMoreButtonViewHolder) holder;
                // Visibility and height are restored first, because a previous bind may have
                // collapsed this holder.
                buttonViewHolder.itemView.setVisibility(View.VISIBLE);
                ModelShowMoreDetailBtn showMoreItems = (ModelShowMoreDetailBtn) items.get(position);
                buttonViewHolder.showMoreButton.setText(showMoreItems.getSectionTitle());

                final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(layoutParams);

                // The button stays only when loadTripAdvisorReviews has handed it a data object,
                // or when a chosen location has a non-zero review id; otherwise it collapses to
                // height 0.
                if (showMoreItems.getDataObject() == null && (location == null || location.getTrip_adv_id() == 0)) {
                    buttonViewHolder.itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                }

            }
        } else if (getItemViewType(position) == 20) {
            if (items != null) {
                BookingHelplineViewHolder viewHolder = (BookingHelplineViewHolder) holder;
                ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(position);
                ModelBookingHelplineDetails bookingHelplineDetails = detail.getBookingHelplineDetails();

                if (bookingHelplineDetails != null) {
                    viewHolder.bookTitle.setText(bookingHelplineDetails.getTitle());
                    viewHolder.helpText.setText(bookingHelplineDetails.getHelpMessage());
                    viewHolder.callButton.setText(bookingHelplineDetails.getContactMessage());
                    viewHolder.bookCallNumber.setText(bookingHelplineDetails.getContactNumber());
                }

                if (detail.getBookingFeatures() != null && detail.getBookingFeatures().size() > 0) {
                    // Old feature views are removed first, so rebinding does not duplicate them,
                    // and only inflated roots that are TextViews are added, each with its first
                    // compound drawable tinted.
                    viewHolder.featuresContainer.removeAllViews();
                    for (String feature :
                            detail.getBookingFeatures()) {
                        View v = LayoutInflater.from(viewHolder.featuresContainer.getContext())
                                .inflate(R.layout.item_tv_tick_start, viewHolder.featuresContainer, false);
                        if (v instanceof TextView) {
                            TextView textView = (TextView) v;
                            textView.setText(feature);
                            AppUtils.tintAppColorDrawable(textView.getCompoundDrawables()[0]);
                            viewHolder.featuresContainer.addView(textView);
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == 21) {
            if (items != null) {
                ScheduleFeatureViewHolder viewHolder = (ScheduleFeatureViewHolder) holder;
                // The logo is cleared before loading, as in the contact row.
                viewHolder.getLogoView().setImageDrawable(null);
                ModelTourScheduleFeature detail = (ModelTourScheduleFeature) items.get(position);

                viewHolder.titleView.setText(detail.getTitle());
                viewHolder.valueView.setText(detail.getValue());
                loadImage(viewHolder.getLogoView(), detail.getImageUrl());
            }
        } else if (getItemViewType(position) == 22) {
            if (items != null) {
                BuySectionViewHolder viewHolder = (BuySectionViewHolder) holder;
                viewHolder.getLogoView().setImageDrawable(null);
                // The deal message is hidden on each bind of this row.
                viewHolder.dealMessageView.setVisibility(View.GONE);
                ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(position);
                viewHolder.descriptionView.setText(detail.getDescription());
                viewHolder.buyButton.setText(detail.getBuyButtonTitle());
                loadImage(viewHolder.getLogoView(), detail.getLogo());
            }
        }
    }

    /**
     * Shared by the 101 and 493 rows. A null title keeps the previous text, and a background color
     * of 0 is applied as 0, fully transparent, which clears any color left by a recycled holder.
     */
    public final void bindSectionTitle(RecyclerView.ViewHolder holder, int position) {
        if (items != null) {

            SegmentTitleViewHolder segmentTitleViewHolder = (SegmentTitleViewHolder) holder;
            if (items.size() > position) {
                ModelMerchantDetailRVItem item = (ModelMerchantDetailRVItem) items.get(position);
                if (item != null) {
                    if (item.getSectionTitle() != null)
                        segmentTitleViewHolder.titleView.setText(item.getSectionTitle());
                    if (item.getBgColor() != 0)
                        segmentTitleViewHolder.titleView.setBackgroundColor(item.getBgColor());
                    else
                        segmentTitleViewHolder.titleView.setBackgroundColor(0);
                }
            }

        }
    }

    /**
     * Shows the check-availability button whenever it is called, then the price block only for a
     * positive price. Prices are truncated to whole units and prefixed with the currency, so
     * 149.99 with currency "USD" becomes "USD" followed by a bold "149"; the recommended price is
     * added, without bold, only when it is also positive.
     */
    public final void bindHeaderPrice(HeaderViewHolder headerViewHolder, ModelMerchantInfo headerInfo) {
        headerViewHolder.checkAvailabilityButton.setVisibility(View.VISIBLE);

        if (headerInfo.getPrice() > 0) {
            headerViewHolder.priceContainer.setVisibility(View.VISIBLE);
            headerViewHolder.newPriceView.setText(UserSession.fromHtmlText(String.format(Locale.ENGLISH, "%s<b>%s</b>", headerInfo.getCurrency(), String.valueOf((int) headerInfo.getPrice()))));
            headerViewHolder.newPriceView.setVisibility(View.VISIBLE);

            if (headerInfo.getRrPrice() > 0) {
                headerViewHolder.fromPriceView.setText(String.format(Locale.ENGLISH, "%s%s", headerInfo.getCurrency(), String.valueOf((int) headerInfo.getRrPrice())));
                headerViewHolder.fromPriceView.setVisibility(View.VISIBLE);
            }
        } else {
            headerViewHolder.priceContainer.setVisibility(View.GONE);
        }
    }

    public final void loadImage(ImageView imageView, String link) {
        // A null view or link is skipped; otherwise the image loads with the logo_no_text mipmap
        // as its fallback.
        if (imageView != null && link != null) {
            UserSession.loadImageWithFallback(activity, link, imageView, R.mipmap.logo_no_text);
        }
    }

    public final void loadTripAdvisorReviews() {
        // Only a chosen location with a non-zero review id is requested, and the id is sent as its
        // decimal text in the URL from ApiUrls.
        if (location != null && location.getTrip_adv_id() != 0) {
            String id = "" + location.getTrip_adv_id();
            // When the response arrives, the review count, per-star counts and rating image URL
            // are written into the first row whose identifier is "reviews", and then only that row
            // is refreshed.
            RequestCallbacks requestCallbacks = new RequestCallbacks() {
                @Override
                public void requestCompleted(Object responseObject) {

                    if (responseObject != null) {
                        ModelOutletTAInfo info = (ModelOutletTAInfo) responseObject;
                        if (items != null && items.size() > 0) {
                            ModelMerchantExtendedDetail detail;


                            // Rows that are not ModelMerchantExtendedDetail are skipped, and the
                            // loop stops at the first reviews row it fills.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof ModelMerchantExtendedDetail) {
                                    detail = (ModelMerchantExtendedDetail) items.get(i);
                                    if (detail.getSectionIdentifier().equalsIgnoreCase("reviews")) {
                                        detail.setTotalReviewsCount(info.getNum_reviews());
                                        detail.setRating_counts(info.getReview_rating_count());
                                        detail.setRatingImageUrl(info.getRating_image_url());

                                        // If the next item is the show-more button, it gets the
                                        // filled detail, and that non-null data object keeps the
                                        // button visible when it binds.
                                        Object object = i + 1 < items.size() ? items.get(i + 1) : null;
                                        if (object != null) {
                                            if (object instanceof ModelShowMoreDetailBtn) {
                                                ((ModelShowMoreDetailBtn) object).setDataObject(detail);
                                            }
                                        }

                                        // Only the reviews row is notified; the show-more row uses
                                        // its new data object the next time it is bound.
                                        notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }

                        }

                    }
                    super.requestCompleted(responseObject);
                }
            };


            // The request is queued with the response parsed as ModelOutletTAInfo and delivered to
            // the callback above.
            Uri.Builder builder = Uri.parse(ApiUrls.getTripAdvisorLocationUrl(id)).buildUpon();
            RequestHelper.enqueueGetOrdered(null, ModelOutletTAInfo.class, builder.toString(), requestCallbacks);

            String str = "Url : ";
            StringHelper.appendUriBuilder(builder, new StringBuilder().append(str));
        }
    }

    /**
     * Puts the one pin, tinted with the merchant's category color, and moves the camera to it; a
     * pin placed by an earlier bind, such as the previously chosen location's, is removed. The call
     * does nothing without a map or when either coordinate is 0.
     */
    public final void addMapMarker(float lat, float lng, GoogleMap googleMap) {
        if (googleMap != null && lat != 0 && lng != 0) {
            // clear() removes every marker and shape on this map, not only the earlier pin.
            googleMap.clear();

            // Default pin color, used when merchantInfo has no non-empty category color; whichever
            // text is chosen goes through Color.parseColor, so it must be a color string that
            // parser accepts.
            String color = "#23D5AD";
            if (merchantInfo != null && merchantInfo.getCategory_color() != null && !merchantInfo.getCategory_color().equals("")) {
                color = merchantInfo.getCategory_color();
            }
            //create bitmap and paint
            Bitmap bitMap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_map_pin);


            // The SRC_IN color filter keeps the pin image's alpha and replaces its colors, so the
            // pin shape is drawn entirely in the chosen color onto a new ARGB_8888 bitmap of the
            // same size.
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(color));
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));

            Bitmap bmpAlpha = Bitmap.createBitmap(bitMap.getWidth(), bitMap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmpAlpha);
            canvas.drawBitmap(bitMap, 0, 0, paint);

            // The marker is placed at the given coordinates with the tinted bitmap as its icon and
            // an empty title.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(bmpAlpha))
                    .title(""));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(lat, lng))      // Sets the center of the map to the marker position
                    .zoom(12)                   // Sets the zoom
                    .tilt(30)// Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Holds the hero image pager and the header controls; it handles clicks on the map icon, cab
     * button, check-availability button and pager arrows itself, and updates the arrows when the
     * pager changes page.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RecyclerViewPager.OnPageChangedListener {
        public ImageView backImage, nextImage;
        public PhotoSlidesAdapter heroAdapter;
        public TextView titleView;
        public TextView specialOfferTag;
        public RecyclerViewPager pager;
        public TextView ratingCountView;
        public RatingBar ratingBar;
        public CirclePageIndicatorRecycler pageIndicator;
        public View uberButton;
        public TextView newPriceView, fromPriceView;
        public View priceContainer;
        public Button checkAvailabilityButton;

        public HeaderViewHolder(View view) {
            super(view);

            ImageView mapsViewImg = (ImageView) view.findViewById(R.id.iv_map);
            // The map icon gets the bottom-tab icon tint and opens the map screen through onClick.
            AppUtils.tintBottomTabIcon(mapsViewImg.getDrawable());
            mapsViewImg.setOnClickListener(this);

            pager = (RecyclerViewPager) view.findViewById(R.id.recycler_hero_images_merchant);
            // The hero pager scrolls horizontally and starts with an empty slide adapter, which
            // the first bind fills.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            pager.setLayoutManager(layoutManager);
            UserSession.applyStartGravity(activity, pager);
            ArrayList<String> urls = new ArrayList<>();
            heroAdapter = new PhotoSlidesAdapter(activity, urls);
            specialOfferTag = (TextView) view.findViewById(R.id.tv_special_offer_tag);
            pager.setAdapter(heroAdapter);
            // Creating a header holder points the shared pull-zoom list at this pager as both zoom
            // view and header container, with the pager's measured height as header height.
            zoomRecyclerView.setZoomView(pager);
            zoomRecyclerView.setHeaderContainer(pager);
            zoomRecyclerView.setHeaderHeight(pager.getMeasuredHeight());
            pageIndicator = (CirclePageIndicatorRecycler) view.findViewById(R.id.indicator_merchant_pager);
            pageIndicator.setRecycler(pager);

            ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);

            uberButton = view.findViewById(R.id.includer_uber_btn);

            uberButton.setOnClickListener(this);

            TextView uberPrice = (TextView) view.findViewById(R.id.tv_uber_price);
            TextView uberTime = (TextView) view.findViewById(R.id.tv_uber_time);

            ratingCountView = (TextView) view.findViewById(R.id.tv_rating_count);
            titleView = (TextView) view.findViewById(R.id.tv_title);


            fromPriceView = (TextView) view.findViewById(R.id.tv_from_price);
            newPriceView = (TextView) view.findViewById(R.id.tv_new_price);
            priceContainer = view.findViewById(R.id.ll_price_container);

            checkAvailabilityButton = (Button) view.findViewById(R.id.btn_check_availability);
            // The check-availability button's background is tinted; the button is shown only by
            // bindHeaderPrice.
            AppUtils.tintDrawable(checkAvailabilityButton.getBackground());
            checkAvailabilityButton.setOnClickListener(this);
            backImage = (ImageView) view.findViewById(R.id.iv_back_img);
            nextImage = (ImageView) view.findViewById(R.id.iv_next_img);
            backImage.setOnClickListener(this);
            nextImage.setOnClickListener(this);

            pager.addOnPageChangedListener(this);

        }

        public Button getCheckAvailabilityButton() {
            return checkAvailabilityButton;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_call) {
                // Dialing needs a non-empty contact number; a missing dialer is caught, and the
                // "click_phone" event is reported either way.
                if (merchantInfo != null && merchantInfo.getContactNo() != null && !merchantInfo.getContactNo().equals("")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(String.format(Locale.ENGLISH, "tel:%s", merchantInfo.getContactNo())));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }

                    if (actionListener != null) {
                        actionListener.onTitleChanged("click_phone");
                    }
                }
            } else if (view.getId() == R.id.iv_web) {
                // The website opens in an in-app WebViewDialog that does not close on an outside
                // touch.
                if (merchantInfo != null && merchantInfo.getWebsiteUrl() != null && !merchantInfo.getWebsiteUrl().equals("")) {
                    WebViewDialog webViewDialog = new WebViewDialog(activity);
                    webViewDialog.setCanceledOnTouchOutside(false);
                    webViewDialog.loadContent(merchantInfo.getWebsiteUrl(), false);
                    webViewDialog.show();
                }
            } else if (view.getId() == R.id.iv_back_img) {
                // The arrows step one page and stop at the ends, so with 4 images next does
                // nothing at position 3 and back does nothing at 0.
                if (pager.getCurrentPosition() <= 0) return;
                pager.smoothScrollToPosition(pager.getCurrentPosition() - 1);
            } else if (view.getId() == R.id.iv_next_img) {
                if (pager.getCurrentPosition() >= heroAdapter.getItemCount() - 1) return;
                pager.smoothScrollToPosition(pager.getCurrentPosition() + 1);
            } else if (view.getId() == R.id.btn_check_availability) {
                // What check availability does is left to the listener's onShow.
                if (actionListener != null)
                    actionListener.onShow();
            } else if (view.getId() == R.id.iv_map) {
                Intent mapIntent = new Intent(activity, MerchantDetailMapActivity.class);
                // The "ego" source sends the chosen location's coordinates and any other source
                // sends the merchant's. Coordinates are passed as strings and added only when both
                // are non-zero, but the map screen opens even without them.
                if (sourceType != null && sourceType.equals("ego")) {
                    if (location != null && location.getLng() != 0 && location.getLat() != 0) {

                        mapIntent.putExtra("LAT", location.getLat() + "");
                        mapIntent.putExtra("LNG", location.getLng() + "");
                    }
                } else {
                    if (merchantInfo != null && merchantInfo.getLat() != 0 && merchantInfo.getLng() != 0) {

                        mapIntent.putExtra("LAT", merchantInfo.getLat() + "");
                        mapIntent.putExtra("LNG", merchantInfo.getLng() + "");
                    }
                }
                if (merchantInfo != null && merchantInfo.getTitle() != null)
                    mapIntent.putExtra("NAME", merchantInfo.getTitle());
                activity.startActivity(mapIntent);

            } else if (view.getId() == R.id.includer_uber_btn) {


                // The cab button needs a listener: it prefers the chosen location, falls back to
                // merchantInfo and returns early when neither applies, so actionListener is
                // non-null at the call below.
                float lat = 0;
                float lng = 0;
                if (actionListener != null && location != null) {
                    lat = location.getLat();
                    lng = location.getLng();
                } else if (actionListener != null && merchantInfo != null) {
                     lat = merchantInfo.getLat();
                     lng = merchantInfo.getLng();
                }else{
                    return;
                }

                actionListener.onOffsetChanged(lat, lng);
            }
        }

        @Override
        public void onPageChanged(int fromPosition, int toPosition) {
            // Back hides on the first page and next on the last, so with a single image both hide
            // after a page change.
            if (toPosition == 0) {
                backImage.setVisibility(View.GONE);
            } else backImage.setVisibility(View.VISIBLE);

            if (toPosition == heroAdapter.getItemCount() - 1) {
                nextImage.setVisibility(View.GONE);
            } else nextImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Description row holder; the read-more view starts unselected, which is the collapsed state,
     * and gets an underline, a tinted end drawable and ReadMoreClickListener with this holder and
     * the adapter.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView detailView;
        public TextView wikiLink;
        public View separator;
        public TextView merchantDetailView;
        public TextView confirmationView;
        public TextView readMoreView;

        public DetailViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title_special_offer);
            detailView = (TextView) view.findViewById(R.id.tv_detail_special_offer);
            wikiLink = (TextView) view.findViewById(R.id.tv_wikipedia_url);
            separator = view.findViewById(R.id.seperator_wiki_pedia);
            merchantDetailView = (TextView) view.findViewById(R.id.tv_merchant_detail);
            confirmationView = (TextView) view.findViewById(R.id.tv_confirmation_tour_message);
            readMoreView = (TextView) view.findViewById(R.id.tv_read_more);
            readMoreView.setSelected(false);
            // Index 2 of the relative compound drawables is the end drawable, and the relative
            // getter exists from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable drawable = readMoreView.getCompoundDrawablesRelative()[2];
                AppUtils.tintAppColorDrawable(drawable);
            }

            readMoreView.setPaintFlags(readMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            readMoreView.setOnClickListener(new ReadMoreClickListener(this, MerchantDetailAdapter.this));

        }

        public TextView getWikiLink() {
            return wikiLink;
        }

        public View getSeparator() {
            return separator;
        }
    }

    public class AttributesViewHolder extends RecyclerView.ViewHolder {
        /**
         * One grid adapter per holder; each bind only swaps its attribute list.
         */
        public final MerchantAttributesAdapter adapter;

        public GridView gridView;

        public AttributesViewHolder(View view) {
            super(view);
            gridView = (GridView) view.findViewById(R.id.gv_merchant_attributes);
            adapter = new MerchantAttributesAdapter(activity);
            gridView.setAdapter(adapter);
            // On API 21 and up nested scrolling is turned off for the grid inside the outer list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gridView.setNestedScrollingEnabled(false);
            }
        }

        public MerchantAttributesAdapter getAdapter() {
            return adapter;
        }
    }

    public class IncludedTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public IncludedTitleViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_merchant_includes_title);
        }
    }

    public class NearbyViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public ThingsToDoListAdapter adapter;

        public NearbyViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_item);
            recyclerView.setNestedScrollingEnabled(false);
            // Items are spaced by d_3 through a decoration configured with orientation 0 and laid
            // out horizontally, and the adapter runs in nearby mode with actions shown.
            SpacingDecoration.DecorationConfig config = new SpacingDecoration.DecorationConfig(activity);
            config.setOrientation(0);
            config.setSpacingRes(R.dimen.d_3);
            recyclerView.addItemDecoration(new SpacingDecoration(config));
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            UserSession.applyStartGravity(activity, recyclerView);
            adapter = new ThingsToDoListAdapter(activity);
            adapter.nearby = true;
            adapter.setShowActions(true);
            recyclerView.setAdapter(adapter);
        }

        public ThingsToDoListAdapter getAdapter() {
            return adapter;
        }
    }

    /**
     * Embeds a MapView whose GoogleMap arrives asynchronously through onMapReady, so binds before
     * that see a null googleMap.
     */
    public class MapViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        public GoogleMap googleMap;
        public MapView mapView;

        public MapViewHolder(View view) {
            super(view);
            mapView = (MapView) view.findViewById(R.id.map_things_to_do_location);
            if (mapView != null) {
                // onCreate(null) runs before getMapAsync and restores no saved state.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            this.googleMap = googleMap;
            // Gestures and zoom controls are turned off, leaving the map as a static preview.
            this.googleMap.getUiSettings().setAllGesturesEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            // The marker is added only while the holder still has an adapter position and its row
            // is the "mapview" section; the row is then rebound so the bind branch runs with the
            // map set.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                if (items.get(pos) instanceof ModelMerchantExtendedDetail) {
                    ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(pos);
                    if (detail.getSectionIdentifier().equals("mapview")) {
                        addMapMarker(detail.getLat(), detail.getLng(), googleMap);
                    }
                }
            }
            MerchantDetailAdapter.this.notifyItemChanged(pos);
        }

        public MapView getMapView() {
            return mapView;
        }
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;
        public ImageView stateIcon;
        public TextView nameView;
        public TextView voucherTypeView;
        public View containerView;

        /**
         * Offer row holder; the container's selected state and the icon and text colors are set
         * per bind from the purchase state.
         */
        public OfferViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.iv_offer_logo);
            nameView = (TextView) view.findViewById(R.id.tv_offer_name);
            voucherTypeView = (TextView) view.findViewById(R.id.tv_voucher_type);
            stateIcon = (ImageView) view.findViewById(R.id.iv_offer_state);
            containerView = view.findViewById(R.id.rl_offer_containrer);
        }
    }

    public class ArrowNextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ArrowNextViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.tv_next_arrow);

        }
    }

    public class ImportantInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView locationView;
        public TextView tourCodeView;
        public TextView voucherView;
        public TextView includesView;
        public TextView locationLabel;
        public TextView tourCodeLabel;
        public TextView voucherLabel;
        public TextView includesLabel;

        /**
         * Holder for the important-info row; each value view has a separate label view, returned
         * by the getters below.
         */
        public ImportantInfoViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_importnet_info_title);

            locationView = (TextView) view.findViewById(R.id.tv_location_value);

            tourCodeView = (TextView) view.findViewById(R.id.tv_tour_code_value);

            includesView = (TextView) view.findViewById(R.id.tv_includes_value);

            voucherView = (TextView) view.findViewById(R.id.tv_voucher_info_value);

            locationLabel = (TextView) view.findViewById(R.id.tv_location);

            tourCodeLabel = (TextView) view.findViewById(R.id.tv_tour_code);

            includesLabel = (TextView) view.findViewById(R.id.tv_includes);

            voucherLabel = (TextView) view.findViewById(R.id.tv_voucher_info);

            Button button = (AppCompatButton) view.findViewById(R.id.btn_read_more);
            // The read-more button gets a stroke of the d_1 dimension in the corporate color, set
            // on a mutated copy of its background, so other views sharing that drawable keep their
            // own stroke.
            GradientDrawable gradientDrawable = (GradientDrawable) button.getBackground().mutate();
            gradientDrawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());

            button.setOnClickListener(new ImportantInfoClickListener(this, MerchantDetailAdapter.this));

        }

        /**
         * Returns locationLabel, which bind shows and hides with the location value.
         */
        public TextView getTitleView() {
            return locationLabel;
        }

        /**
         * Returns tourCodeLabel, which bind shows and hides with the tour code value.
         */
        public TextView getLocationLabel() {
            return tourCodeLabel;
        }

        /**
         * Returns voucherLabel, which bind shows and hides with the voucher requirements.
         */
        public TextView getTourCodeLabel() {
            return voucherLabel;
        }

        /**
         * Returns includesLabel, which bind shows and hides with the includes value.
         */
        public TextView getIncludesLabel() {
            return includesLabel;
        }
    }

    public class TourActivityViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView currencyView;
        public TextView priceView;
        public ImageView imageView;
        public RatingBar ratingBar;

        /**
         * Tour activity row holder; bind fills title, currency, price, image and a read-only
         * rating.
         */
        public TourActivityViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_title);
            currencyView = (TextView) view.findViewById(R.id.tv_price_currency);
            priceView = (TextView) view.findViewById(R.id.tv_price_amount);
            imageView = (ImageView) view.findViewById(R.id.iv_tour_image);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);
        }
    }

    public class TourOverviewViewHolder extends RecyclerView.ViewHolder {
        public View separator;
        public TextView wikiLink, overviewView, readMoreView;

        /**
         * Wikipedia link clicks go to WikipediaClickListener and read-more clicks to
         * OverviewReadMoreClickListener, each given this holder and the adapter.
         */
        public TourOverviewViewHolder(View view) {
            super(view);

            wikiLink = (TextView) view.findViewById(R.id.tv_wikipedia_url);
            separator = view.findViewById(R.id.seperator_wiki_pedia);
            overviewView = (TextView) view.findViewById(R.id.tv_overview);
            readMoreView = (TextView) view.findViewById(R.id.tv_read_more);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable drawable = readMoreView.getCompoundDrawablesRelative()[2];
                AppUtils.tintAppColorDrawable(drawable);
            }
            readMoreView.setPaintFlags(readMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            wikiLink.setOnClickListener(new WikipediaClickListener(this, MerchantDetailAdapter.this));
            readMoreView.setOnClickListener(new OverviewReadMoreClickListener(this, MerchantDetailAdapter.this));

        }

        public View getSeparator() {
            return separator;
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.tv_detail);

        }

        public TextView getTextView() {
            return textView;
        }
    }


    public class ContactInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView valueView, titleView;

        public ContactInfoViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.iv_contact_logo);
            titleView = (TextView) view.findViewById(R.id.tv_contact_title);
            valueView = (TextView) view.findViewById(R.id.tv_contact_value);
        }

        public ImageView getLogoView() {
            return logoView;
        }
    }


    /**
     * Cab-service row holder: its constructor reports a position once, using the adapter state at
     * the moment the holder is created, and each click on the row reports an offset, preferring
     * the location in the same way.
     */
    public class UberInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView priceView, timeView;

        public UberInfoViewHolder(View view) {
            super(view);

            priceView = (TextView) view.findViewById(R.id.tv_uber_price);
            timeView = (TextView) view.findViewById(R.id.tv_uber_time);

            // report the merchant position, falling back to the map section's coordinates
            if (actionListener != null && location != null) {
                actionListener.onPositionChanged(location.getLat(), location.getLng());
            } else if (actionListener != null && items != null) {

                // Only the first row whose identifier is "mapview" is used.
                for (int i = 0; i < items.size(); i++) {

                    Object object = items.get(i);
                    if (object instanceof ModelMerchantExtendedDetail) {
                        ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) object;
                        if (detail.getSectionIdentifier().equals("mapview")) {
                            actionListener.onPositionChanged(detail.getLat(), detail.getLng());
                            break;
                        }
                    }
                }
            }

            view.setOnClickListener(this);

        }

        public TextView getPriceView() {
            return priceView;
        }

        @Override
        public void onClick(View view) {

            // A click reports the chosen location's coordinates when there is one, otherwise those
            // of the first "mapview" row; with no listener nothing is sent.
            if (actionListener != null && location != null) {
                actionListener.onOffsetChanged(location.getLat(), location.getLng());
            } else if (actionListener != null && items != null) {
                for (int i = 0; i < items.size(); i++) {

                    Object object = items.get(i);
                    if (object instanceof ModelMerchantExtendedDetail) {
                        ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) object;
                        if (detail.getSectionIdentifier().equals("mapview")) {
                            actionListener.onOffsetChanged(detail.getLat(), detail.getLng());
                            break;
                        }
                    }
                }
            }
        }
    }


    public class TourHighlightViewHolder extends RecyclerView.ViewHolder {
        public TextView highlightView;

        public TourHighlightViewHolder(View view) {
            super(view);

            highlightView = (TextView) view.findViewById(R.id.tv_highlight);
            // The constructor tints the left drawable once, while the bind branch tints the
            // relative start drawable again on API 17 and up.
            Drawable drawable = highlightView.getCompoundDrawables()[0];
            AppUtils.tintAppColorDrawable(drawable);

        }
    }

    /**
     * rootView is the item view itself, so hiding it in bind hides the whole row; taps on the
     * rating breakdown go to ReviewsClickListener.
     */
    public class ReviewsViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RatingBar ratingBar;
        public ImageView ratingImage;
        public TextView countsView;
        public LinearLayout ratingContainer;
        public View arrowView;

        public ReviewsViewHolder(View view) {
            super(view);
            rootView = view;
            countsView = (TextView) view.findViewById(R.id.tv_counts);
            ratingImage = (ImageView) view.findViewById(R.id.iv_rating_img);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);
            arrowView = view.findViewById(R.id.arrow_next);
            ratingContainer = (LinearLayout) view.findViewById(R.id.ll_reviews_rating_container);
            ratingContainer.setOnClickListener(new ReviewsClickListener(this, MerchantDetailAdapter.this));
        }

        public TextView getCountsView() {
            return countsView;
        }
    }

    public class ViatorReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, titleView, descriptionView;
        public RatingBar ratingBar;

        public ViatorReviewViewHolder(View view) {

            super(view);

            dateView = (TextView) view.findViewById(R.id.tv_date);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_bar);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            // On API 17 and up the end drawable of the reviewer title is tinted with the app
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable drawable = titleView.getCompoundDrawablesRelative()[2];
                AppUtils.tintAppColorDrawable(drawable);
            }
            descriptionView = (TextView) view.findViewById(R.id.tv_descriptions);

        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }


    public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        public AppCompatButton showMoreButton;

        /**
         * Section show-more button; clicks go to ShowMoreClickListener with this holder and the
         * adapter.
         */
        public ShowMoreViewHolder(View view) {

            super(view);
            showMoreButton = (AppCompatButton) view.findViewById(R.id.btn_show_more);
            showMoreButton.setOnClickListener(new ShowMoreClickListener(this, MerchantDetailAdapter.this));

        }
    }

    public class ShowMoreButtonViewHolder extends RecyclerView.ViewHolder {
        public AppCompatButton showMoreButton;

        /**
         * Reviews show-more button in the corporate text color; clicks go to
         * ShowMoreReviewsClickListener, and bind collapses the row until there are reviews to
         * show.
         */
        public ShowMoreButtonViewHolder(View view) {

            super(view);
            showMoreButton = (AppCompatButton) view.findViewById(R.id.btn_show_more);
            showMoreButton.setTextColor(AppUtils.getAppCorporateColor());
            showMoreButton.setOnClickListener(new ShowMoreReviewsClickListener(this, MerchantDetailAdapter.this));

        }
    }

    public class BookingHelplineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView helpText, callButton, bookCallNumber, bookTitle;
        public LinearLayout featuresContainer;

        /**
         * The call label and the number both route clicks to onClick, and the title and call label
         * get their top drawables tinted.
         */
        public BookingHelplineViewHolder(View view) {
            super(view);
            helpText = (TextView) view.findViewById(R.id.tv_help_message);
            callButton = (TextView) view.findViewById(R.id.tv_help_call);
            callButton.setOnClickListener(this);
            bookCallNumber = (TextView) view.findViewById(R.id.tv_book_call_num);
            bookCallNumber.setOnClickListener(this);
            bookTitle = (TextView) view.findViewById(R.id.tv_book_title);
            featuresContainer = (LinearLayout) view.findViewById(R.id.ll_book_features);
            AppUtils.tintAppColorDrawable(bookTitle.getCompoundDrawables()[1]);
            AppUtils.tintAppColorDrawable(callButton.getCompoundDrawables()[1]);
        }

        @Override
        public void onClick(View v) {
            // Both the call label and the number trigger this, and the position is checked for a
            // holder still in the adapter. A contact text containing "@" opens a mailto link and
            // reports "click_email"; otherwise one containing "+" opens an encoded tel link and
            // reports "click_phone", and text with neither starts an ACTION_VIEW intent with no
            // data. The activity starts as a new task, and a missing handler is caught.
            if (items != null && getAdapterPosition() >= 0 && items.get(getAdapterPosition()) instanceof ModelMerchantExtendedDetail) {
                ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) items.get(getAdapterPosition());
                ModelBookingHelplineDetails bookingHelplineDetails = detail.getBookingHelplineDetails();
                if (bookingHelplineDetails != null) {

                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (bookingHelplineDetails.getContactNumber() != null && bookingHelplineDetails.getContactNumber().contains("@")) {
                            intent.setData(Uri.parse("mailto:" + bookingHelplineDetails.getContactNumber()));
                            if (actionListener != null) actionListener.onTitleChanged("click_email");
                        } else if (bookingHelplineDetails.getContactNumber() != null && bookingHelplineDetails.getContactNumber().contains("+")) {
                            intent.setData(Uri.parse("tel:" + Uri.encode(bookingHelplineDetails.getContactNumber())));
                            if (actionListener != null) actionListener.onTitleChanged("click_phone");
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
    }

    public class ScheduleFeatureViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;
        public TextView valueView, titleView;

        /**
         * Schedule feature row holder; bind sets title, value and a logo cleared before each load.
         */
        public ScheduleFeatureViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_feature_item_title);
            valueView = (TextView) view.findViewById(R.id.tv_feature_item_value);
            logoView = (ImageView) view.findViewById(R.id.iv_schadule_feature_logo);
        }

        public ImageView getLogoView() {
            return logoView;
        }
    }

    public class BuySectionViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView logoView;
        public TextView buyButton, dealMessageView;

        /**
         * Buy clicks go to DialogDismissListener and deal-message clicks to TextClickListener,
         * each given this holder and the adapter.
         */
        public BuySectionViewHolder(View view) {
            super(view);

            buyButton = (TextView) view.findViewById(R.id.tv_buy_button);
            descriptionView = (TextView) view.findViewById(R.id.tv_description_buy);
            dealMessageView = (TextView) view.findViewById(R.id.tv_show_deal_message);
            logoView = (ImageView) view.findViewById(R.id.iv_logo);
            buyButton.setOnClickListener(new DialogDismissListener(this, MerchantDetailAdapter.this));
            dealMessageView.setOnClickListener(new TextClickListener(this, MerchantDetailAdapter.this));

        }

        public ImageView getLogoView() {
            return logoView;
        }
    }

    public class SegmentTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        /**
         * Title holder shared by the "title" and "offer_segment" rows and filled by
         * bindSectionTitle.
         */
        public SegmentTitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public class LocationsTitleViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView distanceView;
        public TextView locationsView;

        /**
         * The distance view gets the fixed other-locations string rather than a distance, the row
         * gets a blush gray background, and clicks anywhere on the row go to
         * LocationsClickListener.
         */
        public LocationsTitleViewHolder(View view) {
            super(view);
            rootView = view;
            locationsView = (TextView) view.findViewById(R.id.tv_locations);
            distanceView = (TextView) view.findViewById(R.id.tv_locations_distance);

            distanceView.setText(activity.getResources().getString(R.string.other_locations));
            rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_blush_gray));
            rootView.setOnClickListener(new LocationsClickListener(this, MerchantDetailAdapter.this));
        }

        public TextView getLocationsView() {
            return locationsView;
        }
    }
}
