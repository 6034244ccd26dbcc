/*
 * Opens the merchant's Wikipedia link through a view intent for that URI.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class WikipediaClickListener implements View.OnClickListener {
    public final MerchantDetailAdapter.TourOverviewViewHolder holder;
    public final MerchantDetailAdapter adapter;

    public WikipediaClickListener(MerchantDetailAdapter.TourOverviewViewHolder holder, MerchantDetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when merchantInfo is missing or the link is null or empty.
        if (adapter.merchantInfo != null && adapter.merchantInfo.getWikiPediaLink() != null && !adapter.merchantInfo.getWikiPediaLink().equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adapter.merchantInfo.getWikiPediaLink()));
            adapter.activity.startActivity(intent);
        }
    }
}
