/*
 * Shows merchant pricing rows, each with code, description, currency and price text. The caller
 * assigns pricings after construction, and while it is null the count is 0 and binding does
 * nothing.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.text.helpers.StringHelper;

import com.zalmefen.models.ModelMerchantPricing;
import com.zalmefen.skywards.R;

import java.util.List;

public class PricingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity activity;
    /**
     * Pricing entries in display order, indexed directly by adapter position.
     */
    public List<ModelMerchantPricing> pricings;

    public PricingAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is type 1, so onCreateViewHolder always takes the layout branch.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_tour_pricing_rv, parent, false);
            return new PricingViewHolder(view);
        } else {
            return new PricingViewHolder(new View(activity));
        }
    }

    @Override
    public int getItemCount() {
        return pricings != null ? pricings.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (pricings != null) {
            PricingViewHolder holderItem = (PricingViewHolder) holder;
            // All four fields are written on every bind, which replaces whatever a recycled holder
            // showed before.
            ModelMerchantPricing pricing = pricings.get(position);
            holderItem.codeText.setText(pricing.getCode());
            holderItem.descriptionText.setText(pricing.getDescription());
            holderItem.currencyText.setText(pricing.getCurrency());
            holderItem.priceText.setText(pricing.getPrice());
        }
    }

    public class PricingViewHolder extends RecyclerView.ViewHolder{
        public TextView codeText;
        public TextView descriptionText;
        public TextView currencyText;
        public TextView priceText;
        /**
         * Finds the four text views once for each inflated row, so binding only has to set text.
         */
        public PricingViewHolder(View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.tv_pricing_code);
            currencyText = itemView.findViewById(R.id.tv_pricing_currecy_title);
            priceText = itemView.findViewById(R.id.tv_pricing_value);
            descriptionText = itemView.findViewById(R.id.tv_pricing_detail);
        }
    }
}
