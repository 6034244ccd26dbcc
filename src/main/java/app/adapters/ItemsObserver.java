/*
 * Redraws a HomeSectionAdapter whenever items are set; the list passed in is not read, so the
 * adapter must already hold the new data.
 */
package app.adapters;

import app.listeners.ValueHolder;

import java.util.List;

public class ItemsObserver extends ValueHolder {

    public final HomeSectionAdapter adapter;

    public ItemsObserver(HomeSectionAdapter homeSectionAdapter) {
        adapter = homeSectionAdapter;
    }

    @Override
    public void setItems(List items) {
        adapter.notifyDataSetChanged();
    }
}
