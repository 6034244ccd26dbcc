/*
 * Opens the important-info screen for the clicked row: the holder's current adapter position picks
 * an item from the adapter's shared items list, and that item is passed to
 * ImportantInfoActivity.launch.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.importantinfo.ImportantInfoActivity;

public class ImportantInfoClickListener implements View.OnClickListener {

    public final MerchantDetailAdapter.ImportantInfoViewHolder holder;
    private final MerchantDetailAdapter adapter;

    public ImportantInfoClickListener(MerchantDetailAdapter.ImportantInfoViewHolder importantInfoViewHolder, MerchantDetailAdapter merchantDetailAdapter) {
        this.holder = importantInfoViewHolder;
        this.adapter = merchantDetailAdapter;
    }

    @Override
    public void onClick(View view) {
        // A negative position, such as the -1 a holder reports while it is detached or being
        // removed, skips the launch.
        if (adapter.items != null && holder.getAdapterPosition() >= 0) {
            ImportantInfoActivity.launch(adapter.activity,
                    adapter.items.get(holder.getAdapterPosition()));
        }
    }
}
