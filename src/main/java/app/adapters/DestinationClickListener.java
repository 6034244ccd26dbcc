/*
 * Forwards row taps to the destination view holder only when the tapped view carries a position
 * tag and the adapter has at least one destination, so `onItemClick` never runs against an empty
 * or null list.
 */
package app.adapters;

import android.view.View;

import java.util.List;

public class DestinationClickListener implements View.OnClickListener {

    public final DestinationAdapter.DestinationViewHolder holder;
    private final DestinationAdapter adapter;

    public DestinationClickListener(DestinationAdapter.DestinationViewHolder holder, DestinationAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && adapter.destinations != null && adapter.destinations.size() > 0) {
            holder.onItemClick(view);
        }
    }
}
