/*
 * Implements the location-select listener of the merchant location dialog and keeps the
 * MerchantDetailAdapter passed in.
 */
package app.adapters;

import app.dialogs.MerchantLocationDialog;

public class ForwardingCallback implements MerchantLocationDialog.LocationSelectListener {

    public final MerchantDetailAdapter adapter;

    public ForwardingCallback(MerchantDetailAdapter host) {
        this.adapter = host;
    }
}
