/*
 * Lists wish-list entries in a single row layout. Every bind first resets the row's optional
 * views, then shows only what the current item provides, because rows are recycled. Tapping the
 * heart toggles the entry through `WishListUpdater`; when that succeeds and the entry ends up
 * unselected, the row is removed at once. Tapping the row opens the merchant detail screen for a
 * result from the hosting fragment. `items` is set by the caller, and a null list counts as empty.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.R;

import app.categories.WishListUpdater;
import app.session.UserSession;
import app.util.AppUtils;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by the caller after construction; until then the list shows no rows.
     */
    public List<ModelWishListItem> items;
    /**
     * Supplies the context for image loading and the activity for the heart icon and wish-list
     * updates.
     */
    public Fragment fragment;

    public WishListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // `getItemViewType` always returns 1, so this branch builds every row.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_things_todo, parent, false);
            return new WishListViewHolder(v);
        } else{
            return null; }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WishListViewHolder wishListViewHolder = (WishListViewHolder) holder;

        // Everything is cleared or hidden first, so a recycled row cannot keep the previous item's
        // text, stars or selected heart.
        wishListViewHolder.nameText.setText("");
        wishListViewHolder.subtitleText.setText("");
        wishListViewHolder.favouriteButton.setSelected(false);
        wishListViewHolder.ratingBar.setVisibility(View.GONE);
        wishListViewHolder.productCountText.setText("");
        wishListViewHolder.productCountText.setVisibility(View.GONE);
        wishListViewHolder.distanceText.setText("");
        wishListViewHolder.distanceText.setVisibility(View.GONE);
        wishListViewHolder.entertainerLogo.setVisibility(View.GONE);


        ModelWishListItem item = items.get(position);
        if (item != null) {

            // "ego" shows the logo and the two viator types hide it. Any other type keeps it
            // hidden.
            if (item.getItemType() != null) {
                if (item.getItemType().equals("ego"))
                    wishListViewHolder.entertainerLogo.setVisibility(View.VISIBLE);
                else if(item.getItemType().equals("viator_attraction") || item.getItemType().equals("viator_tour"))
                    wishListViewHolder.entertainerLogo.setVisibility(View.GONE);

            }

            // The main image prefers the item image and falls back to the logo. With neither, the
            // image is cleared so the row does not show the previous item's picture.
            if (item.getImage() != null && !item.getImage().equals("")) {
                UserSession.loadImageRgb(fragment.getContext(),item.getImage(),wishListViewHolder.mainImage);
            } else if (item.getLogo() != null && !item.getLogo().equals("")) {
                UserSession.loadImageRgb(fragment.getContext(),item.getLogo(),wishListViewHolder.mainImage);
            } else {
                wishListViewHolder.mainImage.setImageDrawable(null);
            }

            if (item.getDistance() != null && !item.getDistance().equals("")) {
                wishListViewHolder.distanceText.setVisibility(View.VISIBLE);
                wishListViewHolder.distanceText.setText(item.getDistance());
            }

            if (item.getProductCount() != null && !item.getProductCount().equals("")) {
                wishListViewHolder.productCountText.setVisibility(View.VISIBLE);
                wishListViewHolder.productCountText.setText(item.getProductCount());
            }

            // Stars appear only for a positive rating count; a count of 0 leaves the bar hidden.
            if (item.getRatingCount() > 0) {
                wishListViewHolder.ratingBar.setVisibility(View.VISIBLE);
                wishListViewHolder.ratingBar.setRating(item.getRatingCount());
            }

            if (item.getDisplayName() != null)
                wishListViewHolder.nameText.setText(item.getDisplayName());

            if (item.getSub_title() != null)
                wishListViewHolder.subtitleText.setText(item.getDisplayName());

            // A favourite flag of 1 marks the heart as selected; any other value leaves it
            // unselected from the reset.
            if (item.getIsFavourite() == 1) {
                wishListViewHolder.favouriteButton.setSelected(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
            return 1;
    }

    public class WishListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        public ImageView entertainerLogo;
        public ImageView mainImage;
        public ImageView favouriteButton;
        public TextView distanceText;
        public RatingBar ratingBar;
        public TextView productCountText;
        public TextView nameText;
        public TextView subtitleText;

        WishListViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;

            this.entertainerLogo = itemView.findViewById(R.id.iv_entertainer_logo);
            this.mainImage = itemView.findViewById(R.id.iv_image);
            this.distanceText = itemView.findViewById(R.id.tv_distance);
            this.ratingBar = itemView.findViewById(R.id.rating_bar);
            this.productCountText = itemView.findViewById(R.id.tv_product_count);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.subtitleText = itemView.findViewById(R.id.tv_name);
            this.favouriteButton = itemView.findViewById(R.id.iv_favourite);
            // The heart icon is set up once per holder; bind only changes its selected state.
            AppUtils.setHeartIcon(fragment.getActivity(),favouriteButton);
            this.favouriteButton.setOnClickListener(this);
            // In `onClick`, the root view's clicks are matched by the id `ll_things_to_do_item`,
            // so the layout's root must carry that id.
            this.root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.iv_favourite) {
                // favorite
                v.setSelected(!v.isSelected());

                int pos = getAdapterPosition();
                // The position can be `NO_POSITION` while the row is being laid out or removed,
                // and the list may have shrunk, so both cases are checked before indexing.
                if (pos != RecyclerView.NO_POSITION && items != null && items.size() > pos) {
                    ModelWishListItem wishListItem = items.get(pos);
                    // On success, unfavouriting removes the row and notifies the adapter, while
                    // favouriting resyncs the heart with the item's stored flag.
                    if (WishListUpdater.getInstance().toggleWishListItem(fragment.getActivity(), wishListItem, v.isSelected())) {

                        if (!v.isSelected()) {
                            items.remove(pos);
                            notifyItemRemoved(pos);
                        } else {
                            v.setSelected(wishListItem.getIsFavourite() == 1);
                        }
                    }
                }
            } else if (v.getId() == R.id.ll_things_to_do_item) {
                int pos = getAdapterPosition();
                WishListAdapter.this.getItemViewType(pos);

                if (pos != RecyclerView.NO_POSITION && items != null && items.size() > pos) {
                    ModelWishListItem wishListItem = items.get(pos);
                    if (wishListItem != null) {

                        // The detail screen is started through the fragment, so the fragment
                        // receives its result.
                        ActivityMerchantDetail.startForResult(fragment, wishListItem);
                    }
                }
                }
            }
    }
}
