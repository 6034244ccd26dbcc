/*
 * Shows a mixed list of outlets, Google place details, things-to-do items and wish list items as
 * cards in a RecyclerView, all built from one card layout, and picks a numeric view type for each
 * position from the item's class. setItems stores the list and the current device location.
 * onBindViewHolder clears each recycled card, fills it according to its type, and then uses
 * readOnly, viewMode and the place's coordinates to decide whether the heart, add/remove and
 * distance controls show. ItemViewHolder's click handler finds the item's position, then toggles a
 * favourite through toggleWishlist, opens a detail screen, or records a plan selection in
 * wishlistSelections before telling the listener and rebinding the card.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.WishListUpdater;
import app.listeners.ItemChangeListener;
import app.session.UserSession;
import app.util.AppUtils;
import app.text.helpers.StringHelper;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.planner.GooglePlaceDetailActivity;
import com.zalmefen.skywards.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for map item detail cards showing outlets, Google places,
 * things-to-do items and wish list items.
 */
public class MapItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every callback. It holds whatever raw List setItems received and may mix
     * the four model classes; an element of any other class gets view type -1 and an empty,
     * zero-size row.
     */
    public List<Object> items;
    /**
     * Device coordinates cached by setItems. Every distance label measures from these values, so
     * they stay fixed until the next setItems call.
     */
    public float currentLng = 0;
    public float currentLat = 0;
    /**
     * Item code to item for the wish list and things-to-do cards whose add/remove button is
     * selected. onClick writes it, and onBindViewHolder reads it to choose between the "remove"
     * and "add" label.
     */
    public HashMap<String, Object> wishlistSelections;
    public Activity activity;
    /**
     * Optional; onClick checks it for null before reporting add/remove changes.
     */
    public ItemChangeListener listener;
    /**
     * Read by each ItemViewHolder constructor. With value 0 the card width is narrowed to five
     * sixths of the screen; any other value keeps the layout's own width.
     */
    public int layoutMode;
    /**
     * Checked in onBindViewHolder: 56 hides the heart and the things-to-do special offer label,
     * and 20 hides the heart. The default -1 triggers neither rule.
     */
    public int viewMode = -1;
    /**
     * When true, card taps are ignored, the heart is hidden, and cards that have coordinates show
     * add/remove controls instead of a distance.
     */
    public boolean readOnly = false;

    public MapItemAdapter(Activity context, int mode) {
        this.activity = context;
        wishlistSelections = new HashMap<String, Object>();
        this.layoutMode = mode;
    }


    /**
     * Passing null keeps the current list, but the location is still refreshed and the whole list
     * is still redrawn.
     */
    public void setItems(List items) {
        // Cache the current location used for the distance labels
        currentLat = Float.valueOf(AppUtils.getLatitude());
        currentLng = Float.valueOf(AppUtils.getLongitude());

        // Unchecked assignment of a raw List: elements are only cast to model classes later, when
        // the view type says which class they are.
        if (items != null) {
            this.items = items;
        }
        // A full refresh is needed because every visible distance label depends on the new
        // location, not just the rows whose items changed.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    // View types: 13 outlet, 1456 Google place, 2151 things to do, 14 wish list item
    @Override
    public int getItemViewType(int position) {
        // A null list never reaches here in practice, because getItemCount then reports 0 rows.
        if (items != null && (items.get(position) instanceof ModelOutletItem)) {
            return 13;
        } else if (items != null && (items.get(position) instanceof GooglePlaceDetailModel)) {
            return 1456;
        } else if (items != null && (items.get(position) instanceof ModelThingsToDoItem)) {
            return 2151;
        } else if (items != null && (items.get(position) instanceof ModelWishListItem)) {
            return 14;
        }
        // Returned for unrecognised element classes. onCreateViewHolder turns this value into a
        // plain, zero-size holder that onBindViewHolder skips.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Every type inflates the same card layout. Only the returned holder class differs, and
        // each branch except the unknown type ends with an ItemViewHolder.
        if (viewType == 13 || viewType == 1456) {
            view = StringHelper.inflateLayout(parent, R.layout.item_map_item_detail, parent, false);
            return new MapItemAdapter.ItemViewHolder(view);
        } else if (viewType == 2151) {
            view = StringHelper.inflateLayout(parent, R.layout.item_map_item_detail, parent, false);
        } else {
            view = StringHelper.inflateLayout(parent, R.layout.item_map_item_detail, parent, false);

            if (viewType == 14) {
                return new MapItemAdapter.ItemViewHolder(view);
            } else {
                // Collapses rows of unknown type to zero size so they take no space. The view
                // still exists, so the adapter's position numbering stays intact.
                view.getLayoutParams().width = 0;
                view.getLayoutParams().height = 0;

                // A plain holder with no bound fields, so onBindViewHolder's instanceof check
                // leaves these rows untouched.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
        }

        return new MapItemAdapter.ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            ModelWishListItem wishListItem;
            // Stores the position on the views, where onClick reads it back. The add/remove button
            // is left out because its handler asks getAdapterPosition instead.
            vh.wishListButton.setTag(position);
            vh.rootView.setTag(position);

            // Holders are recycled, so every field a branch below might set is first put back to a
            // neutral state. Without this, a card could keep an image, price or rating from the
            // item it showed before.
            vh.distanceText.setText("");
            vh.titleText.setText("");
            vh.heroImage.setImageDrawable(null);
            vh.categoryIcon.setImageDrawable(null);
            vh.offerNameText.setVisibility(View.GONE);
            vh.specialOfferText.setVisibility(View.GONE);
            vh.distanceText.setVisibility(View.VISIBLE);
            vh.newPriceText.setVisibility(View.GONE);
            vh.oldPriceText.setVisibility(View.GONE);
            vh.distanceText.setText("");
            vh.wishListButton.setSelected(false);
            vh.wishListButton.setVisibility(View.VISIBLE);
            vh.ratingBar.setVisibility(View.GONE);
            vh.subtitleText.setVisibility(View.INVISIBLE);

            vh.addRemoveText.setVisibility(View.INVISIBLE);
            vh.removeAddButton.setVisibility(View.INVISIBLE);
            vh.removeAddButton.setSelected(false);


            // Stays 0 for a card whose type sets no coordinates. The readOnly check below treats a
            // zero latitude or longitude as "no location".
            float placeLat = 0, placeLng = 0;

            if (getItemViewType(position) == 13) {
                ModelOutletItem item = (ModelOutletItem) items.get(position);

                placeLat = item.getLat();
                placeLng = item.getLng();

                if (item.getImageUrl() != null) {
                    UserSession.loadImageArgb(activity, item.getImageUrl(), vh.heroImage);

                }

                if (item.getCategoryImage() != null) {
                    UserSession.loadImageArgb(activity, item.getCategoryImage(), vh.categoryIcon);

                } else if (item.getLogoUrl() != null) {
                    UserSession.loadImageArgb(activity, item.getLogoUrl(), vh.categoryIcon);

                }

                // Tours show a rating and no subtitle; every other outlet type shows its subtitle.
                // An "ego" outlet with a non-empty deals message then also shows that message as
                // the offer name.
                if (item.getItem_type().equals("viator_tour")) {
                    vh.ratingBar.setRating(item.getRating());
                    vh.ratingBar.setVisibility(View.VISIBLE);

                } else {
                    vh.subtitleText.setText(item.getSubTitle());
                    vh.subtitleText.setVisibility(View.VISIBLE);

                }

                if (item.getItem_type().equals("ego") && item.getDealsPackTopMessage() != null && !item.getDealsPackTopMessage().equalsIgnoreCase("")) {
                    vh.subtitleText.setText(item.getSubTitle());
                    vh.subtitleText.setVisibility(View.VISIBLE);

                    vh.offerNameText.setText(item.getDealsPackTopMessage());
                    vh.offerNameText.setVisibility(View.VISIBLE);

                } else if (item.getItem_type().equals("viator_tour") && (item.getPrice() != 0)) {
                    vh.newPriceText.setText(String.valueOf(item.getPrice()));
                    vh.newPriceText.setVisibility(View.VISIBLE);

                    vh.oldPriceText.setText(item.getCurrency());
                    vh.oldPriceText.setVisibility(View.VISIBLE);

                }


                if (item.getName() != null) {
                    vh.titleText.setText(item.getName());
                }

                // Outlets hold their favourite state as an int, where 1 means favourite.
                vh.wishListButton.setSelected(item.getIsFavourite() == 1);

                vh.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(currentLat,
                        currentLng,
                        item.getLat(),
                        item.getLng())));

                // An outlet's plan state lives on the item itself (isPlanned), not in
                // wishlistSelections; onClick updates it with setPlanned.
                vh.removeAddButton.setSelected(item.isPlanned());

                vh.addRemoveText.setText(item.isPlanned() ? activity.getResources().getString(R.string.remove) : activity.getResources().getString(R.string.add));

                if (item.isSpecialOffer()) {
                    vh.specialOfferText.setText(item.getSpecial_offer_label_text());
                    // A return value of 0 is taken as "no colour", and the label then keeps its
                    // default background.
                    int tint = UserSession.parseColorSafe(item.getSpecial_offer_label_bg_color());
                    if (tint != 0) {
                        // Apply the label colour to its background
                        AppUtils.tintDrawable(vh.specialOfferText.getBackground(), tint);
                    }
                    vh.specialOfferText.setVisibility(View.VISIBLE);
                } else {
                    vh.specialOfferText.setVisibility(View.GONE);
                }

            } else if (getItemViewType(position) == 1456) {
                GooglePlaceDetailModel item = (GooglePlaceDetailModel) items.get(position);

                placeLat = (float) item.getResult().getGeometry().getLocation().getLat().doubleValue();
                placeLng = (float) item.getResult().getGeometry().getLocation().getLng().doubleValue();

                if (item.getResult().getPhotos() != null) {
                    // Only the first photo reference is loaded; a null photo list leaves the hero
                    // image empty. Google places set no heart, add/remove or special offer state,
                    // so those controls keep the neutral values set above.
                    UserSession.loadPlacePhoto(activity, vh.heroImage, item.getResult().getPhotos().get(0).getPhotoReference(), "250", null);
                }


                if (item.getResult().getName() != null) {
                    vh.titleText.setText(item.getResult().getName());
                }

                vh.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(currentLat,
                        currentLng,
                        (float) item.getResult().getGeometry().getLocation().getLat().doubleValue(),
                        (float) item.getResult().getGeometry().getLocation().getLng().doubleValue())));

            } else if (getItemViewType(position) == 14) {
                wishListItem = (ModelWishListItem) items.get(position);

                placeLat = wishListItem.getLatitude();
                placeLng = wishListItem.getLongitude();

                if (wishListItem.getImage() != null) {
                    UserSession.loadImageArgb(activity, wishListItem.getImage(), vh.heroImage);

                }

                if (wishListItem.getCategory_image() != null) {
                    UserSession.loadImageArgb(activity, wishListItem.getCategory_image(), vh.categoryIcon);

                } else if (wishListItem.getLogo() != null) {
                    UserSession.loadImageArgb(activity, wishListItem.getLogo(), vh.categoryIcon);

                }

                if (wishListItem.getDisplayName() != null) {
                    vh.titleText.setText(wishListItem.getDisplayName());
                }

                // Tours show a rating and attractions show their product count as the subtitle.
                // Both checks compare strings, so the value must not be null.
                if (wishListItem.getItemType().equals("viator_tour")) {
                    vh.ratingBar.setRating(wishListItem.getRatingCount());
                    vh.ratingBar.setVisibility(View.VISIBLE);

                } else if (wishListItem.getItemType().equals("viator_attraction")) {
                    vh.subtitleText.setText(wishListItem.getProductCount());
                    vh.subtitleText.setVisibility(View.VISIBLE);
                }

                // For "ego" items the subtitle is always shown, and the offer name only when the
                // deals message is non-empty.
                if (wishListItem.getItemType().equals("ego")) {
                    if (wishListItem.getDealsPackTopMessage() != null && !wishListItem.getDealsPackTopMessage().equalsIgnoreCase("")) {
                        vh.offerNameText.setText(wishListItem.getDealsPackTopMessage());
                        vh.offerNameText.setVisibility(View.VISIBLE);
                    }
                    vh.subtitleText.setText(wishListItem.getSub_title());
                    vh.subtitleText.setVisibility(View.VISIBLE);
                } else if (wishListItem.getItemType().equals("viator_tour") && wishListItem.getPrice() != 0) {
                    // The (int) cast drops any fractional part of the price before display.
                    vh.newPriceText.setText(String.valueOf((int) wishListItem.getPrice()));
                    vh.newPriceText.setVisibility(View.VISIBLE);
                    vh.oldPriceText.setText(wishListItem.getCurrency());
                    vh.oldPriceText.setVisibility(View.VISIBLE);
                }
                // Wish list cards never set the heart as selected, so it keeps the unselected
                // state from the reset.
                vh.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(currentLat,
                        currentLng,
                        wishListItem.getLatitude(),
                        wishListItem.getLongitude())));

                // The add/remove state of wish list items comes only from wishlistSelections,
                // looked up by item code.
                boolean isSelected = this.wishlistSelections != null && (this.wishlistSelections.containsKey(wishListItem.getItemCode()));


                vh.removeAddButton.setSelected(isSelected);
                vh.addRemoveText.setText(isSelected ? activity.getResources().getString(R.string.remove) : activity.getResources().getString(R.string.add));

                if (wishListItem.isSpecialOffer()) {
                    vh.specialOfferText.setText(wishListItem.getSpecial_offer_label_text());
                    int tint = UserSession.parseColorSafe(wishListItem.getSpecial_offer_label_bg_color());
                    if (tint != 0) {
                        AppUtils.tintDrawable(vh.specialOfferText.getBackground(), tint);
                    }
                    vh.specialOfferText.setVisibility(View.VISIBLE);
                } else {
                    vh.specialOfferText.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 2151) {
                ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);

                placeLat = item.getLatitude();
                placeLng = item.getLongitude();

                if (item.getImage() != null) {
                    UserSession.loadImageArgb(activity, item.getImage(), vh.heroImage);

                }

                if (item.getCategoryImage() != null) {
                    UserSession.loadImageArgb(activity, item.getCategoryImage(), vh.categoryIcon);

                } else if (item.getLogo() != null) {
                    UserSession.loadImageArgb(activity, item.getLogo(), vh.categoryIcon);

                }
                // Sets the rating for every things-to-do item, but the bar becomes visible only
                // for tours below.
                vh.ratingBar.setRating(item.getRatingCount());

                if (item.getDisplayName() != null) {
                    vh.titleText.setText(item.getDisplayName());
                }

                if (item.getItemType().equals("viator_tour")) {
                    vh.ratingBar.setRating(item.getRatingCount());
                    vh.ratingBar.setVisibility(View.VISIBLE);

                } else if (item.getItemType().equals("viator_attraction")) {
                    vh.subtitleText.setText(item.getProductCount());
                    vh.subtitleText.setVisibility(View.VISIBLE);
                }

                if (item.getItemType().equals("ego")) {
                    if (item.getDealsPackTopMessage() != null && !item.getDealsPackTopMessage().equalsIgnoreCase("")) {
                        vh.offerNameText.setText(item.getDealsPackTopMessage());
                        vh.offerNameText.setVisibility(View.VISIBLE);
                    }
                    vh.subtitleText.setText(item.getSubTitle());
                    vh.subtitleText.setVisibility(View.VISIBLE);
                } else if (item.getItemType().equals("viator_tour") && item.getPrice() != 0) {
                    vh.newPriceText.setText(String.valueOf((int) item.getPrice()));
                    vh.newPriceText.setVisibility(View.VISIBLE);
                    vh.oldPriceText.setText(item.getCurrency());
                    vh.oldPriceText.setVisibility(View.VISIBLE);
                }


                // Things-to-do items carry both states: the heart from getIsFavourite and the
                // add/remove button from wishlistSelections.
                vh.wishListButton.setSelected(item.getIsFavourite() == 1);

                vh.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(currentLat,
                        currentLng,
                        item.getLatitude(),
                        item.getLongitude())));

                boolean isSelected = this.wishlistSelections != null && (this.wishlistSelections.containsKey(item.getItemCode()));
                vh.removeAddButton.setSelected(isSelected);
                vh.addRemoveText.setText(isSelected ? activity.getResources().getString(R.string.remove) : activity.getResources().getString(R.string.add));

                // viewMode 56 hides the special offer label only on things-to-do cards; outlets
                // and wish list items still show theirs.
                if (item.isSpecialOffer() && viewMode != 56) {
                    vh.specialOfferText.setText(item.getSpecial_offer_label_text());
                    int tint = UserSession.parseColorSafe(item.getSpecial_offer_label_bg_color());
                    if (tint != 0) {
                        AppUtils.tintDrawable(vh.specialOfferText.getBackground(), tint);
                    }
                    vh.specialOfferText.setVisibility(View.VISIBLE);
                } else {
                    vh.specialOfferText.setVisibility(View.GONE);
                }
            }


            // The order of these checks matters. This step can make the heart visible again, and
            // the readOnly and viewMode 20 checks after it then hide it.
            if (viewMode == 56) {
                ((ItemViewHolder) viewHolder).wishListButton.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) viewHolder).wishListButton.setVisibility(View.VISIBLE);
            }

            if (readOnly) {
                vh.wishListButton.setVisibility(View.GONE);

                // For example, a read-only card at lat 25.2, lng 55.3 swaps its distance for
                // add/remove controls, while a Google place card with no photo still has
                // coordinates and behaves the same way. A card at exactly 0 on either axis keeps
                // its distance label.
                if (placeLat != 0 && placeLng != 0) {
                    vh.addRemoveText.setVisibility(View.VISIBLE);
                    vh.removeAddButton.setVisibility(View.VISIBLE);
                    vh.distanceText.setVisibility(View.GONE);
                }
            } else {
                // Outside read-only mode the add/remove controls are always hidden, whatever the
                // card type.
                vh.addRemoveText.setVisibility(View.INVISIBLE);
                vh.removeAddButton.setVisibility(View.INVISIBLE);
            }

            // Applied last, so viewMode 20 hides the heart even when neither readOnly nor viewMode
            // 56 would.
            if (this.viewMode == 20) {
                vh.wishListButton.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Updates the favourite through WishListUpdater for outlets, things-to-do items and wish list
     * items. Google places and out-of-range positions change nothing. The view's selection changes
     * only when the manager returns true.
     */
    public final void toggleWishlist(View view, int position, boolean selected) {

        try {
            // Analytics payload describing the item. It stays empty when the position is a Google
            // place or falls outside the list.
            JSONObject ad = new JSONObject();
            boolean enabled = false;

            // A stale position from a view tag can be beyond the end of the list after the list is
            // replaced; such positions skip the update.
            if (items != null && getItemCount() > position) {
                if (getItemViewType(position) == 13) {
                    ModelOutletItem item = (ModelOutletItem) items.get(position);
                    // Each manager method returns whether the change succeeded. Only a true result
                    // lets the view's selection change below.
                    enabled = WishListUpdater.getInstance().updateOutletFavourite(activity, item, selected);

                    // Concatenating with "" turns the id into a string before it goes into the
                    // JSON.
                    ad.put("item_id", "" + item.getItem_id());
                    ad.put("item_source", item.getDataSource());
                    ad.put("item_type", item.getItem_type());
                    ad.put("item_code", item.getItem_code());

                } else if (getItemViewType(position) == 2151) {
                    ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
                    enabled = WishListUpdater.getInstance().updateThingsToDoFavourite(activity, item, selected);

                    ad.put("item_id", "" + item.getItemId());
                    ad.put("item_source", item.getDataSource());
                    ad.put("item_type", item.getItemType());
                    ad.put("item_code", item.getItemCode());

                } else if (getItemViewType(position) == 14) {
                    ModelWishListItem item = (ModelWishListItem) items.get(position);
                    enabled = WishListUpdater.getInstance().toggleWishListItem(activity, item, selected);
                    ad.put("item_id", "" + item.getItemId());
                    ad.put("item_source", item.getDataSource());
                    ad.put("item_type", item.getItemType());
                    ad.put("item_code", item.getItemCode());
                }
            }

            // If the update fails, the button keeps its previous selection, so the heart still
            // matches the stored favourite state.
            if (enabled) {
                view.setSelected(selected);
            }

            // The event is sent whenever the button ends up selected, based on the view's state
            // after the update.
            if (view.isSelected()) {
                AnalyticsEventJsonHandler.logEvent("to_do", "add_wishlist", ad.toString(), false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Inner class, so it can reach the adapter's activity, layoutMode, items, readOnly,
     * wishlistSelections and listener. A single onClick serves the heart, the card root and the
     * add/remove button, telling them apart by view id.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView distanceText;
        public TextView newPriceText;
        public TextView oldPriceText;
        public ImageView heroImage;
        public RatingBar ratingBar;
        public ImageView categoryIcon;
        public ImageView wishListButton;
        public TextView titleText, addRemoveText;
        public TextView subtitleText;
        public TextView offerNameText;
        public ImageView removeAddButton;
        public TextView specialOfferText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Example: on a 1080-pixel-wide screen the padding is 180, so the card becomes 900
            // pixels wide. This leaves room for the next card to show beside it.
            if (layoutMode == 0) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

                if (screenWidth > 0) {
                    int padding = screenWidth / 6;

                    RecyclerView.LayoutParams params;
                    // Inflating against the parent without attaching gives RecyclerView layout
                    // params. The null check covers a layout that came back without params.
                    params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

                    if (params != null) {
                        params.width = screenWidth - padding;
                        itemView.setLayoutParams(params);
                    }
                }

            }

            removeAddButton = itemView.findViewById(R.id.iv_remove_add);
            // This is the add/remove button, yet it is given the heart selector.
            removeAddButton.setOnClickListener(this);
            AppUtils.setHeartSelector(activity, removeAddButton);

            heroImage = itemView.findViewById(R.id.iv_hero_image);
            categoryIcon = itemView.findViewById(R.id.iv_item_cat);
            ratingBar = itemView.findViewById(R.id.rb_rating_bar);
            wishListButton = itemView.findViewById(R.id.iv_wish_list);
            AppUtils.setHeartIcon(activity, wishListButton);
            oldPriceText = itemView.findViewById(R.id.tv_price_old);
            newPriceText = itemView.findViewById(R.id.tv_price_new);
            titleText = itemView.findViewById(R.id.tv_item_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            distanceText = itemView.findViewById(R.id.tv_distance);
            addRemoveText = itemView.findViewById(R.id.tv_add_remove_plan);
            offerNameText = itemView.findViewById(R.id.tv_offername);

            // The root view's clicks arrive in onClick, which handles them only when the root's id
            // is cardview_container.
            wishListButton.setOnClickListener(this);
            rootView.setOnClickListener(this);
            specialOfferText = itemView.findViewById(R.id.tv_special_offer);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_wish_list) {
                if (v.getTag() != null) {
                    // Reads the position that onBindViewHolder stored as this view's tag, then
                    // asks for the opposite of the current selection. toggleWishlist only applies
                    // that state if the manager accepts it.
                    int position = Integer.valueOf(v.getTag().toString());
                    toggleWishlist(v, position, !v.isSelected());
                }

            } else if (v.getId() == R.id.cardview_container) {
                // In read-only mode tapping a card does nothing, so only the add/remove controls
                // respond.
                if (!readOnly && v.getTag() != null) {
                    int position = Integer.valueOf(v.getTag().toString());

                    if (MapItemAdapter.this.getItemViewType(position) == 13) {
                        ModelOutletItem item = (ModelOutletItem) items.get(position);
                        // Outlets whose data source is "google_place" use their item code as the
                        // place id and open the place screen; all other outlets open the merchant
                        // screen.
                        if (item != null && item.getDataSource() != null && item.getDataSource().equals("google_place")) {
                            GooglePlaceDetailActivity.startWithPlaceId(activity, item.getItem_code());
                        } else {
                            ActivityMerchantDetail.start(activity, item);
                        }
                    } else if (MapItemAdapter.this.getItemViewType(position) == 1456) {
                        GooglePlaceDetailModel item = (GooglePlaceDetailModel) items.get(position);
                        if (item == null) {
                            return;
                        }

                        GooglePlaceDetailActivity.startWithPlaceId(activity, item.getResult().getPlaceId());
                    } else if (MapItemAdapter.this.getItemViewType(position) == 2151) {
                        ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(position);
                        ActivityMerchantDetail.start(activity, item);
                    } else if (MapItemAdapter.this.getItemViewType(position) == 14) {
                        ModelWishListItem item = (ModelWishListItem) items.get(position);
                        ActivityMerchantDetail.start(activity, item);
                    }
                }
            } else if (v.getId() == R.id.iv_remove_add) {
                // Uses the holder's live position rather than a tag. It is negative (NO_POSITION)
                // while the holder is not bound, and the click is then ignored.
                final int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                boolean selected = !v.isSelected();
                // The selection flips at once, before any model state changes, and the checks
                // below read the new state.
                v.setSelected(selected);

                // Wish list and things-to-do items record their plan state in wishlistSelections
                // by item code, which is what onBindViewHolder reads. Outlets store it on the item
                // instead. A Google place records nothing, so the rebind below shows it unselected
                // again.
                if (items.get(position) instanceof ModelWishListItem) {
                    if (wishlistSelections != null && v.isSelected()) {
                        wishlistSelections.put(((ModelWishListItem) items.get(position)).getItemCode(), items.get(position));
                    } else if (wishlistSelections != null && !v.isSelected()) {
                        wishlistSelections.remove(((ModelWishListItem) items.get(position)).getItemCode());
                    }
                } else if (items.get(position) instanceof ModelThingsToDoItem) {
                    if (wishlistSelections != null && v.isSelected()) {
                        wishlistSelections.put(((ModelThingsToDoItem) items.get(position)).getItemCode(), items.get(position));
                    } else if (wishlistSelections != null && !v.isSelected()) {
                        wishlistSelections.remove(((ModelThingsToDoItem) items.get(position)).getItemCode());
                    }
                } else if (items.get(position) instanceof ModelOutletItem) {
                    ((ModelOutletItem) (items.get(position))).setPlanned(v.isSelected());
                }

                // A newly selected button is reported through onItemDeleted, and a deselected one
                // through onItemUpdated.
                if (v.isSelected() && listener != null) {
                    listener.onItemDeleted(items.get(position));
                } else if (listener != null) {
                    listener.onItemUpdated(items.get(position));
                }

                // Rebinds the card so the add/remove label and button reflect the stored state.
                MapItemAdapter.this.notifyItemChanged(position);
            }
        }
    }

}
