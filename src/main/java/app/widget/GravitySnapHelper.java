/*
 * Snap helper for a RecyclerView that lines an item's edge up with the list's padded start or end.
 * findSnapView picks the child to settle on from the first or last visible item of a
 * LinearLayoutManager. calculateDistanceToFinalSnap then returns how far to scroll so that child's
 * decorated edge lands on the padded edge. Both methods share one cached OrientationHelper. Any
 * gravity other than Gravity.END behaves as start.
 */
package app.widget;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a scrolled list so that an item lines up with its start (Gravity.START) or end
 * (Gravity.END) edge instead of its centre. One instance per RecyclerView.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private OrientationHelper orientationHelper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void apply(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the layout manager changes, so a helper made for an earlier manager is
        // never reused; it is horizontal only if the manager scrolls horizontally.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        OrientationHelper helper = getHelper(layoutManager);
        // Example with START: the child's edge at 30 px and start padding of 16 give 14, so the
        // list scrolls 14 px and the edge sits on the padding line. A negative result scrolls the
        // other way.
        int distance = gravity == Gravity.END
                ? helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding()
                : helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHelper(layoutManager);
        boolean atStart = gravity != Gravity.END;
        int position = atStart ? linearLayoutManager.findFirstVisibleItemPosition()
                : linearLayoutManager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the far end of the list nothing more can line up: keep it where it is.
        if (atStart && linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        if (!atStart && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return null;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        int size = helper.getDecoratedMeasurement(child);
        // visible counts the child's pixels inside the list. For START this is the child's end
        // edge; for END it is the total space minus its start edge. Example: a 200 px START item
        // ending at 90 gives 90 < 100, so position + 1 is chosen.
        int visible = atStart ? helper.getDecoratedEnd(child) : helper.getTotalSpace() - helper.getDecoratedStart(child);
        // More than half of the edge item still shows: snap to it; otherwise to its neighbour.
        if (visible >= size / 2 && visible > 0) {
            return child;
        }
        // If the neighbour is not laid out, this returns null and no snap happens.
        return layoutManager.findViewByPosition(atStart ? position + 1 : position - 1);
    }
}
