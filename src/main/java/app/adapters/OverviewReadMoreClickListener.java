/*
 * Switches an overview text between three visible lines and an expanded view when its read-more
 * control is clicked. The read-more view's selected flag marks the expanded state.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverviewReadMoreClickListener implements View.OnClickListener {
    public final MerchantDetailAdapter.TourOverviewViewHolder holder;
    public final MerchantDetailAdapter adapter;

    public OverviewReadMoreClickListener(MerchantDetailAdapter.TourOverviewViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Looks up the holder currently bound at this position through the adapter's RecyclerView,
        // so the toggle applies to the row on screen; if no such holder is found, nothing changes.
        RecyclerView.ViewHolder boundHolder = adapter.zoomRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(holder.getAdapterPosition());
        if (boundHolder != null && boundHolder instanceof MerchantDetailAdapter.TourOverviewViewHolder) {
            MerchantDetailAdapter.TourOverviewViewHolder overviewViewHolder = ((MerchantDetailAdapter.TourOverviewViewHolder) boundHolder);
            if (overviewViewHolder.readMoreView.isSelected()) {
                overviewViewHolder.overviewView.setMaxLines(3);
                overviewViewHolder.readMoreView.setSelected(false);
            } else {
                overviewViewHolder.overviewView.setMaxLines(200);
                overviewViewHolder.readMoreView.setSelected(true);
            }

        }
    }
}
