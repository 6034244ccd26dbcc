/*
 * Handles the signals that the web page sends through the dialog's JavaScript bridge, running them
 * on the looper of the thread that built the dialog. It reads the "identifier" string from each
 * message and acts on the dialog: it closes it and broadcasts a profile refresh, opens in-app deep
 * links, notifies the profile listener, or shows and hides the progress bar. The checks run in a
 * fixed order and the first match wins. A signal that matches none of them is ignored.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmefen.skywards.R;

import java.util.Locale;

/**
 * Handler to receive web messages in the application UI thread
 */
public class BuyPageMessageHandler extends Handler {
    /**
     * Supplies the activity, the progress bar and the profile listener that every branch reads.
     */
    public final BuyPageDialog dialog;

    /**
     * Constructor
     *
     * @param dialog instance
     */
    public BuyPageMessageHandler(BuyPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with no identifier does nothing.
        String signal = msg.getData().getString("identifier");
        if (signal != null) {
            if (signal.equalsIgnoreCase("close-view")) {
                // The local broadcast goes out before the dismissal, so receivers in this app can
                // reload profile data as the checkout view closes.
                Intent broadCastIntent = new Intent("refresh_profile");
                LocalBroadcastManager.getInstance(dialog.activity).sendBroadcast(broadCastIntent);
                BuyPageDialog.dismissWebView(dialog); // Dismiss the view
            } else if (signal.equalsIgnoreCase("show-offers")) {
                BuyPageDialog.dismissWebView(dialog); // Dismiss the view
                Intent i;
                try {
                    i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                            String.format(Locale.ENGLISH, "%s://%s?type=%s",
                                    dialog.getContext().getResources().getString(R.string.app_scheme),
                                    dialog.getContext().getResources().getString(R.string.things_todo_deeplink), "ego")));
                    // If no activity can handle the link, the method returns with the dialog
                    // already dismissed and nothing opened.
                    if (i.resolveActivity(dialog.activity.getPackageManager()) == null) {
                        return;
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dialog.activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (signal.equalsIgnoreCase("show-deals")) {
                BuyPageDialog.dismissWebView(dialog);
                Intent i;
                try {
                    i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                            String.format(Locale.ENGLISH, "%s://%s?type=%s",
                                    dialog.getContext().getResources().getString(R.string.app_scheme),
                                    dialog.getContext().getResources().getString(R.string.things_todo_deeplink), "ego")));
                    if (i.resolveActivity(dialog.activity.getPackageManager()) == null) {
                        return;
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dialog.activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (signal.contains("show-ticket")) {
                BuyPageDialog.dismissWebView(dialog);
                Intent i;
                try {
                    // For example, "show-ticket:ABC" splits into ["show-ticket", "ABC"], so the
                    // link ends in "?product_code=ABC". A plain "show-ticket" gives a link with no
                    // query.
                    String[] parts = signal.split(":");
                    String ticketKey = null;
                    if (parts.length > 1) {
                        ticketKey = parts[1];
                    }
                    i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                            String.format(Locale.ENGLISH, "%s://%s%s",
                                    dialog.getContext().getResources().getString(R.string.app_scheme),
                                    dialog.getContext().getResources().getString(R.string.my_tickets_deeplink),
                                    ticketKey != null ? "?product_code=" + ticketKey : "")));
                    if (i.resolveActivity(dialog.activity.getPackageManager()) == null) {
                        return;
                    }
                    dialog.activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (signal.contains("profile-updated")) {
                BuyPageDialog.dismissWebView(dialog);
                // The dialog is dismissed first, and then the listener is told, only if one has
                // been set.
                if (dialog.profileListener != null) {
                    dialog.profileListener.onProfileUpdated();
                }
            } else if (signal.contains("profile-error")) {
                BuyPageDialog.dismissWebView(dialog);
                if (dialog.profileListener != null) {
                    dialog.profileListener.onProfileError();
                }
            } else if (signal.equalsIgnoreCase("show-loader")) {
                if (dialog.progressBar != null) {
                    dialog.progressBar.setVisibility(View.VISIBLE);
                }
                // After 15000 ms the bar is hidden anyway, so it never stays up when no
                // "hide-loader" follows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.progressBar != null) {
                            dialog.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, 15000);
            } else if (signal.equalsIgnoreCase("hide-loader")) {
                // Hiding waits 1200 ms rather than happening at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.progressBar != null) {
                            dialog.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, 1200);
            }
        }
    }
}
