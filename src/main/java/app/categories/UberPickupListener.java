/*
 * Passes the selected product, destination and names straight to UberRideHelper.openUber, with id
 * used as the client ID. A null productId is swapped for an empty string, because string
 * concatenation would otherwise write "null" into the link.
 */
package app.categories;

import app.dialogs.UberProductsDialog;

/**
 * Opens Uber for the product selected in UberProductsDialog.
 */
public class UberPickupListener implements UberProductsDialog.UberProductSelectListener {

    public final UberRideHelper helper;

    public UberPickupListener(UberRideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onProductSelected(String productId, float latitude, float longitude, String nickname, String id) {
        if (productId != null) {
            helper.openUber(productId, id, nickname, latitude, longitude);
        } else {
            helper.openUber("", id, nickname, latitude, longitude);
        }
    }
}
