/*
 * Settings-dialog listener that keeps a reference to the given LocationHelper and adds no methods
 * of its own.
 */
package app.location;

import app.dialogs.LocationSettingsDialog;

public class GpsDialogListener implements LocationSettingsDialog.SettingsListener {
    
    public final LocationHelper helper;

    public GpsDialogListener(LocationHelper helper) {
        this.helper = helper;
    }
}
