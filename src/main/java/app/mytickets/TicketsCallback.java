/*
 * Handles the result of a ticket-list request for MyTicketsFragment, driving its swipe indicator
 * and progress bar and choosing between the list, the empty layout and an error dialog.
 * requestStarted shows one of the two indicators, and every completion path hides both before
 * doing anything else. Non-null data is forwarded to updateTickets or switches to the empty
 * layout. Missing data, a null response, a server error response or an exception thrown while
 * handling becomes an ErrorDialog, while a transport error ends silently.
 */
package app.mytickets;

import app.util.AppUtils;

import android.app.Dialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelMyTicketsResponse;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;

public class TicketsCallback extends RequestCallbacks {

    public final MyTicketsFragment fragment;

    /**
     * When true, the swipe indicator is turned on in code at start. When false, it is left as the
     * user or the layout set it.
     */
    public final boolean isFromSwipeRefresh;

    public TicketsCallback(MyTicketsFragment fragment,boolean isFromSwipeRefresh) {
        this.fragment = fragment;
        this.isFromSwipeRefresh = isFromSwipeRefresh;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // A user swipe already leaves the layout refreshing before the request starts, so even
        // with false the progress bar stays hidden in that case.
        if(isFromSwipeRefresh){
            fragment.refreshLayout.setRefreshing(true);
        }
        // Show the progress bar only when the swipe indicator is not already visible
        if (!fragment.refreshLayout.isRefreshing()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCompleted(Object responseCallback) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
        try {
            // The cast throws for any other response type, which lands in the catch as a generic
            // failure dialog.
            fragment.response = (ModelMyTicketsResponse) responseCallback;
            Dialog alertDialog = null;
            if (fragment.response != null) {
                // Any non-null data ends here without a dialog. An empty or missing ticket list
                // switches to the no-tickets layout, and a later non-empty list switches back.
                if (fragment.response.getData() != null) {
                    if (fragment.response.getData() != null && fragment.response.getData().getMyTickets() != null &&
                            fragment.response.getData().getMyTickets().size() > 0) {
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (fragment.noTicketsLayout != null) {
                            fragment.noTicketsLayout.setVisibility(View.GONE);
                        }
                        // Visibility is switched before updateTickets, which also starts the
                        // pending voucher search.
                        fragment.updateTickets(fragment.response.getData().getMyTickets());
                    } else {
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.setVisibility(View.GONE);
                        }
                        if (fragment.noTicketsLayout != null) {
                            fragment.noTicketsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                } else {
                    // Null data is treated as failure. The server message is shown, or
                    // process_failed when the message is empty, and a null message throws into the
                    // catch.
                    if (!fragment.response.getMessage().equals(""))
                        alertDialog = new ErrorDialog(fragment.getActivity(), fragment.response.getMessage());
                    else {
                        alertDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R
                                .string.process_failed));
                    }
                }
            } else {
                alertDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string
                        .process_failed));
            }
            alertDialog.show();
        } catch (Exception e) {
            // A detached fragment gets no dialog. Otherwise the text says whether the device is
            // offline or the process failed.
            if (fragment.getActivity() != null) {
                Dialog generalErrorDialog = null;
                if (!AppUtils.isNetworkConnected(fragment.getActivity())) {
                    generalErrorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R
                            .string.internet_connection_issue));
                } else {
                    generalErrorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R
                            .string.process_failed));
                }
                generalErrorDialog.show();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // Transport errors only hide the indicators. No dialog is shown, and the list keeps its
        // last state.
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
        try {
            // A response that reports success shows nothing, and a null response throws and
            // reaches the catch.
            if (!responce.isSuccess()) {
                new ErrorDialog(fragment.getActivity(), responce.getMessage()).show();
            }

        } catch (Exception e) {
            if (fragment.getActivity() != null) {
                Dialog generalErrorDialog = null;
                if (!AppUtils.isNetworkConnected(fragment.getActivity())) {
                    generalErrorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R
                            .string.internet_connection_issue));
                } else {
                    generalErrorDialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R
                            .string.process_failed));
                }
                generalErrorDialog.show();
            }
        }
    }

}
