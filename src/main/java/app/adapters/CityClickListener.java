/*
 * Click handler for a destination row: if the clicked view has a tag and the adapter's destination
 * list is non-empty, it calls UserSession.hideKeyboardForView on the stored view, and in every
 * case it then passes the click to the holder's handleItemClick.
 */
package app.adapters;

import android.view.View;

import app.session.UserSession;

public class CityClickListener implements View.OnClickListener
{

    public final DestinationsAdapter.CityViewHolder holder;
    // adapter that owns the holder, read for its destination list
    final DestinationsAdapter adapter;
    public final View view;

    public CityClickListener(DestinationsAdapter.CityViewHolder holder, DestinationsAdapter dAdapter, View view)
    {
        super();
        this.holder = holder;
        this.adapter = dAdapter;
        this.view = view;
    }

    @Override
    public void onClick(View view)
    {

        if (view.getTag() != null && this.adapter.destinations != null && this.adapter.destinations.size() > 0)
        {

            UserSession.hideKeyboardForView(this.view);

        }
        holder.handleItemClick(view);
    }
}
