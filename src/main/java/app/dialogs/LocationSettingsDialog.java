/*
 * Offers to open the system location settings. Cancel only closes the dialog, and the don't-show
 * button stores a flag and closes. The settings button closes the dialog and opens the platform
 * location settings screen. Given a listener, it also registers a receiver on the helper so that
 * changes to location providers are reported back.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import app.location.GpsDialogListener;
import app.location.LocationHelper;
import app.location.ProviderChangeReceiver;
import app.util.AppUtils;

import com.zalmefen.skywards.R;

public class LocationSettingsDialog extends Dialog implements View.OnClickListener {

    public TextView cancelButton;
    public TextView settingsButton;
    public TextView dontShowButton;
    public SettingsListener listener;

    /**
     * The dialog stays cancelable and listener starts null. Callers must set it before showing for
     * the receiver registration to happen.
     */
    public LocationSettingsDialog(Context context) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_popup_gps_setting);
        cancelButton = (TextView)findViewById(R.id.textview_popup_cancel);
        cancelButton.setOnClickListener(this);
        settingsButton = (TextView)findViewById(R.id.textview_popup_setting);
        settingsButton.setOnClickListener(this);
        dontShowButton = (TextView) findViewById(R.id.tv_popup_not_show);
        dontShowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == cancelButton){
            cancel();
        }else if(v == dontShowButton){
            // Persists the string "1" under dont_show_gps_setting before closing.
            AppUtils.putEgoString("dont_show_gps_setting", "1");
            cancel();
        }else if(v == settingsButton){
            try{
                // The dialog closes before the settings screen starts. If no activity handles the
                // intent, the dialog is already gone and the exception skips the receiver
                // registration below.
                cancel();
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getContext().startActivity(i);

                // The listener must be a GpsDialogListener. Provider changes are watched only
                // while the helper's activity is still alive, by one receiver at a time.
                if (listener != null) {
                    LocationHelper helper = ((GpsDialogListener) listener).helper;
                    if (helper.activity != null && !helper.activity.isFinishing() && helper.receiver == null) {
                        helper.receiver = new ProviderChangeReceiver(helper);
                        helper.activity.registerReceiver(helper.receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                    }
                }
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty marker type; onClick casts it to GpsDialogListener to reach the LocationHelper.
     */
    public interface SettingsListener {
    }
}
