/*
 * Endless-scroll listener for the list fragment that both pages in more results and hides or shows
 * the tab bar as the user scrolls. onLoadMore starts the next page load unless one is already
 * running or no more items exist. onHide slides the tabs up by their own height and makes sure the
 * search bar is shown, and onShow restores the tabs.
 */
package app.thingstodo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.EndlessScrollListener;

public class ScrollHideListener extends EndlessScrollListener {

    public final ThingsToDoListFragment container;

    public ScrollHideListener(ThingsToDoListFragment container, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.container = container;
    }

    @Override
    public void onLoadMore() {
        // Skips the load while one is in flight, and when hasItems says there is nothing more to
        // fetch.
        if (container.isLoading || !container.hasItems) {
            return;
        }
        container.headerProgress.setVisibility(View.VISIBLE);
        container.loadThingsToDo();
    }

    @Override
    public void onHide() {
        super.onHide();

        if (container.searchEditText.getVisibility() == View.GONE) {
            container.showSearchBar();
        }

        if (container.tabLayout.getVisibility() == View.VISIBLE) {
            // Translating by minus the height moves the tabs fully off the top;
            // HideAnimatorListener then sets them GONE and resets the list's offset.
            container.tabLayout.animate()
                    .translationY(-container.tabLayout.getHeight())
                    .setListener(new HideAnimatorListener(container));
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        container.showTabs();
    }
}
