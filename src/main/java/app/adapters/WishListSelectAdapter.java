/*
 * Backs a RecyclerView of wish-list items shown as cards with image, name, rating, product count,
 * distance and a heart toggle for selection. Every position is type 1, and every entry is cast to
 * ModelWishListItem. The caller fills items and may supply a selection map keyed by item code.
 * Binding reads that map to set the heart, and the heart's click handler writes to it, calls
 * changeListener and rebinds the row.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnRefreshListener;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Object> items;
    public Activity activity;
    /**
     * User position, converted once in the constructor and used as the second point of every
     * distance.
     */
    public float userLat;
    public float userLng;
    /**
     * When false, every card keeps its heart icon hidden.
     */
    public boolean showLocation;
    /**
     * Selection map keyed by getItemCode and held by reference from setSelectedItems, so changes
     * made here are visible to the caller; null means selection is not tracked.
     */
    public HashMap<String, Object> selectedItems;
    public OnRefreshListener changeListener;

    public WishListSelectAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        userLat = Float.valueOf(AppUtils.getLatitude());
        userLng = Float.valueOf(AppUtils.getLongitude());
    }

    public void setSelectedItems(HashMap<String, Object> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_things_todo, parent, false);
            return new ThingsToDoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThingsToDoViewHolder holderItem = (ThingsToDoViewHolder) holder;
        // Every view is reset before binding because holders are recycled. The conditions below
        // only turn parts back on, so an item that lacks a field shows that part empty or hidden.
        holderItem.distanceText.setText("");
        ThingsToDoViewHolder.getName(holderItem).setText("");
        ThingsToDoViewHolder.getImage(holderItem).setImageDrawable(null);
        holderItem.plannedIcon.setSelected(false);
        holderItem.plannedIcon.setVisibility(View.INVISIBLE);
        holderItem.productCountText.setText("");
        holderItem.productCountText.setVisibility(View.GONE);
        holderItem.ratingBar.setVisibility(View.GONE);
        holderItem.logoIcon.setVisibility(View.GONE);
        ModelWishListItem merchant = (ModelWishListItem) items.get(position);
        if (merchant != null) {
            // Item type ego shows the logo; the two viator types and any other type keep the logo
            // hidden from the reset.
            if (merchant.getItemType() != null) {
                if (merchant.getItemType().equals("ego")) {
                    holderItem.logoIcon.setVisibility(View.VISIBLE);
                } else if (merchant.getItemType().equals("viator_attraction") || merchant.getItemType().equals("viator_tour")) {
                    holderItem.logoIcon.setVisibility(View.GONE);
                }
            }
            if (merchant.getProductCount() != null && !merchant.getProductCount().equals("")) {
                holderItem.productCountText.setVisibility(View.VISIBLE);
                holderItem.productCountText.setText(merchant.getProductCount());
            }
            // The rating bar is shown only for a positive getRatingCount, which is also the rating
            // it displays.
            if (merchant.getRatingCount() > 0) {
                holderItem.ratingBar.setVisibility(View.VISIBLE);
                holderItem.ratingBar.setRating(merchant.getRatingCount());
            }
            // The heart appears only when showLocation is set and getLatitude/getLongitude are
            // both non-zero; items placed only by getLat/getLng get a distance but no heart.
            if (showLocation && merchant.getLatitude() != 0 && merchant.getLongitude() != 0) {
                holderItem.plannedIcon.setVisibility(View.VISIBLE);
            }
            if (merchant.getImage() != null) {
                UserSession.loadImageRgb(activity.getBaseContext(), merchant.getImage(), ThingsToDoViewHolder.getImage(holderItem));
            }
            if (merchant.getDisplayName() != null) {
                ThingsToDoViewHolder.getName(holderItem).setText(merchant.getDisplayName());
            }
            // Zero in either coordinate means missing, and getLatitude/getLongitude take priority
            // over getLat/getLng. For example, latitude 0 with a non-zero lat and lng takes its
            // distance from the second pair; with neither pair the distance text stays empty.
            if (merchant.getLatitude() != 0 && merchant.getLongitude() != 0) {
                holderItem.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(merchant.getLatitude(), merchant.getLongitude(), userLat, userLng)));
            } else if (merchant.getLat() != 0 && merchant.getLng() != 0) {
                holderItem.distanceText.setText(UserSession.formatDistance(UserSession.distanceMeters(merchant.getLat(), merchant.getLng(), userLat, userLng)));
            }

            boolean selected = false;
            if (selectedItems != null) {
                // The heart's selected state shows whether the item code is a key in the shared
                // map.
                selected = selectedItems.containsKey(merchant.getItemCode());
            }
            holderItem.plannedIcon.setSelected(selected);
        }
    }

    public class ThingsToDoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView imageView;
        public TextView nameText;
        public TextView productCountText;
        public RatingBar ratingBar;
        public ImageView plannedIcon;
        public ImageView favouriteIcon;
        public TextView distanceText;
        public ImageView logoIcon;

        public ThingsToDoViewHolder(View itemView) {
            super(itemView);
            // The favourite icon is hidden here and binding never shows it; the planned icon is
            // the selection toggle in this list.
            favouriteIcon = itemView.findViewById(R.id.iv_favourite);
            favouriteIcon.setVisibility(View.GONE);
            plannedIcon = itemView.findViewById(R.id.iv_planned);
            AppUtils.setHeartSelector(activity, plannedIcon);
            plannedIcon.setOnClickListener(this);
            distanceText = itemView.findViewById(R.id.tv_distance);
            logoIcon = itemView.findViewById(R.id.iv_entertainer_logo);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_name);
            productCountText = itemView.findViewById(R.id.tv_product_count);
            // Clicks on the whole card also arrive at onClick, but only the planned icon acts on
            // them.
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_planned) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder has no current adapter item, for example during
                // removal, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The flipped selected flag decides whether the item is added to the map or
                // removed from it. Without a map the flip is not kept, because the rebind from
                // notifyItemChanged sets the icon back to unselected.
                view.setSelected(!view.isSelected());
                if (items.get(position) instanceof ModelWishListItem) {
                    if (selectedItems != null && view.isSelected()) {
                        selectedItems.put(((ModelWishListItem) items.get(position)).getItemCode(), items.get(position));
                    } else if (selectedItems != null && !view.isSelected()) {
                        selectedItems.remove(((ModelWishListItem) items.get(position)).getItemCode());
                    }
                }
                // changeListener runs after the map update so it sees the new selection, and the
                // rebind then makes the row match the map.
                if (changeListener != null)
                    changeListener.onRefresh();
                notifyItemChanged(position);
            }
        }


        public static TextView getName(ThingsToDoViewHolder holder) {
            return holder.nameText;
        }

        public static ImageView getImage(ThingsToDoViewHolder holder) {
            return holder.imageView;
        }

    }
}
