/*
 * Finds the ticket that matches the fragment's pending product code or ticket id, then shows
 * either its voucher in a web dialog or a status dialog. process searches the list it is given and
 * keeps the first match in selectedTicket, and onSuccessWithData reads that field. onBefore and
 * onSuccessWithData also show and hide the fragment's progress bar around the search.
 */
package app.mytickets;

import android.content.Context;
import android.view.View;

import com.zalmefen.models.ModelMyTicketsResponse;

import app.dialogs.TicketStatusDialog;
import app.dialogs.WebViewDialog;
import app.profile.TaskCallbacks;

import java.util.List;

public class TicketVoucherTask extends TaskCallbacks {

    public final MyTicketsFragment fragment;

    public ModelMyTicketsResponse.MyTicket selectedTicket = null;

    public TicketVoucherTask(MyTicketsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(Context context, Object countries) {
        // The object is the ticket list handed to TaskThread. A null or empty list leaves
        // selectedTicket null, so onSuccessWithData then only clears the keys.
        if (countries != null) {
            List<ModelMyTicketsResponse.MyTicket> tickets = (List<ModelMyTicketsResponse.MyTicket>) countries;
            if (tickets.size() > 0) {
                for (ModelMyTicketsResponse.MyTicket ticket : tickets) {
                    // The first match wins. A null selectedProductCode never equals a code, so
                    // then only the id can match. With codes "X1" and "X2" and key "x2", the
                    // second ticket is picked.
                    if (ticket.getProductCode().equalsIgnoreCase(fragment.selectedProductCode) || ticket
                            .getTicketId() == fragment.selectedTicketId) {
                        selectedTicket = ticket;
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void onSuccessWithData(Context context, Object object) {
        // Both pending keys are cleared, so later reloads do not reopen the voucher. The progress
        // bar shown in onBefore is hidden here.
        fragment.selectedProductCode = null;
        fragment.selectedTicketId = 0;
        fragment.progressBar.setVisibility(View.GONE);
        if (selectedTicket != null) {
            // Availability 1 with a non-empty voucher URL opens the voucher, and availability 1
            // without a URL shows nothing. Any other value shows a TicketStatusDialog with the
            // ticket's message.
            if (selectedTicket.getTicketAvailability() == 1) {
                if (selectedTicket.getVoucherUrl() != null && !selectedTicket.getVoucherUrl().equalsIgnoreCase("")) {
                    if (fragment.voucherDialog == null) {
                        fragment.voucherDialog = new WebViewDialog(context);
                        fragment.voucherDialog.setCanceledOnTouchOutside(false);
                    }

                    if (fragment.voucherDialog != null && !fragment.voucherDialog.isShowing()) {
                        fragment.voucherDialog.showTitle(selectedTicket.getName());
                        fragment.voucherDialog.loadContent(selectedTicket.getVoucherUrl(), false);
                        fragment.voucherDialog.show();
                    }
                }
            } else {
                new TicketStatusDialog(context, selectedTicket.getTicketAvailability(), selectedTicket.getMessage
                        ()).show();
            }
        }
    }

    @Override
    public void onBefore(Context context) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

}
