/*
 * Keeps `FilterAdapter`'s `specialOffers` map in step with one special-offer switch. Turning the
 * switch on stores the section under its API parameter name, and turning it off removes that key.
 * Because this is the adapter's own map instance, `getSelectedSpecialOffers` sees the change at
 * once.
 */
package app.adapters;

import android.widget.CompoundButton;

import app.filter.EmptyFilterSelectionListener;

import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelFilterResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialOfferSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ModelFilterResponse.SpecialOfferSection section;
    public final FilterAdapter                                      adapter;

    public SpecialOfferSwitchListener(FilterAdapter adapter, ModelFilterResponse.SpecialOfferSection section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        HashMap<String, ModelFilterResponse.SpecialOfferSection> items = adapter.specialOffers;
        if (b) {
            // Putting an existing key again replaces the entry, so repeated toggles never create
            // duplicates.
            items.put(section.getApiParamName(), section);
        } else {
            items.remove(section.getApiParamName());
        }

        FilterAdapter.FilterListener listener = adapter.listener;
        if (listener != null) {
            // The listener receives no callback; only its type is checked
            ArrayList<ModelFilterItem.Option> selected = adapter.selectedOptions;
            EmptyFilterSelectionListener selectionListener = (EmptyFilterSelectionListener) listener;
        }
    }
}
