/*
 * Non-cancelable prompt shown before the runtime location permission request. The close icon
 * stores 1 in the location_permission_dlg integer preference. The OK button requests fine location
 * through the activity held by the listener's LocationHelper. Either button then closes the
 * dialog.
 */
package app.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import app.location.LocationDialogListener;
import app.location.LocationHelper;
import app.util.AppUtils;

import com.zalmefen.skywards.R;

public class LocationPermissionDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public Button okButton;
    public PermissionListener listener;

    public LocationPermissionDialog(Context context, PermissionListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_location_permission);

        this.listener = listener;

        ImageView logo = (ImageView) findViewById(R.id.iv_logo);
        AppUtils.tintAppColorDrawable(logo.getDrawable());

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_go_it);
        okButton.setOnClickListener(this);
        AppUtils.tintDrawable(okButton.getBackground());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onClick(View v) {

        // Any view other than the two buttons returns without closing.
        if (v == closeButton) {
            AppUtils.putIntPref("location_permission_dlg", 1);
        } else if (v == okButton) {
            if (listener != null) {
                // The listener must be a LocationDialogListener. Request code 1 is what the
                // activity's permission-result callback receives. With no listener, the dialog
                // just closes.
                LocationHelper helper = ((LocationDialogListener)listener).helper;
                ActivityCompat.requestPermissions(helper.activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            return;
        }
        cancel();
    }

    /**
     * Empty marker type; onClick reaches its LocationDialogListener implementation through a cast.
     */
    public interface PermissionListener {
    }
}
