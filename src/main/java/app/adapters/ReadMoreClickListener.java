/*
 * Toggles a detail row's text between collapsed and expanded when its read more or read less label
 * is clicked. The label's selected state records the mode: selected means expanded. Each click
 * flips that state, changes the detail text's line limit and swaps the label text.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

public class ReadMoreClickListener implements View.OnClickListener {

    public final MerchantDetailAdapter.DetailViewHolder holder;
    private final MerchantDetailAdapter adapter;

    public ReadMoreClickListener(MerchantDetailAdapter.DetailViewHolder detailViewHolder, MerchantDetailAdapter merchantDetailAdapter) {
        this.holder = detailViewHolder;
        this.adapter = merchantDetailAdapter;
    }

    @Override
    public void onClick(View view) {
        // The holder is resolved from the clicked view through the adapter's recycler view, so the
        // holder currently showing that view is changed rather than the one stored at
        // construction.
        RecyclerView.ViewHolder viewHolder = this.adapter.zoomRecyclerView.getRecyclerView().findContainingViewHolder(view);
        if (viewHolder != null && viewHolder instanceof MerchantDetailAdapter.DetailViewHolder) {
            MerchantDetailAdapter.DetailViewHolder detailViewHolder = (MerchantDetailAdapter.DetailViewHolder) viewHolder;
            // A selected label means the text is expanded, so this click collapses it back to 3
            // lines.
            if (view.isSelected()) {
                detailViewHolder.merchantDetailView.setMaxLines(3);
                view.setSelected(false);
                ((TextView) view).setText(this.adapter.activity.getResources()
                        .getString(R.string.read_more));
            } else {
                // 100 lines serves as the expanded limit; text longer than that stays cut at 100
                // lines.
                detailViewHolder.merchantDetailView.setMaxLines(100);
                view.setSelected(true);
                ((TextView) view).setText(this.adapter.activity.getResources()
                        .getString(R.string.read_less));
            }
        }

    }

}
