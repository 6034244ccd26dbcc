/*
 * Callbacks for item additions, removals, updates and deletions, and for index selection.
 */
package app.listeners;

public interface ItemChangeListener {

    void onItemAdded(Object item);

    void onItemRemoved(Object item);

    void onItemUpdated(Object item);

    void onItemDeleted(Object item);

    void onIndexSelected(int index);
}
