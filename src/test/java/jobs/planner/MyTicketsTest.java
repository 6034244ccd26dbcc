/*
 * Checks the tickets tab against the backend's "tickets" array: rows showing title, instructions
 * and status, the empty state with pull to refresh, opening a voucher or a status dialog,
 * cancelling after a confirmation, the server's refusal and opening a ticket from a deep link. The
 * JSON objects edited here are the backend's own data, so every test that empties the array or
 * changes a booking's status or is_cancelable puts it back in a finally block. Dialog text and
 * button clicks go through helpers of the base class.
 */
package jobs.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.TicketStatusDialog;
import app.dialogs.WebViewDialog;
import app.mytickets.MyTicketsFragment;
import app.mytickets.TicketsRefreshListener;

public class MyTicketsTest extends PlannerTestCase {

    private static MyTicketsFragment tickets(MainContainerActivity main) {
        // Switches to the tickets tab through its radio button, then finds the fragment by the tag
        // it is added under, its class name.
        tab(main, R.id.rb_my_tickets);
        return (MyTicketsFragment) main.findFragment(MyTicketsFragment.class.getName());
    }

    private static View row(MyTicketsFragment tickets, int position) {
        // Returns the row's view only once the list has laid out that position; otherwise the
        // holder is null and the call throws.
        return tickets.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the backend's live object for the order, so property changes made here are what the
     * server later sends; an unknown order number fails the test.
     */
    private static JsonObject stored(String order) {
        for (JsonElement e : backend.data().getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("order_number").getAsString().equals(order)) return e.getAsJsonObject();
        }
        throw new AssertionError(order);
    }

    @Test
    public void theTicketsTabListsTheBookingsWithTheirStatus() {
        signIn();
        MyTicketsFragment tickets = tickets(main());
        // The backend holds three bookings, so the list must not be empty.
        assertEquals(3, tickets.adapter.getItemCount());
        assertEquals(View.GONE, tickets.noTicketsLayout.getVisibility());
        assertTrue(texts(row(tickets, 0)).contains("Old Dubai Walking Tour"));
        assertTrue(texts(row(tickets, 0)).contains("2x Meet at the Al Fahidi entrance."));
        assertTrue(texts(row(tickets, 0)).contains("Confirmed"));
        // The first booking is confirmed and cancelable, so it shows a cancel action; the second
        // does not.
        assertEquals(View.VISIBLE, row(tickets, 0).findViewById(R.id.tv_ticket_cancel).getVisibility());
        assertEquals(View.GONE, row(tickets, 1).findViewById(R.id.tv_ticket_cancel).getVisibility());
    }

    @Test
    public void anEmptyListSaysSoAndAPullAfterABookingShowsTheList() {
        JsonArray stored = backend.data().getAsJsonArray("tickets");
        // Emptied in place instead of replaced, so the backend keeps serving this same array and
        // sees the later addAll; the deep copy is what gets restored.
        JsonArray all = stored.deepCopy();
        while (stored.size() > 0) stored.remove(0);
        try {
            signIn();
            MyTicketsFragment tickets = tickets(main());
            assertEquals(View.VISIBLE, tickets.noTicketsLayout.getVisibility());
            assertEquals(View.GONE, tickets.recyclerView.getVisibility());

            stored.addAll(all);
            // Runs the same refresh the pull gesture would start.
            new TicketsRefreshListener(tickets).onRefresh();
            settle(1000);
            assertEquals(View.GONE, tickets.noTicketsLayout.getVisibility());
            assertEquals(View.VISIBLE, tickets.recyclerView.getVisibility());
            assertEquals(3, tickets.adapter.getItemCount());
        } finally {
            // Restores only if the array is still empty, so bookings already added back in the try
            // block are not doubled.
            if (stored.size() == 0) stored.addAll(all);
        }
    }

    @Test
    public void aTicketOpensItsVoucherOrItsStatus() {
        signIn();
        MyTicketsFragment tickets = tickets(main());
        // A confirmed booking opens its voucher page in a web dialog, titled with the tour name.
        row(tickets, 0).performClick();
        Dialog voucher = ShadowDialog.getLatestDialog();
        assertTrue(voucher instanceof WebViewDialog && voucher.isShowing());
        assertEquals("Old Dubai Walking Tour", ((WebViewDialog) voucher).titleView.getText().toString());
        assertTrue(((WebViewDialog) voucher).webView.getUrl().endsWith("/web/voucher/8001"));
        voucher.dismiss();

        // A booking not yet confirmed opens a status dialog with the server's message instead.
        row(tickets, 1).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        assertTrue(status instanceof TicketStatusDialog);
        assertEquals("Your booking is being confirmed.", ((TextView) status.findViewById(R.id.tv_ticket_msg)).getText().toString());
        status.dismiss();

        // With no active network, tapping a row shows the connection message instead of opening
        // anything.
        shadowOf(tickets.getActivity().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(tickets, 0).performClick();
        assertEquals(tickets.getString(R.string.internet_connection_issue), dialogText());
    }

    @Test
    public void cancellingABookingAsksFirstThenCancelsItAndReloads() {
        signIn();
        MyTicketsFragment tickets = tickets(main());
        JsonObject booking = stored("ORD-8001");
        try {
            row(tickets, 0).findViewById(R.id.tv_ticket_cancel).performClick();
            // The confirmation names the tour, followed by a space and a question mark.
            assertTrue(dialogText().endsWith("Old Dubai Walking Tour ?"));
            clickDialog(R.id.textview_popup_yes);
            // Confirming sends the cancel request; the backend's stored status changes, and the
            // reloaded row shows it with no cancel action.
            assertEquals("cancelled", booking.get("status").getAsString());
            assertTrue(texts(row(tickets, 0)).contains("Cancelled"));
            assertEquals(View.GONE, row(tickets, 0).findViewById(R.id.tv_ticket_cancel).getVisibility());
        } finally {
            // Both fields are reset, because a cancel request changes the stored booking.
            booking.addProperty("status", "confirmed");
            booking.addProperty("is_cancelable", true);
        }
    }

    @Test
    public void aBookingThatCanNoLongerBeCancelledShowsTheServersMessage() {
        signIn();
        MyTicketsFragment tickets = tickets(main());
        JsonObject booking = stored("ORD-8001");
        // Made non-cancelable on the server only; the list still shows the cancel action, so the
        // refusal comes from the server's answer.
        booking.addProperty("is_cancelable", false);
        try {
            row(tickets, 0).findViewById(R.id.tv_ticket_cancel).performClick();
            clickDialog(R.id.textview_popup_yes);
            assertEquals("This booking can no longer be cancelled.", dialogText());
            assertEquals("confirmed", booking.get("status").getAsString());
        } finally {
            booking.addProperty("is_cancelable", true);
        }
    }

    @Test
    public void aTicketFromADeepLinkOpensByIdOrByProductCode() {
        signIn();
        MainContainerActivity main = main();
        // Opens the tickets tab first so the fragment is there to handle the deep link.
        tickets(main);
        // An order id opens the voucher of a confirmed booking.
        main.showTicketDetail("8001");
        settle(1000);
        Dialog voucher = ShadowDialog.getLatestDialog();
        assertTrue(voucher instanceof WebViewDialog && voucher.isShowing());
        voucher.dismiss();

        // This product code resolves to the booking shown with a status dialog.
        main.showTicketDetail("905P1");
        settle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TicketStatusDialog);
    }
}
