/*
 * Backs a RecyclerView that mixes header entries with wish-list items, each showing a distance
 * from the user and an add/remove toggle. getItemViewType maps ModelHeaderItem objects to type 2
 * and everything else to type 1, and creation and binding follow that type. Selection lives in a
 * map supplied by the caller and keyed by item code. Binding reads the map to set each button, and
 * the button's click handler writes to it, calls changeListener and rebinds the row.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnRefreshListener;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.ModelHeaderItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeaderAndPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Object> items;
    public Activity activity;
    public View.OnClickListener headerClickListener;

    /**
     * User position, converted once in the constructor and used as the second point of every
     * distance shown.
     */
    public float userLat;
    public float userLng;

    /**
     * Selected items keyed by getItemCode and shared with the caller through setSelectedItems;
     * while it is null no selection is tracked and every row binds as unselected.
     */
    public HashMap<String, Object> selectedItems;
    /**
     * When false, every wish-list row keeps its add/remove button hidden.
     */
    public boolean showDistance;
    public OnRefreshListener changeListener;

    public HeaderAndPlanAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        userLat = Float.valueOf(AppUtils.getLatitude());
        userLng = Float.valueOf(AppUtils.getLongitude());
    }

    public void addHeader() {
        ModelHeaderItem headerItem = new ModelHeaderItem();
        // The identifier value does not affect rendering, because getItemViewType picks the header
        // type from the object's class alone.
        headerItem.setIdentifierValue(2);
        items.add(headerItem);
    }

    public void setSelectedItems(HashMap<String, Object> selectedItems) {
        // Stores the caller's map itself, so toggles made in this adapter show up in the caller's
        // map and the other way round.
        this.selectedItems = selectedItems;
    }

    public boolean isShowDistance() {
        return showDistance;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ModelHeaderItem) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_header_empty_220, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_create_plan_wished, parent, false);
            return new WishedViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            WishedViewHolder holderItem = (WishedViewHolder) holder;
            // Every part is reset before use because holders are recycled, so text, image or
            // selection from another item is not carried over.
            holderItem.subInfoView.setText("");
            WishedViewHolder.getTitle(holderItem).setText("");
            holderItem.arrowView.setVisibility(View.INVISIBLE);
            WishedViewHolder.getImage(holderItem).setImageDrawable(null);
            holderItem.addRemoveButton.setSelected(false);
            holderItem.addRemoveButton.setVisibility(View.INVISIBLE);
            ModelWishListItem wishListItem = (ModelWishListItem) items.get(position);
            // The button appears only when showDistance is set and getLatitude/getLongitude are
            // both non-zero; an item placed only by getLat/getLng still gets a distance below but
            // keeps the button hidden.
            if (showDistance && wishListItem != null && wishListItem.getLatitude() != 0 && wishListItem.getLongitude() != 0) {
                holderItem.addRemoveButton.setVisibility(View.VISIBLE);
            }
            if (wishListItem != null && wishListItem.getImage() != null) {
                UserSession.loadImageRgb(activity.getBaseContext(), wishListItem.getImage(), WishedViewHolder.getImage(holderItem));
            }
            if (wishListItem != null && wishListItem.getDisplayName() != null) {
                WishedViewHolder.getTitle(holderItem).setText(wishListItem.getDisplayName());
            }
            if (wishListItem != null) {
                // Zero in either coordinate counts as missing, and getLatitude/getLongitude are
                // tried before getLat/getLng. For example, latitude 25.2 with longitude 0 falls
                // through to the second pair, and if that pair is also missing the sub-info stays
                // empty.
                if (wishListItem.getLatitude() != 0 && wishListItem.getLongitude() != 0) {
                    holderItem.subInfoView.setText(UserSession.formatDistance(UserSession.distanceMeters(wishListItem.getLatitude(), wishListItem.getLongitude(), userLat, userLng)));
                } else if (wishListItem.getLat() != 0 && wishListItem.getLng() != 0) {
                    holderItem.subInfoView.setText(UserSession.formatDistance(UserSession.distanceMeters(wishListItem.getLat(), wishListItem.getLng(), userLat, userLng)));
                }
            }
            // The selection is read from the shared map by item code, and the label uses the
            // remove string when selected and the add string otherwise.
            boolean selected = false;
            if (selectedItems != null) {
                selected = selectedItems.containsKey(wishListItem.getItemCode());
            }
            holderItem.addRemoveButton.setSelected(selected);
            holderItem.addRemoveButton.setText(activity.getResources().getString(selected ? R.string.remove : R.string.add));
        }
    }

    /**
     * Forwards header container clicks to headerClickListener, which is read at click time and so
     * can be set after the holder exists.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout headerContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerContainer = itemView.findViewById(R.id.ll_header_container);
            headerContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (headerClickListener != null) {
                headerClickListener.onClick(v);
            }
        }
    }

    public class WishedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView imageView;
        public TextView titleView;
        public ImageView arrowView;
        public TextView subInfoView;
        public TextView addRemoveButton;

        public WishedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_hero_image);
            titleView = itemView.findViewById(R.id.tv_item_title);
            arrowView = itemView.findViewById(R.id.iv_arrow_next);
            subInfoView = itemView.findViewById(R.id.tv_sub_info);
            addRemoveButton = itemView.findViewById(R.id.tv_add_remove_plan);
            addRemoveButton.setOnClickListener(this);
            this.itemView.setOnClickListener(this);
            // Index 1 of getCompoundDrawables is the button's top drawable, which is tinted once
            // when the holder is created.
            Drawable drawable = addRemoveButton.getCompoundDrawables()[1];
            AppUtils.tintAppColorDrawable(drawable);
        }

        @Override
        public void onClick(View view) {
            // Clicks on the row view also arrive here, but only the add/remove button acts on
            // them.
            if (view.getId() == R.id.tv_add_remove_plan) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an adapter item, for example
                // while it is being removed, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The flipped selected flag decides whether the item is put into the map or
                // removed from it under its item code. Without a map the flip is not kept, and the
                // rebind below shows the row as unselected.
                view.setSelected(!view.isSelected());
                if (items.get(position) instanceof ModelWishListItem) {
                    if (selectedItems != null && view.isSelected()) {
                        selectedItems.put(((ModelWishListItem) items.get(position)).getItemCode(), items.get(position));
                    } else if (selectedItems != null && !view.isSelected()) {
                        selectedItems.remove(((ModelWishListItem) items.get(position)).getItemCode());
                    }
                }
                // The listener runs after the map update, so it sees the new selection;
                // notifyItemChanged then rebinds the row so the label matches the map.
                if (changeListener != null)
                    changeListener.onRefresh();
                notifyItemChanged(position);
            }
        }

        public static TextView getTitle(WishedViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getImage(WishedViewHolder holder) {
            return holder.imageView;
        }
    }
}
