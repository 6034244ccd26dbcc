/*
 * Loads the next search page when the EndlessScrollListener base calls onLoadMore. It skips the
 * load while loadingMoreProgress is visible or after a response has set hasMoreResults to false.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalmefen.search.ActivitySearch;

import app.common.EndlessScrollListener;

//--------------------------\\ SCROLL LISTENERS //--------------------------\\

public class SearchScrollListener extends EndlessScrollListener {

    public final ActivitySearch search;

    public SearchScrollListener(ActivitySearch search, final LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.search = search;
    }

    @Override
    public void onLoadMore() {
        if (search.loadingMoreProgress.getVisibility() != View.VISIBLE && search.hasMoreResults) {
            search.performSearch();
        }
    }
}
