package app.adapters;

import app.dialogs.MerchantLocationDialog;

/**
 * Holds the MerchantDetailAdapter it was built for and declares no methods of its own.
 */
public class ForwardingCallback implements MerchantLocationDialog.LocationSelectListener {

    private final MerchantDetailAdapter host;

    public ForwardingCallback(MerchantDetailAdapter host) {
        this.host = host;
    }
}
