package app.velvato.swipe;

/**
 * Marker type; SwipeDragCallback casts it to PlanAdapter in onMove and onSwiped.
 */
public interface ItemTouchAdapter {
}
