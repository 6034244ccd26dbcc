/*
 * Shows the wish list in a vertical list with pull-to-refresh and an empty-state view. Items come
 * from a WishListManager created on first load, and its listener fills the adapter and toggles the
 * empty view. Reloads happen on view creation, on pull, on a local broadcast carrying the
 * db-updated action, and when request code 33 returns RESULT_OK. The receiver is registered when
 * the content view is created and unregistered in onDestroyView.
 */
package app.dayplan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmefen.skywards.R;

import app.adapters.WishListAdapter;
import app.categories.WishListManager;
import app.listeners.ValueHolder;
import app.signin.BaseFragment;
import app.util.AppUtils;

import java.util.List;

public class WishListFragment extends BaseFragment {

    public WishListAdapter adapter;
    public View emptyView;
    public WishListManager wishListLoader;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Only the db-updated action triggers a reload; intents with no action or any other action are
     * ignored.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("entertainer_skywards_db_updated")) {
                    loadWishList();
                }
            }
        }
    };

    @Override
    public void onContentViewCreated(View view) {
        AppUtils.tintBottomTabIcon(((ImageView) view.findViewById(R.id.iv_heart)).getDrawable());
        RecyclerView wishListRecycler = (RecyclerView) view.findViewById(R.id.recycler_wish_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wishListRecycler.setLayoutManager(layoutManager);
        adapter = new WishListAdapter(this);
        wishListRecycler.setAdapter(adapter);
        emptyView = view.findViewById(R.id.ll_no_wish_list);
        // The view starts hidden, and only the loader's listener shows it.
        emptyView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_wish_list);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // The first load is requested before the receiver is registered, so broadcasts can only
        // trigger reloads after it.
        loadWishList();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("entertainer_skywards_db_updated");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, intentFilter);
    }

    public void loadWishList() {
        // The manager and its listener are built once and reused, so later reloads only repeat the
        // two calls below.
        if (wishListLoader == null) {
            wishListLoader = new WishListManager(getContext());
            wishListLoader.listener = new ValueHolder() {
                @Override
                public void setItems(List items) {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    // The adapter takes the received list reference and replaces its previous
                    // items rather than merging them; a null list is stored as is.
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    if (items == null || items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                }

                @Override
                public void setTimestamp(long timestamp) {

                }
            };
        }
        // The favourite count is requested before the list on every reload, and 0 is always passed
        // to loadWishList.
        wishListLoader.countFavourites();
        wishListLoader.loadWishList(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wishlist_new;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 33 with RESULT_OK reloads the list; any other result or a cancellation
        // leaves it unchanged.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK)
            loadWishList();
    }

    @Override
    public void onDestroyView() {
        // Any exception from unregistering, such as when the receiver was never registered, is
        // swallowed so that onDestroyView still completes.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }
}
