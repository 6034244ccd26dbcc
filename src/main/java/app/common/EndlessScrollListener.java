/*
 * Tracks the scroll steps of a RecyclerView laid out by a LinearLayoutManager: forward steps near
 * the end call onLoadMore, and distance scrolled in one direction flips a visible flag, calling
 * onHide or onShow once per flip. The flag and the running distance persist between calls, so one
 * instance serves one list.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists: asks for the next page when the last visible item nears the end
 * of the list, and reports scrolling down (onHide) and back up (onShow).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private static final int HIDE_THRESHOLD = 20;

    private final LinearLayoutManager layoutManager;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the layout's own axis counts, so the same listener serves horizontal and vertical
        // lists; a zero step, such as a layout pass, changes nothing below.
        int delta = layoutManager.getOrientation() == RecyclerView.HORIZONTAL ? dx : dy;

        // The check uses the distance from earlier steps, before this step is added: with steps of
        // 15 the totals go 15 then 30, and the hide fires on the third step.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            controlsVisible = false;
            scrolledDistance = 0;
            onHide();
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            controlsVisible = true;
            scrolledDistance = 0;
            onShow();
        }
        if ((controlsVisible && delta > 0) || (!controlsVisible && delta < 0)) {
            scrolledDistance += delta;
        }

        if (delta > 0) {
            int itemCount = layoutManager.getItemCount();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // With 30 items this fires once the last visible position reaches 25, and on every
            // forward step after that, so onLoadMore has to ignore calls while a page is still
            // loading.
            if (itemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= itemCount) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    public void onHide() {
    }

    public void onShow() {
    }
}
