/*
 * Forwards a product chosen in UberProductsDialog to UberRideHelper.openUber, passing the dialog's
 * id as the client ID and its nickname as the dropoff name. A null productId becomes an empty
 * string, so the link does not carry the literal text null.
 */
package app.categories;

import app.dialogs.UberProductsDialog;

/**
 * UberProductsDialog product select listener
 */
public class UberPickupFallbackListener implements UberProductsDialog.UberProductSelectListener {

    public final UberRideHelper helper;

    public UberPickupFallbackListener(UberRideHelper helper) {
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
