/*
 * Callback contract for starting a drag on a given RecyclerView row holder.
 */
package app.velvato.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {

	void startDrag(RecyclerView.ViewHolder viewHolder);

}
