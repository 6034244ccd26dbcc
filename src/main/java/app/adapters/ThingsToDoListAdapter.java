/*
 * Binds a mixed list of things-to-do items, outlet items and Integer marker rows into RecyclerView
 * cards. The card type for each position depends on the runtime class of the list entry and, for
 * Integer entries, on their value. setItems fills the shared items list, adding a deal pack header
 * row and a top picks title row when asked. onCreateViewHolder and onBindViewHolder then read that
 * list along with the public flags nearby, selectionMode, showActions and source. Each clickable
 * view carries its adapter position as its tag, and one shared clickListener reads that tag back
 * to toggle favourites, update selectedItems, open a detail screen or launch a tickets deep link,
 * logging analytics events along the way.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelThingsTodoResponse;
import com.zalmefen.skywards.R;

import app.categories.WishListUpdater;
import app.listeners.OnRefreshListener;
import app.session.UserSession;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in public mutable fields, so callers set flags such as nearby, source,
 * showVelvaToHeader or topPicksTitle directly. These flags must be in place before setItems runs
 * or before the next bind, because binding and holder creation read them every time rather than
 * caching them.
 */
public class ThingsToDoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Deal pack data stored by setItems. The header row and the header's action click both read
     * it. When it is null, the header container and button are hidden and the action click does
     * nothing.
     */
    public ModelThingsTodoResponse.Data velvaTo;
    /**
     * Receives the product id when the header's action button is tapped. If it is left null, the
     * tap neither calls anything nor logs an event.
     */
    public VelvaToActionListener velvaToListener;
    /**
     * The view type constants are also the Integer marker values stored in items.
     * TYPE_DEAL_PACK_HEADER (2) and TYPE_TOP_DEALS (4) must stay distinct from each other and from
     * the other type numbers, or getItemViewType cannot tell the rows apart.
     */
    public int TYPE_ITEM = 1;
    public int TYPE_DEALS_INCLUDED = 5;
    public int TYPE_TOP_DEALS = 4;
    public Activity activity;
    /**
     * Holds ModelThingsToDoItem, ModelOutletItem or Integer marker entries. The second constructor
     * may replace this with the caller's own list object, so clear and setItems then empty and
     * refill that caller's list in place.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * When true, setItems inserts the TYPE_TOP_DEALS marker at index 0, ahead of any deal pack
     * header marker.
     */
    public boolean showVelvaToHeader = false;
    /**
     * Formatted into the top picks row text. A null or empty value leaves that row's text as it
     * was.
     */
    public String topPicksTitle = "";
    /**
     * Switches to horizontal card styling: a narrower item width, a fixed image height,
     * per-position edge margins, and home screen names in analytics events.
     */
    public boolean nearby = false;
    /**
     * Only the value "deals_included" has an effect. It routes every ModelThingsToDoItem to the
     * TYPE_DEALS_INCLUDED card instead of TYPE_ITEM; outlets are unaffected.
     */
    public String source;
    /**
     * Called after each planned-icon toggle in selection mode, so the host can react to the
     * changed selectedItems map.
     */
    public OnRefreshListener selectionListener;
    public int TYPE_OUTLET = 3;
    public int TYPE_DEAL_PACK_HEADER = 2;
    /**
     * In selection mode, favourite icons are hidden, planned icons appear for entries that have
     * coordinates, and tapping a card does not open it.
     */
    public boolean selectionMode = false;
    /**
     * Keyed by item code, with the item itself as the value. Clicks here only add
     * ModelThingsToDoItem entries, but binding also checks outlet codes against the map. Two items
     * with equal codes share one entry.
     */
    public HashMap<String, Object> selectedItems = new HashMap<>();
    /**
     * When false, the favourite icon is hidden on every card outside selection mode.
     */
    public boolean showActions = true;

    /**
     * Leaves source null and nearby false, so entries render as vertical TYPE_ITEM or TYPE_OUTLET
     * cards unless fields are set afterwards.
     */
    public ThingsToDoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The title argument is not stored. A null items argument keeps the adapter's own empty list;
     * otherwise the given list object becomes the adapter's list.
     */
    public ThingsToDoListAdapter(Activity activity, String title, List<Object> items, boolean nearby, String source) {
        this.items.clear();
        this.activity = activity;
        this.nearby = nearby;
        this.source = source;
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Empties the current list (the caller's own list, if one was passed to the constructor) and
     * redraws. The header and top picks markers are removed too, until setItems adds them again.
     */
    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Pixel margins for nearby cards, resolved from dimension resources on the first nearby bind.
     * A value of 0 means not yet resolved, so a resource that resolves to 0 is looked up again on
     * every bind.
     */
    public int edgeMargin, innerMargin;

    /**
     * Dispatches on getItemViewType and casts both holder and entry to the matching classes, so
     * each type must agree with the holder that onCreateViewHolder made for it. Holders are
     * recycled between rows, so every branch must set each view whose text, visibility or
     * selection varies, or a previous row's state stays visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_ITEM) {

            ThingsToDoViewHolder itemView = (ThingsToDoViewHolder) holder;

            // code implementation for new things todo item
            ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
            itemView.name.setText(item.getDisplayName());
            // The lock icon starts hidden, and only the "ego" branch below can show it again.
            itemView.lockIcon.setVisibility(View.GONE);

            // Both the main picture and the category logo are loaded through the shared session
            // helper into the holder's image views.
            UserSession.loadImageRgb(activity, item.getImage(), itemView.image);
            UserSession.loadImageRgb(activity, item.getCategoryImage(), itemView.logo);

            itemView.distance.setText(item.getDistance());
            itemView.ratingBar.setRating(item.getRatingCount());

            // Tags record the adapter position so clickListener can find the entry later. Tags
            // only change on rebind, so the list must be changed through methods that notify the
            // adapter.
            itemView.favouriteIcon.setTag(position);
            itemView.plannedIcon.setTag(position);
            itemView.viewTicketButton.setTag(position);
            itemView.view.setTag(position);

            // Hidden here first and shown only for an unbooked viator_tour with a nonzero
            // recommended price, so a recycled card cannot keep an old strike-through price.
            itemView.originalPrice.setVisibility(View.GONE);

            itemView.offerBuyOne.setText(item.getDealsPackTopMessage());

            //set favorite icon selected according to state
            if (item.getIsFavourite() == 1) {
                // Only the value 1 counts as a favourite; 0 or any other value clears the
                // selection.
                itemView.favouriteIcon.setSelected(true);
            } else {
                itemView.favouriteIcon.setSelected(false);
            }

            //set planned ticket icon selected according to state
            if (selectedItems != null && selectedItems.containsKey(item.getItemCode())) {
                // The planned state comes from selectedItems rather than from the item, so it
                // survives scrolling and rebinding for as long as the map holds the item code.
                itemView.plannedIcon.setSelected(true);
            } else {
                itemView.plannedIcon.setSelected(false);
            }

            // Each known item type shows its own set of views. A null or unrecognised type leaves
            // those views as the recycled holder last had them.
            if (item.getItemType() != null) {
                // "ego" card: no price, booking or rating. It shows the offer text and badge, and
                // shows the lock icon only when the item is not redeemable.
                if (item.getItemType().equals("ego")) {
                    itemView.priceContainer.setVisibility(View.GONE);
                    itemView.ticketsBooked.setVisibility(View.GONE);
                    itemView.viewTicketButton.setVisibility(View.GONE);
                    itemView.productCount.setVisibility(View.GONE);
                    itemView.ratingBar.setVisibility(View.GONE);
                    itemView.offerBuyOne.setVisibility(View.VISIBLE);
                    itemView.entertainerLogo.setVisibility(View.VISIBLE);
                    if (!item.isRedeemable()) {
                        itemView.lockIcon.setVisibility(View.VISIBLE);
                    } else {
                        itemView.lockIcon.setVisibility(View.GONE);
                    }
                } else if (item.getItemType().equals("viator_attraction")) {
                    itemView.priceContainer.setVisibility(View.GONE);
                    itemView.ticketsBooked.setVisibility(View.GONE);
                    itemView.viewTicketButton.setVisibility(View.GONE);
                    itemView.productCount.setText(item.getProductCount());
                    itemView.productCount.setVisibility(View.VISIBLE);
                    itemView.ratingBar.setVisibility(View.GONE);
                    itemView.offerBuyOne.setVisibility(View.GONE);
                    itemView.entertainerLogo.setVisibility(View.GONE);

                } else if (item.getItemType().equals("viator_tour")) {
                    itemView.productCount.setVisibility(View.GONE);
                    itemView.ratingBar.setVisibility(View.VISIBLE);
                    itemView.offerBuyOne.setVisibility(View.GONE);
                    itemView.entertainerLogo.setVisibility(View.GONE);

                    if (item.isIsBooked()) {
                        itemView.priceContainer.setVisibility(View.GONE);
                        itemView.ticketsBooked.setVisibility(View.VISIBLE);
                        itemView.viewTicketButton.setVisibility(View.VISIBLE);
                    } else {
                        itemView.priceContainer.setVisibility(View.VISIBLE);
                        itemView.ticketsBooked.setVisibility(View.GONE);
                        itemView.viewTicketButton.setVisibility(View.GONE);
                        itemView.currency.setText(item.getCurrency());
                        // A recommended price of 0 means there is none, so the strike-through view
                        // stays hidden. Both prices are cast to int, which drops decimals: 49.99
                        // is shown as 49.
                        if (item.getRrPrice() != 0) {
                            itemView.originalPrice.setText(String.valueOf((int) item.getRrPrice()));
                            itemView.originalPrice.setVisibility(View.VISIBLE);
                        }
                        itemView.price.setText(String.valueOf((int) item.getPrice()));
                    }

                }
            }

            // The special offer label takes its text from the item and tints its background with
            // the parsed colour.
            if (item.isSpecialOffer()) {
                itemView.specialOffer.setText(item.getSpecial_offer_label_text());
                int color = UserSession.parseColorSafe(item.getSpecial_offer_label_bg_color());
                // A parsed colour of 0 leaves the label's background drawable untinted.
                if (0 != color) {
                    AppUtils.tintDrawable(itemView.specialOffer.getBackground(), color);
                }
                itemView.specialOffer.setVisibility(View.VISIBLE);
            } else {
                itemView.specialOffer.setVisibility(View.GONE);
            }

            // Only items whose latitude and longitude are both nonzero can be planned. An item
            // lying exactly on 0 on either axis gets no planned icon.
            if (selectionMode) {
                itemView.favouriteIcon.setVisibility(View.GONE);
                if ((item.getLatitude() != 0) && item.getLongitude() != 0) {
                    itemView.plannedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemView.plannedIcon.setVisibility(View.GONE);
                }
            } else {
                // The condition reduces to !showActions, so nearby does not change whether the
                // favourite icon shows.
                if ((nearby && !showActions) || (!showActions)) {
                    itemView.favouriteIcon.setVisibility(View.GONE);
                } else {
                    itemView.favouriteIcon.setVisibility(View.VISIBLE);
                }
                itemView.plannedIcon.setVisibility(View.GONE);
            }

            // first and last cards of the horizontal list get the wider edge margin
            if (nearby) {
                // The cast holds because the holder's root was inflated with this RecyclerView as
                // its parent.
                RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) itemView.view.getLayoutParams());
                if (edgeMargin == 0) {
                    edgeMargin = activity.getResources().getDimensionPixelOffset(R.dimen.d_15);
                }
                if (innerMargin == 0) {
                    innerMargin = activity.getResources().getDimensionPixelOffset(R.dimen.d_3);
                }
                // Start and end margins are only set on API 17 and above; older versions keep the
                // inflated margins. Every card first gets innerMargin on both sides, then the
                // outer edges are widened. For example, with 5 items, position 0 gets edgeMargin
                // at its start, position 4 at its end, and positions 1 to 3 keep innerMargin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(innerMargin);
                    params.setMarginEnd(innerMargin);
                    // A one-item list is checked first because its only card is both the first and
                    // the last, so it needs edgeMargin on both sides.
                    if (items.size() == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginStart(edgeMargin);
                        }
                        params.setMarginEnd(edgeMargin);
                    } else if (position == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginStart(edgeMargin);
                        }
                    } else if (position == items.size() - 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginEnd(edgeMargin);
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == TYPE_DEALS_INCLUDED) {
            // Deals included card. The price string is the currency, a space, then the price
            // truncated to int: currency "USD" with 120.5 gives "USD 120".
            DealsIncludedViewHolder dealsIncludedViewHolder = (DealsIncludedViewHolder) holder;

            ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
            dealsIncludedViewHolder.name.setText(item.getDisplayName());

            UserSession.loadImageRgb(activity, item.getImage(), dealsIncludedViewHolder.image);
            UserSession.loadImageRgb(activity, item.getCategoryImage(), dealsIncludedViewHolder.logo);

            // Only the root view gets a position tag. This holder registers no click listener of
            // its own.
            dealsIncludedViewHolder.view.setTag(position);

            dealsIncludedViewHolder.offerBuyOne.setText(item.getDealsPackTopMessage());

            dealsIncludedViewHolder.price.setText(item.getCurrency() + " " + String.valueOf((int) item.getPrice()));
            dealsIncludedViewHolder.offerName.setText(item.getOfferName());

            // Here the type only decides whether the offer text shows: it is visible for "ego" and
            // hidden for both viator types.
            if (item.getItemType() != null) {
                if (item.getItemType().equals("ego")) {
                    dealsIncludedViewHolder.offerBuyOne.setVisibility(View.VISIBLE);
                } else if (item.getItemType().equals("viator_attraction")) {
                    dealsIncludedViewHolder.offerBuyOne.setVisibility(View.GONE);
                } else if (item.getItemType().equals("viator_tour")) {
                    dealsIncludedViewHolder.offerBuyOne.setVisibility(View.GONE);
                    dealsIncludedViewHolder.price.setText(item.getCurrency() + " " + String.valueOf((int) item.getPrice()));
                }
            }

            // The last slide swaps the detail panel for a "more" panel that shows the total deals
            // count.
            if (item.isLastSlide()) {
                dealsIncludedViewHolder.detailContainer.setVisibility(View.GONE);
                dealsIncludedViewHolder.moreContainer.setVisibility(View.VISIBLE);
                dealsIncludedViewHolder.totalDealsCount.setText(String.valueOf(item.getTotalDealsCount()));
            } else {
                dealsIncludedViewHolder.detailContainer.setVisibility(View.VISIBLE);
                dealsIncludedViewHolder.moreContainer.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == TYPE_OUTLET) {

            // Outlets reuse the things-to-do layout and holder, reading the matching fields from
            // ModelOutletItem.
            ThingsToDoViewHolder itemView = (ThingsToDoViewHolder) holder;

            ModelOutletItem outlet = (ModelOutletItem) items.get(position);

            // Cleared first and set again only when getIsFavourite is 1, so a recycled holder
            // starts unselected.
            itemView.favouriteIcon.setSelected(false);

            itemView.name.setText(outlet.getName());
            itemView.lockIcon.setVisibility(View.GONE);
            UserSession.loadImageRgb(activity, outlet.getImageUrl(), itemView.image);
            UserSession.loadImageRgb(activity, outlet.getCategoryImage(), itemView.logo);

            itemView.distance.setText(outlet.getDistance());
            itemView.ratingBar.setRating(outlet.getRating());

            itemView.favouriteIcon.setTag(position);
            itemView.plannedIcon.setTag(position);
            itemView.viewTicketButton.setTag(position);
            itemView.view.setTag(position);
            itemView.offerBuyOne.setText(outlet.getDealsPackTopMessage());

            //set favorite icon selected according to state
            if (outlet.getIsFavourite() == 1) {
                itemView.favouriteIcon.setSelected(true);
            }

            //set planned ticket icon selected according to state
            if (selectedItems != null && selectedItems.containsKey(outlet.getItem_code())) {
                itemView.plannedIcon.setSelected(true);
            } else {
                itemView.plannedIcon.setSelected(false);
            }

            // Outlet types mirror the item branches with some differences. Attraction cards show
            // the subtitle as the count text. Only viator_tour touches the price block here, and
            // it hides it.
            if (outlet.getItem_type() != null) {
                if (outlet.getItem_type().equals("ego")) {
                    itemView.ticketsBooked.setVisibility(View.GONE);
                    itemView.viewTicketButton.setVisibility(View.GONE);
                    itemView.productCount.setVisibility(View.GONE);
                    itemView.ratingBar.setVisibility(View.GONE);
                    itemView.offerBuyOne.setVisibility(View.VISIBLE);
                    itemView.entertainerLogo.setVisibility(View.VISIBLE);
                    if (!outlet.isRedeemable()) {
                        itemView.lockIcon.setVisibility(View.VISIBLE);
                    } else {
                        itemView.lockIcon.setVisibility(View.GONE);
                    }
                } else if (outlet.getItem_type().equals("viator_attraction")) {
                    itemView.ticketsBooked.setVisibility(View.GONE);
                    itemView.viewTicketButton.setVisibility(View.GONE);
                    itemView.productCount.setText(outlet.getSubTitle());
                    itemView.productCount.setVisibility(View.VISIBLE);
                    itemView.ratingBar.setVisibility(View.GONE);
                    itemView.offerBuyOne.setVisibility(View.GONE);
                    itemView.entertainerLogo.setVisibility(View.GONE);

                } else if (outlet.getItem_type().equals("viator_tour")) {
                    itemView.productCount.setVisibility(View.GONE);
                    itemView.ratingBar.setVisibility(View.VISIBLE);
                    itemView.offerBuyOne.setVisibility(View.GONE);
                    itemView.priceContainer.setVisibility(View.GONE);
                    itemView.ticketsBooked.setVisibility(View.GONE);
                    itemView.viewTicketButton.setVisibility(View.GONE);
                    itemView.entertainerLogo.setVisibility(View.GONE);

                }
            }
            // Same special offer label handling as for items: the text is set, and the background
            // is tinted unless the parsed colour is 0.
            if (outlet.isSpecialOffer()) {
                itemView.specialOffer.setText(outlet.getSpecial_offer_label_text());
                int color = UserSession.parseColorSafe(outlet.getSpecial_offer_label_bg_color());
                if (0 != color) {
                    AppUtils.tintDrawable(itemView.specialOffer.getBackground(), color);
                }

                itemView.specialOffer.setVisibility(View.VISIBLE);
            } else {
                itemView.specialOffer.setVisibility(View.GONE);
            }
            // Selection and favourite visibility follow the same rules as for items, using the
            // outlet's lat and lng values.
            if (selectionMode) {
                itemView.favouriteIcon.setVisibility(View.GONE);
                if ((outlet.getLat() != 0) && outlet.getLng() != 0) {
                    itemView.plannedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemView.plannedIcon.setVisibility(View.GONE);
                }


            } else {
                if ((nearby && !showActions) || (!showActions)) {
                    itemView.favouriteIcon.setVisibility(View.GONE);
                } else {
                    itemView.favouriteIcon.setVisibility(View.VISIBLE);
                }
                itemView.plannedIcon.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == TYPE_DEAL_PACK_HEADER) {

            // The header is styled in two steps. A default locked-colour stroke and button colour
            // are applied first, then the state-specific background replaces them.
            VelvaToHeaderViewHolder velvaToHeaderViewHolder = (VelvaToHeaderViewHolder) holder;

            // mutate() gives this view its own drawable instance, so changing the stroke does not
            // alter other views that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) velvaToHeaderViewHolder.container.getBackground().mutate();
            drawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), ContextCompat.getColor(activity, R.color.color_locked_deal_pack));
            velvaToHeaderViewHolder.actionButton.setTextColor(ContextCompat.getColor(activity, R.color.color_locked_deal_pack));

            // Locked pack: locked background with a locked-colour stroke, a lock icon decoded from
            // resources, buy text on the button, and the validity line hidden.
            if (velvaTo != null && velvaTo.isIsDealsPackLocked()) {
                velvaToHeaderViewHolder.container.setBackgroundResource(R.drawable.shape_velvato_lock_indicator);
                // setBackgroundResource creates a new drawable, so the stroke set earlier is lost.
                // The new drawable must be mutated and stroked again.
                drawable = (GradientDrawable) velvaToHeaderViewHolder.container.getBackground().mutate();
                drawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), ContextCompat.getColor(activity, R.color.color_locked_deal_pack));
                velvaToHeaderViewHolder.statusIcon.setVisibility(View.VISIBLE);
                velvaToHeaderViewHolder.statusIcon.setImageBitmap(BitmapFactory.decodeResource(
                        activity.getResources(), R.mipmap.ic_deal_pack_locked));
                velvaToHeaderViewHolder.actionButton.setText(activity.getString(R.string.buy_offer_now));
                velvaToHeaderViewHolder.validity.setVisibility(View.GONE);

            } else {
                // Unlocked, and also the case when velvaTo is null: unlocked background, corporate
                // colour for the stroke and button text, and extend text on the button.
                velvaToHeaderViewHolder.container.setBackgroundResource(R.drawable.shape_dealpak_unlock_indicator);
                drawable = (GradientDrawable) velvaToHeaderViewHolder.container.getBackground().mutate();
                velvaToHeaderViewHolder.statusIcon.setVisibility(View.GONE);

                drawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
                velvaToHeaderViewHolder.actionButton.setTextColor(AppUtils.getAppCorporateColor());

                velvaToHeaderViewHolder.actionButton.setText(activity.getString(R.string.extend_now));
            }

            // Without pack data, the whole container and the button are hidden, even after the
            // branch above has styled them.
            if (this.velvaTo != null) {
                velvaToHeaderViewHolder.container.setVisibility(View.VISIBLE);
                velvaToHeaderViewHolder.actionButton.setVisibility(View.VISIBLE);


                // A null or empty title, message or validity hides that line instead of showing
                // blank text.
                if (this.velvaTo.getDealsPackTitle() != null && !this.velvaTo.getDealsPackTitle().equals("")) {
                    velvaToHeaderViewHolder.title.setText(this.velvaTo.getDealsPackTitle());
                    velvaToHeaderViewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    velvaToHeaderViewHolder.title.setVisibility(View.GONE);
                }
                if (this.velvaTo.getDealsPackMessage() != null && !this.velvaTo.getDealsPackMessage().equals("")) {
                    velvaToHeaderViewHolder.message.setText(this.velvaTo.getDealsPackMessage());
                    velvaToHeaderViewHolder.message.setVisibility(View.VISIBLE);
                } else {
                    velvaToHeaderViewHolder.message.setVisibility(View.GONE);
                }
                if (this.velvaTo.getDealsPackValidityDate() != null && !this.velvaTo.getDealsPackValidityDate().equals("")) {
                    // The date is reformatted to day.month.year and set in bold after the
                    // localised prefix, with Html.fromHtml parsing the tag. If a date exists, this
                    // shows the validity line even for a locked pack.
                    velvaToHeaderViewHolder.validity.setText(Html.fromHtml(activity.getString(R.string.current_deal_pack_expires)
                            + " <b>" + UserSession.reformatDate(this.velvaTo.getDealsPackValidityDate(), "dd.MM.yyyy") + "</b>"));
                    velvaToHeaderViewHolder.validity.setVisibility(View.VISIBLE);
                } else {
                    velvaToHeaderViewHolder.validity.setVisibility(View.GONE);
                }
            } else {
                velvaToHeaderViewHolder.container.setVisibility(View.GONE);
                velvaToHeaderViewHolder.actionButton.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_TOP_DEALS) {
            TopDealsViewHolder topDealsViewHolder = (TopDealsViewHolder) holder;
            // The title is formatted into the localised top picks string. A null or empty title
            // leaves whatever text the view already had.
            if (topPicksTitle != null && !topPicksTitle.equals("")) {
                topDealsViewHolder.topDeals.setText(String.format(activity.getString(R.string.top_10_picks), topPicksTitle));
            }
        }
    }

    /**
     * The incoming list is copied into this.items. A deal pack header marker and, when
     * showVelvaToHeader is set, a TYPE_TOP_DEALS marker at index 0 shift every item position.
     */
    public void setItems(List<ModelThingsToDoItem> items, ModelThingsTodoResponse.Data velvaTo) {
        this.items.clear();
        this.velvaTo = velvaTo;
        // A list that belongs to a deal pack (the response names its product) starts with the deal
        // pack header row.
        if (velvaTo != null && velvaTo.getThingsToDoType() != null) {
            if (velvaTo.getProductId() != null && !velvaTo.getProductId().equals("")) {
                this.items.add(TYPE_DEAL_PACK_HEADER);
            }
        }
        // Inserted at index 0, so this row comes before the header even though the header was
        // added first. With both markers present, positions 0 and 1 are markers and the first item
        // sits at position 2.
        if (showVelvaToHeader) {
            this.items.add(0, TYPE_TOP_DEALS);
        }
        if (items != null)
            this.items.addAll(new ArrayList<>(items));

        // A full refresh is needed because the marker rows can shift every position.
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter. Visible rows keep their old icons until they are rebound or the
     * caller requests a refresh.
     */
    public void setSelectionMode(boolean selection) {
        selectionMode = selection;
    }

    /**
     * Like setSelectionMode, this does not notify the adapter, so the change only appears on
     * rebind.
     */
    public void setShowActions(boolean showActionsMode) {
        this.showActions = showActionsMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks the source rule first, then the entry's class, then the Integer marker value.
     * Anything else returns -1, which onCreateViewHolder maps to an empty holder. Comparing the
     * markers unboxes them, so any Integer equal to 4 counts as TYPE_TOP_DEALS.
     */
    @Override
    public int getItemViewType(int position) {
        if (source != null && source.equals("deals_included") && items != null
                && items.get(position) instanceof ModelThingsToDoItem) {
            return TYPE_DEALS_INCLUDED;
        }
        if (items != null && items.get(position) instanceof ModelThingsToDoItem)
            return TYPE_ITEM;
        if (items != null && items.get(position) instanceof ModelOutletItem)
            return TYPE_OUTLET;

        if (items != null && items.get(position) instanceof Integer && (Integer) items.get(position) == TYPE_DEAL_PACK_HEADER)
            return TYPE_DEAL_PACK_HEADER;

        if (items != null && items.get(position) instanceof Integer && (Integer) items.get(position) == TYPE_TOP_DEALS)
            return TYPE_TOP_DEALS;

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Items and outlets share one layout and one holder class. The fallback holder wraps a
        // plain empty View, and onBindViewHolder leaves it untouched because no branch matches -1.
        if (viewType == TYPE_ITEM || viewType == TYPE_OUTLET) {
            viewHolder = new ThingsToDoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_things_todo, parent, false));
        } else if (viewType == TYPE_DEALS_INCLUDED) {
            viewHolder = new DealsIncludedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_things_todo_deals_included, parent, false));
        } else if (viewType == TYPE_DEAL_PACK_HEADER) {
            viewHolder = new VelvaToHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_pack_header, parent, false));
        } else if (viewType == TYPE_TOP_DEALS) {
            viewHolder = new TopDealsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thingstodo_top_deals, parent, false));
        } else {
            viewHolder = new RecyclerView.ViewHolder(new View(activity)) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
        return viewHolder;
    }

    /**
     * An inner class, so construction reads the adapter's activity, nearby flag and clickListener.
     * nearby must therefore be set before holders are created; changing it later does not resize
     * holders that already exist.
     */
    public class ThingsToDoViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView name;
        public ImageView image;
        public ImageView favouriteIcon;
        public ImageView plannedIcon;
        public ImageView logo;
        public TextView distance;
        public final TextView productCount;
        public RatingBar ratingBar;
        public ImageView lockIcon;
        public TextView offerBuyOne;
        public ImageView entertainerLogo;
        public LinearLayout ticketsBooked;
        public LinearLayout priceContainer;
        public final TextView viewTicketButton;

        // Pricing
        public final TextView currency;
        public final TextView originalPrice;
        public final TextView price;
        public final CardView cardView;
        public TextView specialOffer;

        public ThingsToDoViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cardView = (CardView) view.findViewById(R.id.card_view);
            LinearLayout mainContainer = (LinearLayout) view.findViewById(R.id.ll_things_to_do_item);
            ticketsBooked = (LinearLayout) view.findViewById(R.id.ll_tickets_booked);
            priceContainer = (LinearLayout) view.findViewById(R.id.ll_price);
            image = (ImageView) view.findViewById(R.id.iv_image);
            logo = (ImageView) view.findViewById(R.id.iv_logo);
            name = (TextView) view.findViewById(R.id.tv_name);
            productCount = (TextView) view.findViewById(R.id.tv_product_count);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            entertainerLogo = (ImageView) view.findViewById(R.id.iv_entertainer_logo);

            favouriteIcon = (ImageView) view.findViewById(R.id.iv_favourite);
            AppUtils.setHeartIcon(activity, favouriteIcon);
            plannedIcon = (ImageView) view.findViewById(R.id.iv_planned);
            AppUtils.setHeartSelector(activity, plannedIcon);

            distance = (TextView) view.findViewById(R.id.tv_distance);
            viewTicketButton = (TextView) view.findViewById(R.id.tv_view_booked_ticket);
            currency = (TextView) view.findViewById(R.id.tv_currency);
            originalPrice = (TextView) view.findViewById(R.id.tv_orignal_price);
            // The strike-through flag is OR-ed into the existing paint flags so that all other
            // flags stay set.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            price = (TextView) view.findViewById(R.id.tv_price);
            TextView ticketBooked = (TextView) view.findViewById(R.id.tv_ticket_booked);

            offerBuyOne = (TextView) view.findViewById(R.id.tv_offer_buy_one);
            specialOffer = (TextView) view.findViewById(R.id.tv_special_offer);

            // All four views share clickListener, which tells them apart by view id. A tap on the
            // root view reaches the card case only if the layout's root carries the
            // ll_things_to_do_item id.
            favouriteIcon.setOnClickListener(clickListener);
            plannedIcon.setOnClickListener(clickListener);
            view.setOnClickListener(clickListener);
            viewTicketButton.setOnClickListener(clickListener);


            // Nearby cards get a one-line, ellipsised name and a width of four fifths of the
            // screen. On a 1080-pixel-wide screen that is 1080 - 216 = 864 pixels.
            if (nearby) {
                name.setLines(1);
                name.setEllipsize(TextUtils.TruncateAt.END);
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (screenWidth > 0) {
                    // The inflated root already holds RecyclerView.LayoutParams because it was
                    // inflated against the RecyclerView parent.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.width = screenWidth - (screenWidth / 5);
                    itemView.setLayoutParams(layoutParams);
                }

                RelativeLayout.LayoutParams imageLayoutParam = (RelativeLayout.LayoutParams) image.getLayoutParams();
                imageLayoutParam.height = activity.getResources().getDimensionPixelOffset(R.dimen.d_130);
                image.setLayoutParams(imageLayoutParam);

                // The card's own margins are zeroed, and spacing comes from the root margins that
                // onBindViewHolder sets for nearby rows.
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                layoutParam.setMargins(0,0,0,0);
                cardView.setLayoutParams(layoutParam);


            }
        }
    }

    /**
     * Applies the same nearby sizing as the item card, but attaches no click listeners, so these
     * cards do not respond to taps here.
     */
    public class DealsIncludedViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView image;
        public ImageView logo;
        public TextView name;
        public TextView offerBuyOne;
        public TextView totalDealsCount;

        public final TextView price;
        public final CardView cardView;
        public RelativeLayout moreContainer;
        public RelativeLayout detailContainer;
        public TextView offerName;

        public DealsIncludedViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cardView = (CardView) view.findViewById(R.id.card_view);
            LinearLayout mainContainer = (LinearLayout) view.findViewById(R.id.ll_things_to_do_item);
            image = (ImageView) view.findViewById(R.id.iv_image);
            logo = (ImageView) view.findViewById(R.id.iv_logo);
            name = (TextView) view.findViewById(R.id.tv_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            offerBuyOne = (TextView) view.findViewById(R.id.tv_offer_buy_one);
            totalDealsCount = (TextView) view.findViewById(R.id.tv_total_deals_count);
            offerName = (TextView) view.findViewById(R.id.tv_offer_name);

            detailContainer = (RelativeLayout) view.findViewById(R.id.ll_detail_container);
            moreContainer = (RelativeLayout) view.findViewById(R.id.llincludeMore);

            if (nearby) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (screenWidth > 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.width = screenWidth - (screenWidth / 5);
                    itemView.setLayoutParams(layoutParams);
                }

                RelativeLayout.LayoutParams imageLayoutParam = (RelativeLayout.LayoutParams) image.getLayoutParams();
                imageLayoutParam.height = activity.getResources().getDimensionPixelOffset(R.dimen.d_130);
                image.setLayoutParams(imageLayoutParam);

                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                layoutParam.setMargins(0,0,0,0);
                cardView.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * One listener serves all rows. It switches on the tapped view's id and, where needed, reads
     * the position from the tag set during bind.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Object data = view.getTag();

            switch (view.getId()) {
                // Header action: passes the product id to velvaToListener, then logs a buy event
                // for a locked pack or an extend event otherwise, with the id in a small JSON
                // string.
                case R.id.tv_deal_pack_action:
                    if (velvaTo != null && velvaToListener != null) {
                        velvaToListener.onVelvaToAction(velvaTo.getProductId());
                        AnalyticsEventJsonHandler.logEvent("to_do", velvaTo.isIsDealsPackLocked() ? "click_buy_deal" : "click_extend_deal", new StringBuilder(
                                "{\"deal_id\":\"").append(velvaTo.getProductId()).append("\"}").toString(), true);
                    }
                    break;
                case R.id.iv_favourite:
                    // The wanted favourite state is the opposite of the icon's current selection.
                    // WishListUpdater reports whether the change was made, and the icon only flips
                    // in that case.
                    if (data != null) {
                        int position = Integer.valueOf(data.toString());
                        boolean favourite = !view.isSelected();
                        boolean isToggled = false;
                        // The size check keeps a tag from an older, longer list from indexing past
                        // the end.
                        if (items != null && items.size() > position && items.get(position) instanceof ModelThingsToDoItem) {
                            isToggled = WishListUpdater.getInstance().updateThingsToDoFavourite(activity, (ModelThingsToDoItem) items.get(position), favourite);
                        } else if (items != null && items.size() > position && items.get(position) instanceof ModelOutletItem) {
                            isToggled = WishListUpdater.getInstance().updateOutletFavourite(activity, (ModelOutletItem) items.get(position), favourite);
                        }
                        if (isToggled) {
                            view.setSelected(favourite);
                        }
                        // The wishlist event is logged on each tap whatever isToggled was, with
                        // home_screen or to_do as the screen name depending on nearby.
                        try {
                            JSONObject props = new JSONObject();
                            if (items != null && items.size() > position && items.get(position) instanceof ModelThingsToDoItem) {
                                props.put("item_id", "" + ((ModelThingsToDoItem) items.get(position)).getItemId());
                                props.put("item_source", ((ModelThingsToDoItem) items.get(position)).getDataSource());
                                props.put("item_type", ((ModelThingsToDoItem) items.get(position)).getItemType());
                                props.put("item_code", ((ModelThingsToDoItem) items.get(position)).getItemCode());
                            } else if (items != null && items.size() > position && items.get(position) instanceof ModelOutletItem) {
                                props.put("item_id", "" + ((ModelOutletItem) items.get(position)).getItem_id());
                                props.put("item_source", ((ModelOutletItem) items.get(position)).getDataSource());
                                props.put("item_type", ((ModelOutletItem) items.get(position)).getItem_type());
                                props.put("item_code", ((ModelOutletItem) items.get(position)).getItem_code());
                            }
                            String screenName = nearby ? "home_screen" : "to_do";
                            AnalyticsEventJsonHandler.logEvent(screenName, "add_wishlist", props.toString(), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.iv_planned:
                    // Only in selection mode, and only for things-to-do entries: flips the item's
                    // membership in selectedItems by item code, updates the icon, then notifies
                    // selectionListener.
                    if (selectionMode) {
                        int position = Integer.valueOf(data.toString());
                        if (items.get(position) instanceof ModelThingsToDoItem) {
                            ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
                            boolean selected = !view.isSelected();
                            if (selected) {
                                selectedItems.put(item.getItemCode(), item);
                            } else {
                                selectedItems.remove(item.getItemCode());
                            }
                            view.setSelected(selected);
                            if (selectionListener != null) {
                                selectionListener.onRefresh();
                            }
                        }

                    }
                    break;
                case R.id.ll_things_to_do_item:
                    // Card taps open the detail screen unless selection mode is on.
                    if (!selectionMode) {
                        if (data != null) {
                            int position = Integer.valueOf(data.toString());
                            openItem(position);
                        }
                    }
                    break;
                case R.id.tv_view_booked_ticket: {
                    if (data != null) {
                        int pos = Integer.valueOf(data.toString());
                        String itemCode = null;
                        if (items.get(pos) instanceof ModelThingsToDoItem) {
                            ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(pos);
                            itemCode = item.getItemCode();
                        }
                        if (items.get(pos) instanceof ModelOutletItem) {
                            ModelOutletItem outletTodoItem = (ModelOutletItem) items.get(pos);
                            itemCode = outletTodoItem.getItem_code();
                        }

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "%s://%s?product_code=%s",
                                    activity.getResources().getString(R.string.app_scheme),
                                    activity.getResources().getString(R.string.my_tickets_deeplink),
                                    itemCode)));
                            // resolveActivity returns null when no app can handle the link, in
                            // which case startActivity is skipped.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            }

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts the detail screen for a things-to-do or outlet entry, then logs a select event. For
     * any other entry or an out-of-range position, nothing is started; outside nearby mode,
     * select_item is still logged with empty props.
     */
    public final void openItem(int position) {
        JSONObject props = new JSONObject();
        String type = "";
        try {
            if (items != null && items.size() > position && items.get(position) instanceof ModelThingsToDoItem) {
                ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
                ActivityMerchantDetail.start(activity, item);
                props.put("item_id", "" + item.getItemId());
                props.put("item_source", item.getDataSource());
                props.put("item_type", item.getItemType());
                props.put("item_code", item.getItemCode());
                // A null item type becomes an empty string so that the equals checks below cannot
                // throw.
                type = item.getItemType() != null ? item.getItemType() : "";


            } else if (items != null && items.size() > position && items.get(position) instanceof ModelOutletItem) {
                ModelOutletItem outlet = (ModelOutletItem) items.get(position);
                ActivityMerchantDetail.start(activity, outlet);
                props.put("item_id", "" + outlet.getItem_id());
                props.put("item_source", outlet.getDataSource());
                props.put("item_type", outlet.getItem_type());
                props.put("item_code", outlet.getItem_code());
                // Not checked for null, because the outlet path never compares the type string.
                type = outlet.getItem_type();
            }


            String screenName = nearby ? "home_screen" : "to_do";
            // Nearby outlets log select_item under home_screen. Nearby things-to-do items log
            // select_nearby_item under a screen name built from their type, such as
            // viator_tour_detail; other types log nothing. Outside nearby mode, every case logs
            // select_item under to_do.
            if (nearby) {
                if (items != null && items.size() > position && items.get(position) instanceof ModelOutletItem) {
                    AnalyticsEventJsonHandler.logEvent(screenName, "select_item", props, true);
                } else {
                    if (type.equals("viator_attraction")) {
                        String eventName = String.format("%s_detail", type);
                        AnalyticsEventJsonHandler.logEvent(eventName, "select_nearby_item", props, true);
                    } else if (type.equals("ego")) {
                        String eventName = String.format("%s_detail", type);
                        AnalyticsEventJsonHandler.logEvent(eventName, "select_nearby_item", props, true);
                    } else if (type.equals("viator_tour")) {
                        String eventName = String.format("%s_detail", type);
                        AnalyticsEventJsonHandler.logEvent(eventName, "select_nearby_item", props, true);
                    }
                }
            } else {
                AnalyticsEventJsonHandler.logEvent(screenName, "select_item", props, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the container a default corporate-colour stroke when the holder is created; each bind
     * then replaces the background and stroke. Only the action button gets a click listener.
     */
    public class VelvaToHeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title;
        public final TextView message, validity, actionButton;
        public final ImageView statusIcon;

        public VelvaToHeaderViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            GradientDrawable drawable = (GradientDrawable) container.getBackground().mutate();
            drawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
            title = (TextView) itemView.findViewById(R.id.tv_title);
            message = (TextView) itemView.findViewById(R.id.tv_msg);
            validity = (TextView) itemView.findViewById(R.id.tv_validity);
            actionButton = (TextView) itemView.findViewById(R.id.tv_deal_pack_action);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);

            actionButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the single title view that onBindViewHolder fills from topPicksTitle.
     */
    public class TopDealsViewHolder extends RecyclerView.ViewHolder {
        public TextView topDeals;

        public TopDealsViewHolder(View itemView) {
            super(itemView);
            topDeals = (TextView) itemView.findViewById(R.id.tv_top_deals);
        }
    }

    /**
     * Implemented by the host to handle the header's buy or extend button. It receives the product
     * id held by velvaTo at the time of the tap.
     */
    public interface VelvaToActionListener {
        void onVelvaToAction(String velvaToId);
    }

}
