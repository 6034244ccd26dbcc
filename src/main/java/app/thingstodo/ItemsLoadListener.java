/*
 * Receives loaded items and merges them into the fragment's list in one of two modes, chosen by
 * the fragment's dbUpdated flag.
 */
package app.thingstodo;

import app.listeners.ValueHolder;

import java.util.List;

public class ItemsLoadListener extends ValueHolder {
    public final ThingsToDoListFragment fragment;

    public ItemsLoadListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setItems(List items) {
        // After a database update the list is replaced rather than appended, and the flag is
        // cleared even when no adapter exists yet, so the next call appends.
        if (fragment.dbUpdated) {
            if (fragment.listAdapter != null) {
                fragment.thingsToDoItems = items;
                fragment.listAdapter.notifyDataSetChanged();
            }
            fragment.dbUpdated = false;
        } else {
            // In append mode a null result adds nothing, but the list is still refreshed.
            if (items != null) {
                fragment.thingsToDoItems.addAll(items);
            }
            fragment.refreshList();
        }
    }
}
