/*
 * Reflects a received timestamp on the merchant detail screen's favourite icon: any positive value
 * selects it, and zero or below clears it.
 */
package app.merchant.detail;

import com.zalmefen.merchants.ActivityMerchantDetail;

import app.listeners.ValueHolder;

public class SelectionStateUpdater extends ValueHolder {

    public final ActivityMerchantDetail activity;

    public SelectionStateUpdater(ActivityMerchantDetail activity) {
        this.activity = activity;
    }

    @Override
    public void setTimestamp(long timestamp) {
        activity.favouriteIcon.setSelected(timestamp > 0);
    }
}
