/*
 * Passes the buy button's current text to the adapter's action listener as a subtitle change when
 * clicked; it does nothing if either the listener or the button is missing.
 */
package app.adapters;

import android.view.View;

public class TextClickListener implements View.OnClickListener {

    public final MerchantDetailAdapter.BuySectionViewHolder holder;
    private final MerchantDetailAdapter adapter;

    public TextClickListener(MerchantDetailAdapter.BuySectionViewHolder buySectionViewHolder, MerchantDetailAdapter merchantDetailAdapter) {
        this.holder = buySectionViewHolder;
        this.adapter = merchantDetailAdapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actionListener != null && holder.buyButton != null) {
            adapter.actionListener.onSubtitleChanged(holder.buyButton.getText().toString());
        }
    }
}
