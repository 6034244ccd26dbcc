/*
 * Binds one home-screen section's items into a RecyclerView and routes taps on them. The layout
 * for every row is chosen from the section's identifier, so all rows in one adapter share a
 * layout. The layouts are tour or product cards, advert banners, top deals, day plans, or "other
 * places" chips. getItemCount and onBindViewHolder read the shared public section field: tiles for
 * most layouts, things-to-do items for the chip layout. Each view holder's click listener funnels
 * into the static handleTileClick or opens the list screen directly. The wish-list toggle updates
 * the tile model, calls WishListUpdater and logs analytics.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelHomeSectionItem;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.skywards.R;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import app.categories.WishListUpdater;
import app.dialogs.WebViewDialog;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holders are inner classes, so they read activity and section from the owning adapter on every
 * bind and click rather than keeping their own copies.
 */
public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder has no branch for
     * TYPE_ITEM_SPECIAL, so that type, like the unknown type -1, gets an empty placeholder view.
     */
    private static final int TYPE_ITEM_SPECIAL = 0;
    private static final int TYPE_ITEM_VIATOR_TOUR = 1;
    private static final int TYPE_ITEM_ADVERT = 2;
    private static final int TYPE_ITEM_TOP_DEALS = 3;
    private static final int TYPE_ITEM_MY_DAY_PLAN = 4;
    private static final int TYPE_ITEM_OTHER_SEE_THINGS = 5;

    /**
     * Used for inflating, resources, image loading and starting screens; it must stay non-null for
     * the adapter's lifetime.
     */
    public Activity activity;
    /**
     * Left null by the constructor, so getItemCount returns 0 and nothing binds until a caller
     * assigns a section; every later call reads whatever is assigned at that moment.
     */
    public ModelHomeSectionItem section;

    public HomeSectionAdapter(Activity activity) {

        this.activity = activity;


    }

    // Handles a click on a tile according to the section it belongs to
    public static void handleTileClick(HomeSectionAdapter adapter, int position) {
        // Static and adapter-driven so every holder type, whether it reads the position from
        // getAdapterPosition or from the view tag, shares one routing path.
        ModelHomeSectionItem section = adapter.section;
        // A stale or NO_POSITION (-1) index is ignored here instead of throwing
        // IndexOutOfBoundsException from get().
        if (section != null && position >= 0 && position < section.getTiles().size()) {
            ModelHomeTile tile = section.getTiles().get(position);
            // Routing uses getSectionIdentifier for tours, top deals and adverts but getIdentifier
            // for itineraries, matching how getItemViewType picks the layout.
            if (section.getSectionIdentifier().equals("tours") || section.getSectionIdentifier().equals("top_deals")) {
                adapter.openMerchantDetail(tile);
            } else if (section.getSectionIdentifier().equals("advert")) {
                if (tile.getIsDeepLink() != null
                        && (tile.getIsDeepLink().equals("true") || tile.getIsDeepLink().equals("1"))
                        || tile.getDeepLink() != null && !tile.getDeepLink().contains("http")) {
                    try {
                        // The trim drops stray whitespace that would otherwise end up inside the
                        // parsed Uri.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tile.getDeepLink().trim()));
                        // Starting only when an activity resolves avoids the exception for
                        // unhandled schemes; the tap is then silently dropped.
                        if (intent.resolveActivity(adapter.activity.getPackageManager()) != null) {
                            adapter.activity.startActivity(intent);
                        }
                        // The ad click is logged whether or not an activity was found to handle
                        // the link.
                        AnalyticsEventJsonHandler.logEvent("home_screen", "click_ad",
                                "{\"entity_id\":\"" + tile.getId() + "\"}", true);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (tile.getDeepLink() != null && !tile.getDeepLink().equals("")) {
                    WebViewDialog dialog = new WebViewDialog(adapter.activity);
                    dialog.loadContent(tile.getDeepLink(), false);
                    dialog.show();
                }
            } else if (section.getIdentifier().equals("itineraries")) {
                try {
                    // The URI is built as "<app_scheme>://<planner_deeplink>?plan_id=<id>" from
                    // string resources, so a tile id of 42 yields a query of plan_id=42.
                    // Locale.ENGLISH keeps the formatting independent of the device locale.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(Locale.ENGLISH, "%s://%s?plan_id=%s",
                                    adapter.activity.getResources().getString(R.string.app_scheme),
                                    adapter.activity.getResources().getString(R.string.planner_deeplink), "" + tile.getId())));
                    if (intent.resolveActivity(adapter.activity.getPackageManager()) != null) {
                        adapter.activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The plan selection is logged even if no activity handled the planner URI.
                if (tile != null) {
                    AnalyticsEventJsonHandler.logEvent("home_screen", "select_plan",
                            StringHelper.newBuilder("{\"plan_id\":\"").append(tile.getId()).append("\"}").toString(),
                            true);
                }
            }
        }
    }

    /**
     * Margins are set on every bind because holders are recycled: a view last used at an edge must
     * lose its wide margin when it returns in the middle.
     */
    public final void applyMargins(RecyclerView.LayoutParams layoutParams, int position) {
        layoutParams.setMarginStart(activity.getResources().getDimensionPixelOffset(R.dimen.d_3));
        layoutParams.setMarginEnd(activity.getResources().getDimensionPixelOffset(R.dimen.d_3));

        // A lone tile gets the wide d_15 margin on both sides and skips the edge logic below.
        if (section.getTiles().size()==1){
            layoutParams.setMarginStart(activity.getResources().getDimensionPixelOffset(R.dimen.d_15));
            layoutParams.setMarginEnd(activity.getResources().getDimensionPixelOffset(R.dimen.d_15));
            return;

        }
        // With three tiles, position 0 gets start d_15 and end d_3, position 1 gets d_3 on both
        // sides, and position 2 gets start d_3 and end d_15, giving wider padding only at the list
        // ends.
        int index = position;
        if (index == 0) {
            layoutParams.setMarginStart(activity.getResources().getDimensionPixelOffset(R.dimen.d_15));

        } else if (index == section.getTiles().size() - 1) {
            layoutParams.setMarginEnd(activity.getResources().getDimensionPixelOffset(R.dimen.d_15));
        }
    }

    /**
     * Used for the tours and top_deals sections; the tile is passed as-is to the detail screen's
     * start helper.
     */
    public final void openMerchantDetail(ModelHomeTile tile) {
        ActivityMerchantDetail.start(activity, tile);

    }

    @Override
    public int getItemCount() {
        // No section assigned yet means an empty list.
        if (section == null) {
            return 0;
        }
        // Tiles take priority: the things-to-do list is counted only when the tile list is null,
        // which is what the "other places" layout relies on.
        if (section.getTiles() != null) {
            return section.getTiles().size();
        } else if (section.getThingsToDo() != null) {
            return section.getThingsToDo().size();
        }
        return 0;
    }



    @Override
    public int getItemViewType(int position) {

        // Every position in a section gets the same view type, since only the section's
        // identifiers are checked, never the position.
        if (section != null) {

            if (section.getSectionIdentifier().equals("header")) {
                return TYPE_ITEM_SPECIAL;
            } else if (section.getSectionIdentifier().equals("tours")) {
                return TYPE_ITEM_VIATOR_TOUR;
            } else if (section.getSectionIdentifier().equals("advert")) {
                return TYPE_ITEM_ADVERT;
            } else if (section.getSectionIdentifier().equals("top_deals")) {
                return TYPE_ITEM_TOP_DEALS;
            } else if (section.getIdentifier().equals("itineraries")) {
                return TYPE_ITEM_MY_DAY_PLAN;
            } else if (section.getIdentifier().equals("other_places")) {
                return TYPE_ITEM_OTHER_SEE_THINGS;
            }

        }
        // -1 covers a null section and identifiers not listed above; it maps to the empty
        // placeholder holder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;
        if (viewType == TYPE_ITEM_VIATOR_TOUR) {
            view = StringHelper.inflateLayout(parent, R.layout.item_home_viator_product, parent, false);
            vh = new ProductViewHolder(view);

        } else if (viewType == TYPE_ITEM_ADVERT) {
            view = StringHelper.inflateLayout(parent, R.layout.item_home_advert, parent, false);
            vh = new AdvertViewHolder(view);

        } else if (viewType == TYPE_ITEM_TOP_DEALS) {
            view = StringHelper.inflateLayout(parent, R.layout.item_home_top_deal, parent, false);
            vh = new TopDealViewHolder(view);

        } else if (viewType == TYPE_ITEM_MY_DAY_PLAN) {
            view = StringHelper.inflateLayout(parent, R.layout.item_home_day_plan, parent, false);
            vh = new DayPlanViewHolder(view);

        } else if (viewType == TYPE_ITEM_OTHER_SEE_THINGS) {
            view = StringHelper.inflateLayout(parent, R.layout.item_home_other_place, parent, false);
            vh = new OtherPlaceViewHolder(view);

        }
        // Any type without a layout, such as -1 or TYPE_ITEM_SPECIAL, gets an empty View so
        // RecyclerView never receives a null holder; binding skips it because no branch matches.
        if (view == null) {
            vh = new RecyclerView.ViewHolder(new View(activity)) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the section rather than read from the holder, so the casts
        // below assume the section has not changed identifier since the holder was created.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM_VIATOR_TOUR) {
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            // Every optional view is reset first so a recycled holder shows nothing from its
            // previous tile when the new tile lacks that field.
            holder.heroImage.setImageDrawable(null);
            holder.categoryImage.setImageDrawable(null);
            holder.priceContainer.setVisibility(View.GONE);
            holder.currencyText.setText("");
            holder.priceText.setText("");
            holder.infoText.setText("");
            holder.infoText.setVisibility(View.GONE);
            // The tag mirrors the position, though this holder's click handler reads
            // getAdapterPosition instead.
            holder.cardView.setTag(position);
            holder.ratingBar.setVisibility(View.GONE);
            holder.wishListButton.setSelected(false);
            holder.oldPriceText.setVisibility(View.GONE);
            holder.specialOfferText.setVisibility(View.GONE);
            ModelHomeTile tile = section.getTiles().get(position);
            if (tile != null) {
                if (tile.getImage() != null) {
                    UserSession.loadImageRgb(activity, tile.getImage(), holder.heroImage);
                }
                if (tile.getCategory_image() != null) {
                    UserSession.loadImageRgb(activity, tile.getCategory_image(), holder.categoryImage);
                }
                if (tile.getTitle() != null) {
                    holder.titleText.setText(tile.getTitle());
                }
                // The heart state comes from the model flag, where 1 means wish-listed; any other
                // value shows it unselected.
                holder.wishListButton.setSelected(tile.isWishListed() == 1);
                if (tile.getDistance() != null) {
                    holder.distanceText.setText(tile.getDistance());
                }
                // Only tour items show price and rating; a booked tour shows the "tickets booked"
                // message in place of its price.
                if (tile.getItem_type() != null && tile.getItem_type().equals("viator_tour")) {

                    if (tile.getIs_booked()) {
                        holder.infoText.setText(activity.getResources().getString(R.string.tickets_booked));
                        holder.infoText.setVisibility(View.VISIBLE);
                    } else {
                        holder.currencyText.setText(tile.getCurrency());
                        holder.priceText.setText(String.valueOf(tile.getPrice()));
                        holder.priceContainer.setVisibility(View.VISIBLE);
                        // The recommended price is shown struck through beside the current price
                        // only when it is positive; 0 keeps it hidden from the reset above.
                        int price = tile.getRrPrice();
                        if (price > 0) {
                            holder.oldPriceText.setText(String.valueOf(price));
                            holder.oldPriceText.setVisibility(View.VISIBLE);

                        }
                    }
                    holder.ratingBar.setRating(tile.getRating());
                    holder.ratingBar.setVisibility(View.VISIBLE);
                } else if (tile.getItem_type() != null && tile.getItem_type().equals("ego") && tile.getDeals_pack_top_message() != null) {
                    holder.infoText.setText(tile.getDeals_pack_top_message());
                    holder.infoText.setVisibility(View.VISIBLE);
                }
                if (tile.isSpecialOffer()) {
                    holder.specialOfferText.setText(tile.getSpecial_offer_label_text());
                    // A zero result leaves the label's background untinted, keeping the layout's
                    // own color.
                    int backgroundColor = UserSession.parseColorSafe(tile.getSpecial_offer_label_bg_color());
                    if (backgroundColor != 0) {
                        AppUtils.tintDrawable(holder.specialOfferText.getBackground(), backgroundColor);
                    }
                    holder.specialOfferText.setVisibility(View.VISIBLE);

                } else {
                    holder.specialOfferText.setVisibility(View.GONE);
                }
            }
            // Margins depend on the position and tile count, so they are applied after content on
            // every bind.
            applyMargins((RecyclerView.LayoutParams) holder.cardView.getLayoutParams(), position);
            // A single tile stretches to full width instead of the 80% width set in the holder
            // constructor.
            if (section.getTiles().size() == 1) {
                holder.cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

        } else if (viewType == TYPE_ITEM_ADVERT) {
            AdvertViewHolder holder = (AdvertViewHolder) viewHolder;
            holder.advertImage.setImageDrawable(null);
            // AdvertViewHolder's click handler parses this tag back to an int, so it must be set
            // on every bind.
            holder.cardView.setTag(position);
            holder.titleText.setText("");
            ModelHomeTile tile = section.getTiles().get(position);
            if (tile != null) {
                if (tile.getImage() != null) {
                    UserSession.loadImageRgb(activity, tile.getImage(), holder.advertImage);
                }
                // TextUtils.isEmpty also skips an empty title, leaving the cleared text from
                // above.
                if (!TextUtils.isEmpty(tile.getTitle())) {
                    holder.titleText.setText(tile.getTitle());
                }

            }
            applyMargins((RecyclerView.LayoutParams) holder.cardView.getLayoutParams(), position);
            if (section.getTiles().size() == 1) {
                holder.cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

        } else if (viewType == TYPE_ITEM_TOP_DEALS) {
            // Mirrors the tour card binding, but the title comes from getDisplay_name instead of
            // getTitle.
            TopDealViewHolder holder = (TopDealViewHolder) viewHolder;
            holder.infoText.setVisibility(View.GONE);
            holder.priceContainer.setVisibility(View.GONE);
            holder.currencyText.setText("");
            holder.priceText.setText("");
            holder.infoText.setText("");
            holder.heroImage.setImageDrawable(null);
            holder.categoryImage.setImageDrawable(null);
            holder.ratingBar.setVisibility(View.GONE);
            holder.wishListButton.setSelected(false);
            holder.oldPriceText.setVisibility(View.GONE);
            // Rebinding happens after the resets above, so only the fields this tile provides
            // become visible.
            ModelHomeTile tile = section.getTiles().get(position);
            if (tile != null) {
                if (tile.getImage() != null) {
                    UserSession.loadImageRgb(activity, tile.getImage(), holder.heroImage);
                }
                if (tile.getCategory_image() != null) {
                    UserSession.loadImageRgb(activity, tile.getCategory_image(), holder.categoryImage);
                }
                if (tile.getDisplay_name() != null) {
                    holder.titleText.setText(tile.getDisplay_name());
                }
                if (tile.getDistance() != null) {
                    holder.distanceText.setText(tile.getDistance());
                }
                holder.wishListButton.setSelected(tile.isWishListed() == 1);

                if (tile.getItem_type() != null && tile.getItem_type().equals("viator_tour")) {

                    if (tile.getIs_booked()) {
                        holder.infoText.setText(activity.getResources().getString(R.string.tickets_booked));
                        holder.infoText.setVisibility(View.VISIBLE);
                    } else {
                        holder.currencyText.setText(tile.getCurrency());
                        holder.priceText.setText(String.valueOf(tile.getPrice()));
                        holder.priceContainer.setVisibility(View.VISIBLE);
                        int price = tile.getRrPrice();
                        if (price > 0) {
                            holder.oldPriceText.setText(String.valueOf(price));
                            holder.oldPriceText.setVisibility(View.VISIBLE);

                        }
                    }
                    holder.ratingBar.setRating(tile.getRating());
                    holder.ratingBar.setVisibility(View.VISIBLE);
                } else if (tile.getItem_type() != null && tile.getItem_type().equals("ego") && tile.getDeals_pack_top_message() != null) {
                    holder.infoText.setText(tile.getDeals_pack_top_message());
                    holder.infoText.setVisibility(View.VISIBLE);
                }
                if (tile.isSpecialOffer()) {
                    holder.specialOfferText.setText(tile.getSpecial_offer_label_text());
                    int backgroundColor = UserSession.parseColorSafe(tile.getSpecial_offer_label_bg_color());
                    if (backgroundColor != 0) {
                        AppUtils.tintDrawable(holder.specialOfferText.getBackground(), backgroundColor);
                    }
                    holder.specialOfferText.setVisibility(View.VISIBLE);

                } else {
                    holder.specialOfferText.setVisibility(View.GONE);
                }
            }
            // As with tour cards, margins come after content and a single tile goes full width.
            applyMargins((RecyclerView.LayoutParams) holder.cardView.getLayoutParams(), position);
            if (section.getTiles().size() == 1) {
                holder.cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // The tag is written last here, but this holder's clicks use getAdapterPosition and do
            // not read it.
            holder.cardView.setTag(position);


        } else if (viewType == TYPE_ITEM_MY_DAY_PLAN) {
            DayPlanViewHolder holder = (DayPlanViewHolder) viewHolder;
            // Image, title and count are cleared so an empty field on a recycled holder does not
            // show the previous plan's values.
            holder.heroImage.setImageDrawable(null);
            holder.titleText.setText("");
            holder.activitiesCountText.setText("");
            ModelHomeTile tile = section.getTiles().get(position);
            if (tile != null) {
                // isEmpty guards the image too, so an empty URL string is never passed to the
                // image loader.
                if (!TextUtils.isEmpty(tile.getImage())) {
                    UserSession.loadImageRgb(activity, tile.getImage(), holder.heroImage);
                }
                if (!TextUtils.isEmpty(tile.getTitle())) {
                    holder.titleText.setText(tile.getTitle());
                }
                if (!TextUtils.isEmpty(tile.getActivitiesCount())) {
                    holder.activitiesCountText.setText(tile.getActivitiesCount());
                }
            }
            applyMargins((RecyclerView.LayoutParams) holder.cardView.getLayoutParams(), position);
            if (section.getTiles().size() == 1) {
                holder.cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // DayPlanViewHolder's click listener parses this tag as the tile position.
            holder.cardView.setTag(position);

        } else if (viewType == TYPE_ITEM_OTHER_SEE_THINGS) {
            OtherPlaceViewHolder holder = (OtherPlaceViewHolder) viewHolder;
            // This layout reads getThingsToDo, matching the count fallback in getItemCount when
            // tiles are null.
            ModelThingsToDoItem item = section.getThingsToDo().get(position);
            if (item != null) {
                if (item.getName() != null) {
                    holder.titleText.setText(item.getName());
                }
                // The count is wrapped in parentheses, for example 12 becomes "(12)";
                // Locale.ENGLISH keeps ASCII digits on any device locale.
                holder.countText.setText(String.format(Locale.ENGLISH, "(%d)", item.getItemCount()));
            }
            // The tag is set on the container, which is the view the click listener is attached
            // to.
            holder.containerLayout.setTag(position);
        }
    }

    /**
     * The card and the heart button both use this holder as their click listener, and onClick
     * tells them apart by view id.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View cardView;
        public ImageView heroImage;
        public ImageView categoryImage;
        public TextView titleText;
        public TextView currencyText;
        public TextView priceText;
        public TextView infoText;
        public ImageView wishListButton;
        public View priceContainer;
        public TextView distanceText;
        public RatingBar ratingBar;
        public TextView oldPriceText, specialOfferText;

        public ProductViewHolder(View view) {
            super(view);
            this.cardView = view;
            // The width is fixed here once per holder; a lone tile overrides it to MATCH_PARENT
            // during binding.
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            if (screenWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The card takes about four fifths of the screen so the next card peeks in; on a
                // 1080 px screen this is 1080 - 216 = 864 px.
                layoutParams.width = screenWidth - (screenWidth / 5);
                view.setLayoutParams(layoutParams);
            }
            heroImage = view.findViewById(R.id.iv_hero_image);
            titleText = view.findViewById(R.id.iv_product_title);
            currencyText = view.findViewById(R.id.tv_currency);
            oldPriceText = view.findViewById(R.id.tv_old_price);
            // ORing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags while striking through
            // the old price.
            oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceText = view.findViewById(R.id.tv_price_value);
            priceContainer = view.findViewById(R.id.ll_price_container);
            infoText = view.findViewById(R.id.tv_info);
            categoryImage = view.findViewById(R.id.iv_product_cat);
            wishListButton = view.findViewById(R.id.iv_add_to_wish_list);
            AppUtils.setHeartIcon(activity, wishListButton);
            wishListButton.setOnClickListener(this);
            distanceText = view.findViewById(R.id.tv_distance);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            cardView.setOnClickListener(this);
            specialOfferText = itemView.findViewById(R.id.tv_special_offer);


        }

        @Override
        public void onClick(View view) {
            // Card taps are matched by the card_container id, which the inflated root view is
            // expected to carry.
            if (view.getId() == R.id.card_container) {
                int position = getAdapterPosition();
                handleTileClick(HomeSectionAdapter.this, position);

            } else if (view.getId() == R.id.iv_add_to_wish_list) {
                // Without a session the call returns early and the heart is left untoggled;
                // requireSession may handle prompting the user.
                if (!UserSession.requireSession(activity)) {
                    return;
                }
                // The heart is flipped before the model update, and its new state is then used as
                // the wish-list value.
                view.setSelected(!view.isSelected());
                // The bounds check stops a stale or -1 adapter position from reaching get().
                if (section != null && getAdapterPosition() >= 0 && section.getTiles().size() > getAdapterPosition()) {
                    // Writing the flag into the tile keeps the heart correct when this holder is
                    // rebound later, since binding reads isWishListed.
                    section.getTiles().get(getAdapterPosition()).setWishListed(view.isSelected() ? 1 : 0);
                    // The change is then passed on with the new selected state: true for adding
                    // and false for removing.
                    WishListUpdater.getInstance().updateHomeTileFavourite(activity, section.getTiles().get(getAdapterPosition()), view.isSelected());
                    // Analytics are logged only on adding; removing a tile sends no event.
                    if (view.isSelected()) {
                        try {
                            JSONObject params = new JSONObject();
                            ModelHomeTile tile = section.getTiles().get(getAdapterPosition());
                            // The item id is concatenated with an empty string so the JSON always
                            // carries it as a string value.
                            params.put("item_id", tile.getItem_id() + "");
                            params.put("item_source", tile.getData_source());
                            params.put("item_type", tile.getItem_type());
                            params.put("item_code", tile.getItem_code());
                            AnalyticsEventJsonHandler.logEvent("home_screen", "add_wishlist", params.toString(), false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    /**
     * Advert banners are only tappable as a whole card; they have no wish-list button.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View cardView;
        public ImageView advertImage;
        public TextView titleText;

        public AdvertViewHolder(View view) {
            super(view);
            this.cardView = view;
            // Same 80% width rule as the tour cards, with a lone tile stretched to full width at
            // bind time.
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            if (screenWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.width = screenWidth - (screenWidth / 5);
                view.setLayoutParams(layoutParams);
            }
            advertImage = view.findViewById(R.id.iv_advert_image);
            titleText = view.findViewById(R.id.tv_title);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.card_container) {
                // The position comes from the tag written during binding, not from
                // getAdapterPosition, so a missing tag simply ignores the tap.
                if (view.getTag() != null) {
                    // The tag is an Integer set in onBindViewHolder, so its string form always
                    // parses back to a number.
                    int position = Integer.valueOf(view.getTag().toString());
                    handleTileClick(HomeSectionAdapter.this, position);
                }
            }
        }
    }

    /**
     * Same structure and click handling as ProductViewHolder, but it looks up the title and
     * category image by the item_ ids instead of the product_ ids.
     */
    public class TopDealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View cardView;
        public ImageView heroImage;
        public ImageView categoryImage;
        public TextView titleText;
        public TextView currencyText;
        public TextView priceText;
        public TextView infoText;
        public TextView distanceText;
        public ImageView wishListButton;
        public View priceContainer;
        public RatingBar ratingBar;
        public TextView oldPriceText, specialOfferText;

        /**
         * The width is set to 80% of the screen as in the other card holders, before the child
         * views are looked up.
         */
        public TopDealViewHolder(View view) {
            super(view);
            this.cardView = view;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            if (screenWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.width = screenWidth - (screenWidth / 5);
                view.setLayoutParams(layoutParams);
            }
            ratingBar = itemView.findViewById(R.id.rating_bar);

            currencyText = view.findViewById(R.id.tv_currency);
            oldPriceText = view.findViewById(R.id.tv_old_price);
            // Strike-through is applied once here; binding only toggles the old price's visibility
            // and text.
            oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceText = view.findViewById(R.id.tv_price_value);
            priceContainer = view.findViewById(R.id.ll_price_container);
            infoText = view.findViewById(R.id.tv_info);
            heroImage = view.findViewById(R.id.iv_hero_image);
            titleText = view.findViewById(R.id.iv_item_title);
            categoryImage = view.findViewById(R.id.iv_item_cat);
            wishListButton = view.findViewById(R.id.iv_add_to_wish_list);
            AppUtils.setHeartIcon(activity, wishListButton);
            wishListButton.setOnClickListener(this);
            distanceText = view.findViewById(R.id.tv_distance);
            cardView.setOnClickListener(this);
            specialOfferText = itemView.findViewById(R.id.tv_special_offer);

        }

        /**
         * Card taps route through handleTileClick, and heart taps follow the same session, toggle,
         * update and analytics sequence as ProductViewHolder.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.card_container) {
                int position = getAdapterPosition();
                handleTileClick(HomeSectionAdapter.this, position);

            } else if (view.getId() == R.id.iv_add_to_wish_list) {
                if (!UserSession.requireSession(activity)) {
                    return;
                }
                view.setSelected(!view.isSelected());
                if (section != null && getAdapterPosition() >= 0 && section.getTiles().size() > getAdapterPosition()) {
                    section.getTiles().get(getAdapterPosition()).setWishListed(view.isSelected() ? 1 : 0);
                    WishListUpdater.getInstance().updateHomeTileFavourite(activity, section.getTiles().get(getAdapterPosition()), view.isSelected());
                    if (view.isSelected()) {
                        try {
                            JSONObject params = new JSONObject();
                            ModelHomeTile tile = section.getTiles().get(getAdapterPosition());
                            params.put("item_id", tile.getItem_id() + "");
                            params.put("item_source", tile.getData_source());
                            params.put("item_type", tile.getItem_type());
                            params.put("item_code", tile.getItem_code());
                            AnalyticsEventJsonHandler.logEvent("home_screen", "add_wishlist", params.toString(), false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    /**
     * Day plan cards have no wish-list button; a tap opens the planner through handleTileClick's
     * itineraries branch.
     */
    public class DayPlanViewHolder extends RecyclerView.ViewHolder {
        public View cardView;
        public ImageView heroImage;
        public TextView titleText;
        public TextView activitiesCountText;

        public DayPlanViewHolder(View view) {
            super(view);
            this.cardView = view;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            if (screenWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.width = screenWidth - (screenWidth / 5);
                view.setLayoutParams(layoutParams);
            }
            this.heroImage = view.findViewById(R.id.iv_hero_image);
            this.titleText = view.findViewById(R.id.tv_title);
            this.activitiesCountText = view.findViewById(R.id.tv_no_of_activities);
            // The listener is created once per holder and reads the current position from the tag
            // at tap time, so recycling does not bind it to an old tile.
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing tag means the holder was never bound, so the tap is ignored.
                    if (v.getTag() != null) {
                        int position = Integer.valueOf(v.getTag().toString());
                        handleTileClick(HomeSectionAdapter.this, position);
                    }
                }
            });

        }
    }

    /**
     * The chips here are backed by things-to-do items, not tiles, so clicks bypass
     * handleTileClick.
     */
    public class OtherPlaceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView countText;
        public LinearLayout containerLayout;

        public OtherPlaceViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.title);
            this.countText = view.findViewById(R.id.count);
            this.containerLayout = view.findViewById(R.id.layoutContainer);
            // mutate() gives this view its own copy of the background, so the stroke and fill
            // below do not change other views sharing the same drawable. The cast requires the
            // layout's background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) containerLayout.getBackground().mutate();
            // A d_1-wide border in the app's corporate color is drawn around a fixed profile
            // background fill.
            background.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
            background.setColor(ContextCompat.getColor(activity, R.color.profile_backgorund));
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        int position = Integer.valueOf(v.getTag().toString());
                        // The tag position indexes the things-to-do list directly, with no bounds
                        // check beyond the null checks on the section and list.
                        if (section != null && section.getThingsToDo() != null) {
                            ModelThingsToDoItem item = section.getThingsToDo().get(position);
                            if (item == null) {
                                return;
                            }
                            // When the item acts as a filter, a single option is built from its
                            // fields and saved for the "tours" list under this category, so the
                            // list screen can start with that filter applied.
                            if (item != null && item.getIsFilterApplicable()) {
                                List<ModelFilterItem.Option> tags = new ArrayList<ModelFilterItem.Option>();
                                ModelFilterItem.Option tag = new ModelFilterItem.Option();
                                tag.setApiParamName(item.getApiParamName());
                                tag.setUid(item.getUid());
                                tag.setKey(item.getKey());
                                tag.setName(item.getName());
                                tag.setImage(item.getImage());
                                tag.setImageSelected(item.getImageSelected());
                                tags.add(tag);
                                // The category id is converted to a string because that is the key
                                // saveFilterOptions takes.
                                AppUtils.saveFilterOptions("tours", item.getCategoryId()+"", tags);
                            }

                            // The list screen opens for every non-null item, whether or not a
                            // filter was saved above.
                            ActivityThingsToDoList.start(activity, 1, "tours", item.getCategoryId(), null);
                            // The item's key is logged as the filter id for the browse click.
                            AnalyticsEventJsonHandler.logEvent("home_screen", "click_browse",
                                    "{\"filter_id\":\"" + item.getKey() + "\"}", true);

                        }

                    }
                }
            });
        }
    }
}
