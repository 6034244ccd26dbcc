/*
 * Starts a wish list reload in the fragment when the user pulls to refresh.
 */
package app.dayplan;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WishListFragment fragment;

    public RefreshListener(WishListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The fragment's loader listener stops the refresh spinner once the items arrive.
        fragment.loadWishList();
    }
}
