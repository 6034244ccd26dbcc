/*
 * Expands and collapses the extra sub-items of a show-more row in the merchant-detail list. The
 * model's expanded flag picks the action. Each sub-item from index 2 onward is inserted before the
 * show-more row or removed from the list, the title becomes the "view less" or "view more" string,
 * and the matching insert or remove is notified. subList(2, size) requires at least two sub-items.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.zalmefen.models.ModelShowMoreItems;
import com.zalmefen.skywards.R;

public class ShowMoreClickListener implements View.OnClickListener {
    public final MerchantDetailAdapter.ShowMoreViewHolder holder;
    public final MerchantDetailAdapter adapter;


    public ShowMoreClickListener(MerchantDetailAdapter.ShowMoreViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        ModelShowMoreItems model = (ModelShowMoreItems) adapter.items.get(position);
        if (model != null) {
            if (model.isExpended()) {
                model.setExpended(false);
                model.setSectionTitle(adapter.activity.getResources().getString(R.string.view_more));
                if (model.getSubItemsList() != null) {
                    // Collapsed, the extras sat just above this row: with 5 sub-items and the row
                    // at position 10, the 3 extras are at 7 to 9.
                    adapter.items.removeAll(model.getSubItemsList().subList(2, model.getSubItemsList().size()));
                    if (model.getSubItemsList().size() - 2 == 1) {
                        adapter.notifyItemRemoved(position - 1);
                    } else {
                        adapter.notifyItemRangeRemoved(position - (model.getSubItemsList().size() - 2), model.getSubItemsList().size() - 2);
                    }
                }
                ((TextView) v).setText(model.getSectionTitle());

            } else {
                model.setExpended(true);
                model.setSectionTitle(adapter.activity.getResources().getString(R.string.view_less));
                if (model.getSubItemsList() != null) {
                    // Inserting at the row's own position pushes it down: with 3 extras and the
                    // row at 7, the extras take 7 to 9 and the row moves to 10.
                    adapter.items.addAll(position, model.getSubItemsList().subList(2, model.getSubItemsList().size()));
                }
                ((TextView) v).setText(model.getSectionTitle());
                if (model.getSubItemsList() != null) {
                    adapter.notifyItemRangeInserted(position, model.getSubItemsList().size() - 2);
                }
            }
        }
    }
}
