/*
 * Shows the user's tickets in a vertical list with pull-to-refresh, an empty-state layout and a
 * loading bar, and can open the voucher for one ticket picked by product code or ticket id. Each
 * load goes through AppUtils.fetchMyTickets with a TicketsCallback. That callback toggles the
 * indicators, switches between the list and the empty layout, and hands non-empty lists to
 * updateTickets. updateTickets stores the list, refreshes the adapter and calls
 * findSelectedTicket, which starts TicketVoucherTask on a TaskThread when a pending key is set. A
 * local login broadcast, a swipe and a successful booking cancellation each trigger a reload, and
 * the callbacks and task read and write this fragment's public fields directly.
 */
package app.mytickets;

import app.util.AppUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelMyTicketsResponse;
import com.zalmefen.skywards.R;

import app.adapters.MyTicketsAdapter;
import app.dialogs.ErrorDialog;
import app.dialogs.WebViewDialog;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.TaskThread;
import app.signin.BaseFragment;
import app.text.helpers.StringHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTicketsFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;

    public LinearLayout noTicketsLayout;

    public MyTicketsAdapter adapter;

    /**
     * Last non-empty list accepted by updateTickets. It is null until then and is kept as is when
     * a later load returns no tickets, so setProductCode and setTicketId may search an older list.
     */
    public List<ModelMyTicketsResponse.MyTicket> tickets;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Last parsed response, written both by TicketsCallback and by the cancellation callback in
     * cancelBooking.
     */
    public ModelMyTicketsResponse response;

    /**
     * Pending product code to open, where null means none. TicketVoucherTask matches it
     * case-insensitively and clears it after every search, whether or not a ticket was found.
     */
    public String selectedProductCode = null;

    /**
     * Pending ticket id to open, where 0 means none.
     */
    public long selectedTicketId = 0;

    public ProgressBar progressBar;

    /**
     * Created lazily by TicketVoucherTask and then reused, so a second voucher is not opened while
     * one is showing.
     */
    public WebViewDialog voucherDialog;
    /**
     * Reloads the list, with the progress bar rather than the swipe indicator, whenever the local
     * login broadcast arrives. It is registered in onContentViewCreated and unregistered in
     * onDestroyView.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchTicketsFor(MyTicketsFragment.this, false);
        }
    };

    /**
     * Static entry used by the login receiver, the refresh listener and cancelBooking. It makes
     * the same request as fetchTickets, and isFromSwipeRefresh decides whether TicketsCallback
     * forces the swipe indicator on.
     */
    public static void fetchTicketsFor(MyTicketsFragment fragment, boolean isFromSwipeRefresh) {
        AppUtils.fetchMyTickets(fragment.getActivity(), new TicketsCallback(fragment,isFromSwipeRefresh));
    }

    /**
     * Posts a cancellation for bookingRef and, on success, reloads the list. Every other outcome
     * ends in an ErrorDialog, or in nothing if the fragment is detached.
     */
    public void cancelBooking(String bookingRef) {
        FragmentActivity activity = getActivity();

        RequestCallbacks requestCallbacks = new RequestCallbacks() {

            @Override
            public void requestStarted() {
                super.requestStarted();
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void requestCompleted(Object responseCallback) {
                refreshLayout.setRefreshing(false);
                try {
                    // The response is stored in the shared field before it is checked. A null or
                    // non-success response falls through to a dialog.
                    response = (ModelMyTicketsResponse) responseCallback;
                    Dialog alertDialog = null;
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Passing true makes TicketsCallback turn the swipe indicator on, so
                            // the progress bar stays hidden during the reload.
                            MyTicketsFragment.fetchTicketsFor(MyTicketsFragment.this, true);
                            return;
                        } else {
                            // A null message throws here and is handled by the catch below as a
                            // generic failure.
                            if (!response.getMessage().equals(""))
                                alertDialog = new ErrorDialog(getActivity(), response.getMessage());
                            else {
                                alertDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                        .process_failed));
                            }
                        }
                    } else {
                        alertDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                .process_failed));
                    }
                    alertDialog.show();
                } catch (Exception e) {
                    // Without an attached activity no dialog can be built, so the failure is
                    // dropped. Otherwise the text depends on whether a network connection exists.
                    if (getActivity() != null) {
                        Dialog generalErrorDialog = null;
                        if (!AppUtils.isNetworkConnected(getActivity())) {
                            generalErrorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                    .internet_connection_issue));
                        } else {
                            generalErrorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                    .process_failed));
                        }
                        generalErrorDialog.show();
                    }
                }
            }

            @Override
            public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
                refreshLayout.setRefreshing(false);
                try {
                    // Only a response that reports failure shows its message. A null response
                    // throws and reaches the catch.
                    if (!responce.isSuccess()) {
                        new ErrorDialog(getActivity(), responce.getMessage()).show();
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Dialog generalErrorDialog = null;
                        if (!AppUtils.isNetworkConnected(getActivity())) {
                            generalErrorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                    .internet_connection_issue));
                        } else {
                            generalErrorDialog = new ErrorDialog(getActivity(), getResources().getString(R.string
                                    .process_failed));
                        }
                        generalErrorDialog.show();
                    }
                }
            }
        };

        String url = StringHelper.appendDeviceInfo(new StringBuilder(), "/user/booking_cancel");

        Map<String, String> params = new HashMap<String, String>();
        AppUtils.putCommonParams(activity, params);
        // The booking reference is sent Base64-encoded from its default-charset bytes, so "AB1"
        // becomes "QUIx".
        params.put("__ref", Base64.encodeToString(bookingRef.getBytes(), Base64.NO_WRAP)); // Base64.NO_WRAP


        RequestHelper.enqueuePost(ModelMyTicketsResponse.class, url, params, requestCallbacks);
    }

    // Looks up the pending ticket in the background and opens its voucher when found
    public final void findSelectedTicket(List<ModelMyTicketsResponse.MyTicket> tickets) {
        // Either key being set is enough. With neither set, no task starts and the progress bar is
        // untouched.
        if (selectedProductCode != null || selectedTicketId != 0) {
            TaskThread task = new TaskThread(getActivity(), tickets, new TicketVoucherTask(this));
            task.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_tickets;
    }

    @Override
    public void onContentViewCreated(View view) {

        View headerView = view.findViewById(R.id.header);
        AppUtils.setViewBackgroundColor(headerView);
        applyStatusBarPadding(headerView);

        TextView title = (TextView) view.findViewById(R.id.tv_header_title);
        title.setTextColor(AppUtils.getTopNavigationBarTitleColor());


        ImageView profile = (ImageView) view.findViewById(R.id.iv_header_profile);
        AppUtils.tintIconColorDrawable(profile.getDrawable());

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_my_tickets_loading);

        title.setText(getString(R.string.my_tickets));
        profile.setOnClickListener(this);
        // The profile icon gets a click listener but starts hidden, so onClick can only fire once
        // it becomes visible.
        profile.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_tickets);
        refreshLayout.setSoundEffectsEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A swipe reloads through TicketsRefreshListener.
        refreshLayout.setOnRefreshListener(new TicketsRefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(llManager);

        noTicketsLayout = (LinearLayout) view.findViewById(R.id.rl_container_no_tickets);

        ImageView logo = (ImageView) view.findViewById(R.id.iv_logo);
        AppUtils.tintAppColorDrawable(logo.getDrawable());

        // tickets is normally still null here. Lists reach the adapter later through setTickets in
        // updateTickets.
        adapter = new MyTicketsAdapter(getActivity(), tickets, this);
        recyclerView.setAdapter(adapter);

        // The first load is started before the login receiver is registered, and each login
        // broadcast after that reloads again.
        fetchTickets(false);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, new
                IntentFilter("entertainer_skywards_login_successfully"));
    }

    /**
     * If a list is already loaded, the search runs at once. Otherwise a fetch starts, and its
     * completion reaches findSelectedTicket through updateTickets, but only if the returned list
     * is non-empty.
     */
    public void setProductCode(String productCode) {
        selectedProductCode = productCode;
        if (tickets != null && tickets.size() > 0) {
            findSelectedTicket(tickets);
        } else {
            fetchTickets(false);
        }
    }

    /**
     * Same flow as setProductCode, keyed by ticket id. Both keys may be set at once, and a ticket
     * matching either one is taken.
     */
    public void setTicketId(long ticketId) {
        selectedTicketId = ticketId;
        if (tickets != null && tickets.size() > 0) {
            findSelectedTicket(tickets);
        } else {
            fetchTickets(false);
        }
    }

    public final void fetchTickets(boolean isFromSwipeRefresh) {
        AppUtils.fetchMyTickets(getActivity(), new TicketsCallback(this,isFromSwipeRefresh));
    }

    public void updateTickets(List<ModelMyTicketsResponse.MyTicket> tickets) {
        // A null or empty list, or a call before the view exists, changes nothing, so the previous
        // list and adapter contents stay.
        if (recyclerView != null && tickets != null && tickets.size() > 0) {
            this.tickets = tickets;
            adapter.setTickets(tickets);
            adapter.notifyDataSetChanged();
            // Every accepted update rechecks the pending keys, which lets a key set before loading
            // open its voucher once data arrives.
            findSelectedTicket(tickets);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_header_profile) {
            notifyHostListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onContentViewCreated, so the receiver stops reloading
        // once the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
    }

}
