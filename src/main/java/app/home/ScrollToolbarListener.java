/*
 * Slides the home header with the list by keeping a running offset in the fragment's scrollOffset,
 * and expands or collapses search from that offset.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToolbarListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;

    public ScrollToolbarListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        HomeFragment f = fragment;
        int live = f.scrollOffset;
        // A positive dy (content moving up) lowers the offset: from 0, dy = 30 gives -30, and the
        // header is translated up 30 pixels.
        f.scrollOffset = live - dy;
        if (f.scrollOffset < 0) {
            f.headerViewsContainer.setTranslationY(f.scrollOffset);
            // Once the header has moved by at least its full measured height, the search bar is
            // expanded.
            if (f.scrollOffset <= -f.headerContainer.getMeasuredHeight()) {
                f.expandSearch();
            }
        } else if (dy < 0) {
            f.headerViewsContainer.setTranslationY(0);
            f.collapseSearch();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
