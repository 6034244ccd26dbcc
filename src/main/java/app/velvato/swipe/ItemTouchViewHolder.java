/*
 * Hooks a row holder implements to react when a drag starts and ends.
 */
package app.velvato.swipe;

public interface ItemTouchViewHolder {

	void onItemSelected();

	void onItemClear();

}
