package app.velvato.swipe;

/**
 * SwipeDragCallback casts it to PlanAdapter in onMove and onSwiped.
 */
public interface ItemTouchAdapter {

	void onItemDismiss(int position);

}
