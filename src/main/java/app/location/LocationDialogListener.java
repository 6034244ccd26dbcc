/*
 * Permission-dialog listener that holds the LocationHelper passed to it and declares no methods of
 * its own.
 */
package app.location;

import app.dialogs.LocationPermissionDialog;

public class LocationDialogListener implements LocationPermissionDialog.PermissionListener {
    
    public final LocationHelper helper;

    public LocationDialogListener(LocationHelper helper) {
        this.helper = helper;
    }
}
