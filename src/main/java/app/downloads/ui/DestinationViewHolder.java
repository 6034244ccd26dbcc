/*
 * Caches the logo, title, address and category views of one destination list row, so an adapter
 * can bind data without repeated view lookups.
 */
package app.downloads.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

public class DestinationViewHolder extends RecyclerView.ViewHolder {

    public final TextView addressView;
    public final ImageView categoryView;
    public final ImageView logoView;
    public final TextView titleView;

    public DestinationViewHolder(View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.iv_logo);
        titleView = itemView.findViewById(R.id.tv_title);
        addressView = itemView.findViewById(R.id.tv_address);
        categoryView = itemView.findViewById(R.id.iv_category);
        // Every row built with this holder shows its address on a single line.
        addressView.setMaxLines(1);
    }
}
