/*
 * Shows a location dialog filled with the clicked row's merchant locations when a locations title
 * row is clicked. The dialog is created on the first click and stored in the adapter's
 * merchantCallback field. Later clicks from any row reuse that one instance, refreshing its
 * selected index, location list and list adapter before showing it again.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.models.ModelMerchantExtendedDetail;

import app.dialogs.MerchantLocationDialog;

public class LocationsClickListener implements View.OnClickListener {

    public final MerchantDetailAdapter.LocationsTitleViewHolder holder;
    private final MerchantDetailAdapter adapter;

    public LocationsClickListener(MerchantDetailAdapter.LocationsTitleViewHolder locationsTitleViewHolder, MerchantDetailAdapter merchantDetailAdapter) {
        this.holder = locationsTitleViewHolder;
        this.adapter = merchantDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        final int position = this.holder.getAdapterPosition();
        // The checks reject the -1 position of a detached holder, a stale position past the end of
        // the list, and rows whose item is not merchant detail.
        if (this.adapter.items != null && position >= 0 && this.adapter.items.size() > position
                && this.adapter.items.get(position) instanceof ModelMerchantExtendedDetail) {
            ModelMerchantExtendedDetail extendedDetail = ((ModelMerchantExtendedDetail) this.adapter.items.get(position));
            // The forwarding listener is attached only when the dialog is first built, so every
            // reuse keeps it.
            if (this.adapter.merchantCallback == null) {
                this.adapter.merchantCallback = new MerchantLocationDialog(this.adapter.activity);
                this.adapter.merchantCallback.listener = new ForwardingCallback(this.adapter);
            }
            MerchantLocationDialog dialog = this.adapter.merchantCallback;
            dialog.selectedIndex = position;
            dialog.locations = extendedDetail.getLocations();
            // The dialog's own list adapter is pointed at the same list and notified, so its rows
            // show the new locations.
            dialog.adapter.locations = dialog.locations;
            dialog.adapter.notifyDataSetChanged();
            this.adapter.merchantCallback.show();
        }
    }
}
