/*
 * Represents one download-setting row, made of a title and an on/off switch. Switch clicks go
 * through DownloadSwitchClickListener to switchListener, and drags are blocked by
 * DownloadSwitchTouchListener.
 */
package app.downloads.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.listeners.OnSwitchChangeListener;
import app.util.AppUtils;

public class DownloadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public and initially null; while it stays null, switch clicks are not reported.
     */
    public OnSwitchChangeListener switchListener;
    public SwitchCompat switchView;
    public TextView titleView;

    public DownloadViewHolder(View itemView, Activity activity) {
        super(itemView);
        switchView = itemView.findViewById(R.id.switch_on_off_download);
        titleView = itemView.findViewById(R.id.tv_download_title);
        // Both listeners receive this holder, so they read switchListener and the adapter position
        // at click time rather than at construction.
        switchView.setOnClickListener(new DownloadSwitchClickListener(this));
        switchView.setOnTouchListener(new DownloadSwitchTouchListener(this));
        AppUtils.tintSwitch(switchView);
    }
}
