package app.adapters;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    private final MerchantDetailAdapter.BuySectionViewHolder holder;
    private final MerchantDetailAdapter adapter;

    public DialogDismissListener(MerchantDetailAdapter.BuySectionViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Forwards the click to the adapter's action listener as onDismiss. If no listener is set,
     * the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDismiss();
        }
    }
}
