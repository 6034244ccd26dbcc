/*
 * Gets the device location and stores it as the app's latitude and longitude. requestLocation
 * either offers the permission dialog or calls startIfPermitted, which runs startLocationUpdates.
 * That method reads the fused last location, subscribes for one fused update and, when the network
 * provider is enabled, registers a network listener that removes itself after one fix. The results
 * of these requests go to handleLocation, which saves coordinates, broadcasts the first fix, or
 * offers the settings dialog when given null. stopUpdates removes the registered callbacks and the
 * receiver, and onPermissionResult handles the runtime permission reply.
 */
package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.dialogs.LocationPermissionDialog;
import app.dialogs.LocationSettingsDialog;
import app.session.UserSession;
import app.util.AppUtils;

public class LocationHelper {

    /**
     * Serves as the context for providers, dialogs and preferences; NetworkLocationListener and
     * ProviderChangeReceiver act only while it is not finishing.
     */
    public Activity activity;

    public FusedLocationProviderClient fusedClient;
    /**
     * Kept so the subscription can be removed on a restart, in stopUpdates, or by the callback
     * itself after its first location.
     */
    public LocationCallback locationCallback;
    public LocationManager locationManager;
    /**
     * Created on the first network registration and reused after that, so repeated starts register
     * the same listener object.
     */
    public LocationListener networkListener;
    public LocationListener gpsListener;
    /**
     * Created once and reused so that a second settings dialog is never built; it is dismissed
     * when a real location arrives.
     */
    public LocationSettingsDialog gpsDialog;
    public BroadcastReceiver receiver;

    public LocationHelper(final Activity activity) {
        this.activity = activity;
    }

    public static LocationHelper newInstance(final Activity activity) {
        return new LocationHelper(activity);
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // The previous callback is removed first, so calling this again does not leave two fused
        // subscriptions running.
        if (fusedClient != null && locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        fusedClient = LocationServices.getFusedLocationProviderClient(activity);
        if (fusedClient != null) {
            // The last known location can be null, for example when there is no fix yet;
            // handleLocation treats null as the cue to offer the settings dialog.
            fusedClient.getLastLocation().addOnSuccessListener(activity, new OnSuccessListener() {
                @Override
                public void onSuccess(Object o) {
                    Location location = (Location) o;

                    handleLocation(location);
                }
            });
            LocationRequest mLocationRequest = LocationRequest.create();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day; the callback unsubscribes
            // after its first usable result.
            mLocationRequest.setInterval(24 * 60 * 60 * 1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    // Empty results are skipped; the first usable result removes this callback
                    // before it is handled, so the subscription delivers at most one location.
                    if (result != null && result.getLastLocation() != null) {
                        if (fusedClient != null && locationCallback != null) {
                            fusedClient.removeLocationUpdates(this);
                        }
                        Location value = result.getLastLocation();
                        handleLocation(value);
                    }
                }
            };

            // Looper.myLooper() is the calling thread's looper, so results are delivered on the
            // thread that started updates.
            fusedClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
        }
        // The system LocationManager is looked up once and cached for later calls and for
        // stopUpdates.
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // A minTime and minDistance of 0 ask for a fix as soon as possible;
            // NetworkLocationListener unregisters itself after the first one.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener == null ? networkListener = new NetworkLocationListener(this) : networkListener);
        }
    }

    public void stopUpdates() {
        if (fusedClient != null && locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        if (locationManager != null && gpsListener != null)
            locationManager.removeUpdates(gpsListener);
        if (locationManager != null && networkListener != null)
            locationManager.removeUpdates(networkListener);
        // unregisterReceiver throws if the receiver is not registered, and any exception here is
        // ignored.
        try {
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * Runtime permission checks apply only above API 22 (LOLLIPOP_MR1); older platforms go
     * straight to startIfPermitted.
     */
    public void requestLocation() {

        // Without the location permission, show the permission dialog instead
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // Check if the dialog has already been shown once
            final int showedDialog = AppUtils.getIntPref("location_permission_dlg", 0);
            // The dialog appears only while the location_permission_dlg preference reads 0, which
            // is also its default; any other value means no prompt and no updates.
            if (showedDialog == 0) {
                new LocationPermissionDialog(activity, new LocationDialogListener(this)).show();
            }
        } else {
            startIfPermitted();
        }
    }

    // Stores a new location, or offers the location settings dialog when none is available
    public final void handleLocation(Location value) {
        try {
            // For null, the settings dialog appears only when dont_show_gps_setting is "0" (its
            // default) and the network provider is disabled; if locationManager was never
            // obtained, nothing is shown.
            if (value == null) {
                String dontShowDialog = AppUtils.getEgoPref("dont_show_gps_setting", "0");
                if (dontShowDialog != null && dontShowDialog.equals("0")) {
                    if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        if (gpsDialog == null) {
                            gpsDialog = new LocationSettingsDialog(activity);
                            gpsDialog.listener = new GpsDialogListener(LocationHelper.this);
                        }
                        if (!gpsDialog.isShowing()) {
                            gpsDialog.show();
                        }
                    }
                }
                // Returning here leaves the stored coordinates untouched, so a missing fix keeps
                // the previous latitude and longitude.
                return;
            }
            try {
                final double lat = value.getLatitude();
                final double lon = value.getLongitude();
                // The old latitude is read before it is overwritten so that the first real fix can
                // be detected.
                String old = AppUtils.getLatitude();
                // Coordinates are stored as strings, so 25.2 is saved as "25.2".
                AppUtils.setLatitude("" + lat);
                AppUtils.setLongitude("" + lon);
                UserSession.updateBrazeLocation();
                // The local broadcast is sent only when no latitude was stored before or it was
                // "0", so listeners hear about the first fix and not about later ones.
                if (old == null || old.equals("0")) {
                    try {
                        Intent intent = new Intent("entertainer_skywards_location_update");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            return;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // If storing fails with IllegalStateException, the method returns without
                // dismissing the dialog.
                return;
            }
            try {
                // A real location makes the settings prompt unnecessary, so an open prompt is
                // closed.
                if (gpsDialog != null && gpsDialog.isShowing()) {
                    gpsDialog.dismiss();
                }
            } catch (IllegalStateException e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles only request code 1 and ignores other codes. A grant starts updates; a denial for
     * which the system will not show a rationale brings up a rejection message in a dialog that
     * cannot be cancelled.
     */
    public void onPermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which a cancelled request can produce, falls
                // through to the denial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startIfPermitted();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Spanned message;
                    // The mode flag for Html.fromHtml exists from API 24 (N); older releases use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        message = Html.fromHtml(activity.getResources().getString(R.string.locations_message_rejection), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        message = Html.fromHtml(activity.getResources().getString(R.string.locations_message_rejection));
                    }
                    Dialog dialog = new ErrorDialog(this.activity, message);
                    // Back presses and outside touches cannot close this dialog.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Starts updates only when the platform is API 22 or lower or the fine location permission is
     * granted; otherwise it does nothing and does not prompt.
     */
    public final void startIfPermitted() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            startLocationUpdates();
        }
    }
}
