/*
 * Shows merchant deals in a list that loads more pages as the user scrolls. When the end of the
 * list nears, the scroll listener asks the activity to load deals, but only if isLoading is false
 * and hasMore is true. The activity sets those flags through setLoading and setHasMore and
 * delivers results to appendDeals. onContentViewCreated must run first, because it creates the
 * adapter and progress bar these methods use.
 */
package app.velvato.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.velvato.VelvaToActivity;
import com.zalmefen.models.ModelMerchantVelvaToItem;
import com.zalmefen.skywards.R;

import app.adapters.MerchantDealsAdapter;
import app.common.EndlessScrollListener;
import app.signin.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class VelvaToViewAllFragment extends BaseFragment {

	public VelvaToActivity activity;

	public MerchantDealsAdapter adapter;

	public RecyclerView recyclerView;

	public ProgressBar progressBar;

	public boolean isLoading = false, hasMore = false;

	/**
	 * The progress bar is hidden only when loading ends; onLoadMore is what shows it.
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
		if (!isLoading) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * A null or empty page is ignored. Otherwise the items are added to the adapter's own list,
	 * which is then redrawn in full.
	 */
	public void appendDeals(List<ModelMerchantVelvaToItem> merchantDeals) {
		if (merchantDeals != null && merchantDeals.size() > 0) {
			List<ModelMerchantVelvaToItem> newDeals = new ArrayList<>(merchantDeals);
			List<Object> deals = adapter.items;
			if (deals != null) {
				deals.addAll(newDeals);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_velvato_viewall;
	}

	@Override
	public void onContentViewCreated(final View view) {
		activity = (VelvaToActivity) getActivity();

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new MerchantDealsAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
			@Override
			public void onLoadMore() {
				// This callback does not set isLoading itself, so a repeat request is blocked only
				// once setLoading(true) has been called.
				if (!isLoading && hasMore) {
					progressBar.setVisibility(View.VISIBLE);
					if (activity != null) {
						activity.loadDeals();
					}
				}
			}
		});
	}
}
