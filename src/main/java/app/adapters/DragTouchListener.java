/*
 * Starts a drag of the holder's row through the adapter's drag callback on each touch-down on the
 * handle, then returns false so the touch still reaches other handlers.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public final PlanAdapter.PlanItemHolder holder;

    public DragTouchListener(PlanAdapter.PlanItemHolder holder, PlanAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            holder.outer.actionCallback.startDrag(holder);
        }
        return false;
    }
}
