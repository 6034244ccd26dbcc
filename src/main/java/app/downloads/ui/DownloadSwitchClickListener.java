/*
 * Forwards a click on a row's download switch to the holder's switchListener. It passes the
 * switch, its new checked state and the row's adapter position, then logs a
 * click_download_location analytics event.
 */
package app.downloads.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;

public class DownloadSwitchClickListener implements View.OnClickListener {

    public final DownloadViewHolder holder;

    public DownloadSwitchClickListener(DownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        // Without a listener the click changes only the switch itself, and no event is logged.
        if (holder.switchListener != null) {
            SwitchCompat switchCompat = ((SwitchCompat) v);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, so the receiver must handle that value.
            holder.switchListener.onSwitchChanged(switchCompat, switchCompat.isChecked(), holder.getAdapterPosition());
            AnalyticsEventJsonHandler.logEvent("home_screen", "click_download_location", false);
        }
    }
}
