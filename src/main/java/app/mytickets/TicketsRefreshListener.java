/*
 * Reloads MyTicketsFragment's ticket list when the user swipes, passing false because the gesture
 * has already turned the refresh indicator on.
 */
package app.mytickets;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TicketsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MyTicketsFragment fragment;

    public TicketsRefreshListener(MyTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        MyTicketsFragment.fetchTicketsFor(fragment, false);
    }

}
