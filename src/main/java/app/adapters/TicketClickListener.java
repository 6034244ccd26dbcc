/*
 * Opens a tapped ticket from the tickets list. A tap is ignored while the fragment is missing or
 * refreshing, and without a network connection it shows an error dialog instead. Otherwise the
 * row's position tag selects the ticket, showTicketDialog displays it, and a click_ticket
 * analytics event is logged with the ticket id.
 */
package app.adapters;

import android.view.View;

import app.dialogs.ErrorDialog;
import app.util.AppUtils;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelMyTicketsResponse;
import com.zalmefen.skywards.R;

public class TicketClickListener implements View.OnClickListener {

    private final MyTicketsAdapter.TicketViewHolder holder;
    private final MyTicketsAdapter adapter;

    public TicketClickListener(MyTicketsAdapter.TicketViewHolder holder, MyTicketsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.ticketsController != null && !adapter.ticketsController.refreshLayout.isRefreshing()) {
            if (AppUtils.isNetworkConnected(adapter.activity)) {
                if (v.getTag() != null) {
                    if (adapter.tickets != null && adapter.tickets.size() > 0) {

                        // The position is the tag set in onBindViewHolder. The bounds check skips
                        // a row whose index no longer exists after the list changed.
                        int position = (int) v.getTag();
                        ModelMyTicketsResponse.MyTicket ticket = null;
                        if (position < adapter.tickets.size()) {
                            ticket = adapter.tickets.get(position);
                        }

                        if (ticket != null) {
                            adapter.showTicketDialog(ticket);
                            // The payload is a JSON object built by string concatenation that
                            // holds only the ticket id as a string value.
                            AnalyticsEventJsonHandler.logEvent("tickets",
                                    "click_ticket",
                                    "{\"ticket_id\":\"" + ticket.getTicketId() + "\"}", true);
                        }
                    }
                }
            } else {
                new ErrorDialog(adapter.activity, adapter.activity.getResources().getString(R.string.internet_connection_issue)).show();
            }
        }
    }
}
