/*
 * Sets up long-press drag reordering for a RecyclerView with ItemTouchHelper. Grid layouts may
 * drag in four directions and other layouts only vertically; getMovementFlags returns no swipe
 * directions. onMove swaps entries in the PlanAdapter's item list, tells the adapter about the
 * move and notifies the adapter's listener. Holders that implement ItemTouchViewHolder get
 * onItemSelected when an interaction starts and onItemClear when it ends. The adapter given to the
 * constructor must be a PlanAdapter, because onMove and onSwiped cast it and would throw
 * ClassCastException otherwise.
 */
package app.velvato.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlanAdapter;
import app.listeners.ItemChangeListener;

import com.zalmefen.skywards.R;

import java.util.Collections;
import java.util.List;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

	public final ItemTouchAdapter adapter;

	public SwipeDragCallback(ItemTouchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		final int dragFlags;
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		final int swipeFlags = 0;
		return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Rows of different view types never trade places; returning false keeps the dragged row
		// where it is.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}
		int fromPosition = source.getAdapterPosition();
		int toPosition = target.getAdapterPosition();
		// Each step swaps only the two positions involved, so dragging from 2 onto 3 exchanges
		// entries 2 and 3, and a longer drag arrives as a series of such swaps.
		PlanAdapter planAdapter = (PlanAdapter) adapter;
		List<?> items = planAdapter.items;
		if (items != null) {
			Collections.swap(items, fromPosition, toPosition);
			planAdapter.notifyItemMoved(fromPosition, toPosition);
			ItemChangeListener itemChangeListener = planAdapter.planListener;
			if (itemChangeListener != null) {
				itemChangeListener.onItemRemoved(null);
			}
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		((PlanAdapter) adapter).onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
			float dY, int actionState, boolean isCurrentlyActive) {
		// While swiping, only the child view_to_swipe is drawn with the offset
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			if (viewHolder.itemView.findViewById(R.id.view_to_swipe) != null) {
				ItemTouchUIUtil uiUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
				uiUtil.onDraw(c, recyclerView,
						viewHolder.itemView.findViewById(R.id.view_to_swipe), dX, dY, actionState,
						isCurrentlyActive);
			}
		} else {
			// Any state other than swiping, such as a drag, lets the default drawing move the
			// whole item view.
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		// Puts opacity back to fully opaque so a recycled view keeps no alpha from the
		// interaction.
		viewHolder.itemView.setAlpha(1.0f);

		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// When an interaction ends, ItemTouchHelper reports the idle state with a null holder, so
		// selection is signalled only for active states; clearView handles the end.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemTouchViewHolder) {
				ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
				itemViewHolder.onItemSelected();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
		// A row would have to travel 70% of its width before counting as swiped.
		return 0.7f;
	}
}
