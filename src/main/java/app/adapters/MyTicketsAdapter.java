/*
 * Shows the user's tickets in a RecyclerView, one row per ticket with a logo, name, count and
 * description, a formatted date, an optional status badge and an optional cancel button.
 * onBindViewHolder resets each recycled row, fills it, and tags both the row and its cancel button
 * with the position. TicketClickListener reads the row tag to open showTicketDialog, and the
 * holder's own onClick reads the cancel tag to confirm cancellation through the fragment's
 * cancelBooking. Both paths ignore taps while that fragment is refreshing. selectedTicket and the
 * lazily created voucherDialog are the state those paths share.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.TicketStatusDialog;
import app.dialogs.WebViewDialog;
import app.dialogs.YesNoDialog;
import app.mytickets.MyTicketsFragment;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.ModelMyTicketsResponse;
import com.zalmefen.skywards.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<ModelMyTicketsResponse.MyTicket> tickets;
    public MyTicketsFragment ticketsController;
    /**
     * Set when a cancel tap resolves to a ticket and read again when the confirmation arrives, so
     * the booking that gets cancelled is whichever ticket was selected last.
     */
    public ModelMyTicketsResponse.MyTicket selectedTicket = null;
    /**
     * Created on the first voucher display and reused after that, so only one voucher dialog
     * instance exists per adapter.
     */
    public WebViewDialog voucherDialog;

    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logoView;
        private TextView titleView;
        private TextView descriptionView;
        private TextView dateView;
        private TextView cancelButton;
        private TextView statusView;
        /**
         * The status view's layout background is kept as a ConstantState because binding may
         * replace it with a plain color. Each bind builds a fresh drawable from this state, so a
         * row without a status color gets the original background back.
         */
        private Drawable.ConstantState statusBackgroundState;
        private View itemView;

        TicketViewHolder(final View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_description);
            dateView = itemView.findViewById(R.id.tv_date);
            cancelButton = itemView.findViewById(R.id.tv_ticket_cancel);
            cancelButton.setOnClickListener(this);
            statusView = itemView.findViewById(R.id.tv_ticket_status);
            Drawable statusBackground = statusView.getBackground();
            statusBackgroundState = statusBackground != null ? statusBackground.getConstantState() : null;
            this.itemView = itemView;
            // Row taps go to TicketClickListener, which opens the ticket. Only the cancel button
            // is routed to this holder's onClick.
            this.itemView.setOnClickListener(new TicketClickListener(this, MyTicketsAdapter.this));
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing while no controller is attached or while refreshLayout.isRefreshing()
            // returns true.
            if (ticketsController != null && !ticketsController.refreshLayout.isRefreshing()) {
                if (v.getId() == R.id.tv_ticket_cancel) {

                    // The tag is the adapter position stored in onBindViewHolder. The bounds check
                    // guards against a list that has become shorter since the row was bound.
                    int position = (int) v.getTag();

                    if (position < tickets.size()) {
                        selectedTicket = tickets.get(position);
                    }
                    if (selectedTicket != null) {
                        new YesNoDialog("Cancel",
                                activity,
                                activity.getResources().getString(R.string.are_you_sure) + " " + selectedTicket.getName() + " ?",
                                new YesNoDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirmed() {
                                        // The order number is read from selectedTicket when the
                                        // user confirms, not when the cancel button was tapped.
                                        ticketsController.cancelBooking(selectedTicket.getOrder_number());
                                    }
                                }).show();
                    }
                }
            }
        }
    }

    public MyTicketsAdapter(Activity activity, List<ModelMyTicketsResponse.MyTicket> tickets, MyTicketsFragment controller) {
        this.activity = activity;
        this.tickets = tickets;
        this.ticketsController = controller;
    }

    /**
     * An availability of 1 opens the voucher URL in the shared web view dialog, and nothing
     * happens when that URL is null or empty. Any other availability value shows a
     * TicketStatusDialog with that value and the ticket's message.
     */
    public final void showTicketDialog(ModelMyTicketsResponse.MyTicket ticket) {

        if (ticket.getTicketAvailability() == 1) {
            if (ticket.getVoucherUrl() != null && !ticket.getVoucherUrl().equalsIgnoreCase("")) {

                if (voucherDialog == null) {
                    voucherDialog = new WebViewDialog(activity);
                    voucherDialog.setCanceledOnTouchOutside(false);
                }

                // Skipping the call while the dialog is already showing keeps a second tap from
                // reloading or reshowing it.
                if (voucherDialog != null && !voucherDialog.isShowing()) {
                    voucherDialog.showTitle(ticket.getName());
                    voucherDialog.loadContent(ticket.getVoucherUrl(), false);
                    voucherDialog.show();
                }
            }
        } else {
            new TicketStatusDialog(activity, ticket.getTicketAvailability(), ticket.getMessage()).show();
        }
    }

    public void setTickets(List<ModelMyTicketsResponse.MyTicket> tickets){
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // change the rows. This method does not notify the adapter itself.
        this.tickets = new ArrayList<>();
        this.tickets.addAll(tickets);
    }


    @Override
    public int getItemCount() {
        if (tickets != null) {
            return tickets.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, so onCreateViewHolder always inflates the ticket layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                return new TicketViewHolder(
                        StringHelper.inflateLayout(parent, R.layout.item_my_tickets, parent, false));
            default:
                // With a single view type this branch is not reached. It returns a holder around a
                // bare View.
                return new RecyclerView.ViewHolder(new View(activity)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because getItemViewType returns 1 for every position, so each holder
        // comes from the ticket branch.
        TicketViewHolder ticketHolder = (TicketViewHolder) holder;

        if (tickets != null) {
            // Recycled holders keep the last row's state. Alpha, texts, image, status visibility,
            // status text color and status background are reset before this ticket is applied.
            ticketHolder.itemView.setAlpha(1f);
            ModelMyTicketsResponse.MyTicket ticket = tickets.get(position);
            ticketHolder.logoView.setImageDrawable(null);
            ticketHolder.titleView.setText("");
            ticketHolder.descriptionView.setText("");
            ticketHolder.dateView.setText("");
            ticketHolder.statusView.setText("");
            ticketHolder.statusView.setVisibility(View.GONE);
            // Restores the fixed default status text color before any per-ticket color is applied.
            ticketHolder.statusView.setTextColor(-8947849);
            ticketHolder.statusView.setBackground(ticketHolder.statusBackgroundState != null
                    ? ticketHolder.statusBackgroundState.newDrawable(activity.getResources()) : null);
            if (ticket.getImage() != null) {
                UserSession.loadImageWithFallback(activity, ticket.getImage(), ticketHolder.logoView, 0);
            }

            // Both tags carry the position. TicketClickListener reads the row tag, and the
            // holder's onClick reads the cancel button tag.
            ticketHolder.itemView.setTag(position);
            ticketHolder.cancelButton.setTag(position);

            if (ticket.getName() != null && !ticket.getName().equalsIgnoreCase("")) {
                ticketHolder.titleView.setText(ticket.getName());
            }

            // Count and description share one spannable. For example, count "3" and description
            // "Adult" give "3x Adult", with "3x " in the corporate color and the rest in gray. The
            // text is set only when a description exists, so a count on its own leaves the view
            // empty.
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (ticket.getCount() != null && !ticket.getCount().equalsIgnoreCase("")) {
                SpannableString countText = new SpannableString(ticket.getCount() + "x ");
                countText.setSpan(new ForegroundColorSpan(AppUtils.getAppCorporateColor()), 0, countText.length(), 0);
                builder.append(countText);
            }
            if (ticket.getDescriptions() != null && !ticket.getDescriptions().equalsIgnoreCase("")) {

                SpannableString descriptionText = new SpannableString(ticket.getDescriptions());
                descriptionText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_default_gray_du)), 0, descriptionText.length(), 0);
                builder.append(descriptionText);
                ticketHolder.descriptionView.setText(builder, TextView.BufferType.SPANNABLE);
            }

            if (ticket.getDate() != null && !ticket.getDate().equalsIgnoreCase("")) {

                String formattedDate = "";
                try {
                    String[] monthsArray = activity.getResources().getStringArray(R.array.months_full_name_array);
                    String[] weekDays = activity.getResources().getStringArray(R.array.week_full_name_array);
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    // Parses with a 24-hour field (HH) and a zone suffix. A ParseException leaves
                    // the date text empty.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
                    Date dateObj = formatter.parse(ticket.getDate());
                    calendar.setTime(dateObj);

                    // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index
                    // from 0 to 6 into the weekday array. MONTH is already zero-based for the
                    // month array. The result is the weekday, a line break, the day number
                    // followed by "th" (day 5 becomes 5th), the month name and the year.
                    formattedDate = String.format(Locale.getDefault(), "%s,\n%sth %s %s",
                            weekDays[(calendar.get(Calendar.DAY_OF_WEEK) - 1)],
                            calendar.get(Calendar.DAY_OF_MONTH),
                            monthsArray[calendar.get(Calendar.MONTH)],
                            calendar.get(Calendar.YEAR));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ticketHolder.dateView.setText(formattedDate);
            }

            if (ticket.getTicketStatusText() != null) {
                if (!ticket.getTicketStatusText().equalsIgnoreCase("")) {
                    ticketHolder.statusView.setText(ticket.getTicketStatusText());

                    ticketHolder.statusView.setVisibility(View.VISIBLE);

                    // A parsed value of 0 is treated as no color, so the defaults restored at the
                    // start of the bind stay in place. The same rule applies to the background
                    // below.
                    int color = UserSession.parseColorSafe(ticket.getTicketStatusTextColor());
                    if (color != 0) {
                        ticketHolder.statusView.setTextColor(color);
                    }

                    color = UserSession.parseColorSafe(ticket.getTicketStatusBgColor());
                    if (color != 0) {
                        ticketHolder.statusView.setBackgroundColor(color);
                    }

                    // Availabilities 0 and 2 both dim the row to half opacity. This happens only
                    // when a non-empty status text is shown, and the reset to full opacity at the
                    // top of the bind undoes it on reuse.
                    if (ticket.getTicketAvailability() == 0) {
                        ticketHolder.itemView.setAlpha(0.5f);
                    }

                    if (ticket.getTicketAvailability() == 2) {
                        ticketHolder.itemView.setAlpha(0.5f);
                    }
                }
            }

            // Cancelable tickets show the cancel button in the corporate color and limit the
            // description to one line. Other tickets allow two lines.
            if (ticket.isIs_cancelable()) {
                ticketHolder.cancelButton.setVisibility(View.VISIBLE);
                ticketHolder.cancelButton.setTextColor(AppUtils.getAppCorporateColor());
                ticketHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                ticketHolder.descriptionView.setMaxLines(1);
            } else {
                ticketHolder.cancelButton.setVisibility(View.GONE);
                ticketHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                ticketHolder.descriptionView.setMaxLines(2);
            }

        }
    }
}
