/*
 * Opens the POI detail screen for a tapped getting-around row: onClick reads a position from the
 * view's tag, looks that item up in the adapter's items, and launches GuidesPoiDetailActivity from
 * the adapter's activity with the item id as a string.
 */
package app.adapters;

import android.view.View;

import com.zalmefen.guides.GuidesPoiDetailActivity;
import com.zalmefen.models.ModelGuidesSubSectionPoiResponse;

public class GuidesPoiClickListener implements View.OnClickListener {

    private final GettingAroundAdapter adapter;
    public final GettingAroundAdapter.GettingAroundViewHolder owner;

    public GuidesPoiClickListener(GettingAroundAdapter.GettingAroundViewHolder owner, GettingAroundAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        ModelGuidesSubSectionPoiResponse.Gettingaround poiModel = null;
        // The clicked view's tag holds the item's position in the adapter
        if (v.getTag() != null && adapter.items != null && adapter.items.size() > 0) {
            int position = (int) v.getTag();

            // A position past the end leaves poiModel null, so the tap does nothing.
            if (position < adapter.items.size()) {
                poiModel = adapter.items.get(position);
            }
            if (poiModel != null) {
                GuidesPoiDetailActivity.launch(adapter.activity, String.valueOf(poiModel.getItemId()));
            }
        }
    }
}
