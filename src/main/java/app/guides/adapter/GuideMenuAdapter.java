/*
 * Lists guidebook menu entries, one data-bound row each, giving every row the shared
 * GuideListClickListener as its click handler and drawing a divider under every row except the
 * last.
 */
package app.guides.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.guidebook2.GuidebookMenu;
import app.ui.guide.HeaderBaseBinding;

import java.util.List;

public final class GuideMenuAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null, because getItemCount and onBindViewHolder read it without a null check.
     */
    public List<GuidebookMenu> menuItems;

    public GuideListAdapter.GuideListClickListener clickListener;

    public GuideMenuAdapter(GuideListAdapter.GuideListClickListener clickLister, List<GuidebookMenu> list) {
        menuItems = list;
        clickListener = clickLister;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        GuidebookMenu guidebookMenu = menuItems.get(position);
        HeaderBaseBinding headerBaseBinding = menuViewHolder.binding;
        TextView textView = headerBaseBinding.title;
        // Applied on every bind, before the item is bound, so every row title uses sans-serif.
        textView.setTypeface(Typeface.SANS_SERIF);
        headerBaseBinding.setItem(guidebookMenu);
        headerBaseBinding.setClickHandler(clickListener);
        headerBaseBinding.executePendingBindings();
        // size is the last index. With 4 items it is 3, so position 3 gets 8 (View.GONE) and
        // positions 0 to 2 get 0 (View.VISIBLE); both values are set because holders are recycled.
        int size = menuItems.size() - 1;
        // The last menu item has no divider below it
        View divider = headerBaseBinding.divider;
        divider.setVisibility(position == size ? 8 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // getItemViewType is not overridden, so every row is inflated from this one layout.
        int layoutId = R.layout.item_menu_guide_book;

        HeaderBaseBinding headerBaseBinding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        return new MenuViewHolder(headerBaseBinding);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final HeaderBaseBinding binding;

        public MenuViewHolder(HeaderBaseBinding headerBinding) {
            super(headerBinding.getRoot());
            binding = headerBinding;
        }
    }
}
