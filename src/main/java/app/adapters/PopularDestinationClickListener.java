/*
 * Handles taps on a destination image. When the tapped view has a tag and the adapter holds
 * destinations, it hides the keyboard for the row's view, and in every case it then hands the tap
 * to the holder's onDestinationClick.
 */
package app.adapters;

import android.view.View;

import app.session.UserSession;

public class PopularDestinationClickListener implements View.OnClickListener {

    private final PopularDestinationsAdapter.DestinationViewHolder holder;
    private final PopularDestinationsAdapter adapter;
    private final View view;

    public PopularDestinationClickListener(PopularDestinationsAdapter.DestinationViewHolder holder, PopularDestinationsAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            if (adapter.destinations != null && adapter.destinations.size() > 0) {
                UserSession.hideKeyboardForView(view);
            }
        }
        holder.onDestinationClick(v);
    }
}
