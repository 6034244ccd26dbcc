package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the merchant's Wikipedia link with ACTION_VIEW. Does nothing when merchantInfo is null or
 * the link is null or empty.
 */
public class WikipediaClickListener implements View.OnClickListener {
    public final MerchantDetailAdapter.TourOverviewViewHolder holder;

    /**
     * The adapter argument is not kept. Access goes through holder.adapter.
     */
    public WikipediaClickListener(MerchantDetailAdapter.TourOverviewViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.merchantInfo != null && holder.adapter.merchantInfo.getWikiPediaLink() != null && !holder.adapter.merchantInfo.getWikiPediaLink().equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(holder.adapter.merchantInfo.getWikiPediaLink()));
            holder.adapter.activity.startActivity(intent);
        }
    }
}
