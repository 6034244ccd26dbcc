/*
 * Updates the ActivitySearch views as a search request moves through its life cycle.
 * requestStarted shows a progress indicator. requestCompleted then either appends the page of
 * things to do to search.outlets, or, on an empty page, ends paging and swaps the category bar and
 * header for the no-result view if the list is still empty. Error responses run the same
 * empty-list check and hide both indicators.
 */
package app.search;

import android.view.View;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelThingsTodoResponse;
import com.zalmefen.search.ActivitySearch;

import app.network.RequestCallbacks;

// ------------------------------->> CALLBACKS

public class SearchResultsCallback extends RequestCallbacks {

    public final ActivitySearch search;

    public SearchResultsCallback(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public void requestCompleted(Object object) {
        super.requestCompleted(object);
        search.progressBar.setVisibility(View.GONE);
        search.loadingMoreProgress.setVisibility(View.GONE);
        try {
            // A response of any other type throws ClassCastException, and the catch below turns
            // that into the end of paging.
            ModelThingsTodoResponse model = (ModelThingsTodoResponse) object;
            // A null or empty page ends paging; the no-result view replaces the category bar and
            // the results header only if nothing was loaded before.
            if (model == null || model.getData() == null || model.getData().getThingsToDo() == null || model.getData().getThingsToDo().size() <= 0) {
                if (search.adapter.getItemCount() == 0) {
                    search.noResultView.setVisibility(View.VISIBLE);
                    search.categoriesLayout.setVisibility(View.GONE);
                    search.resultsTextView.setVisibility(View.GONE);
                } else {
                    search.noResultView.setVisibility(View.GONE);
                }
                search.hasMoreResults = false;
            } else {
                search.noResultView.setVisibility(View.GONE);
                search.outlets.addAll(model.getData().getThingsToDo());
                search.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            search.adapter.notifyDataSetChanged();
            search.hasMoreResults = false;
        }

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
        super.requestEndedWithErrorResponce(responce);
        // hasMoreResults is left unchanged here, so a later scroll may request the same page
        // again.
        if (search.adapter.getItemCount() == 0) {
            search.noResultView.setVisibility(View.VISIBLE);
            search.categoriesLayout.setVisibility(View.GONE);
            search.resultsTextView.setVisibility(View.GONE);

        } else {
            search.noResultView.setVisibility(View.GONE);
        }

        search.progressBar.setVisibility(View.GONE);
        search.loadingMoreProgress.setVisibility(View.GONE);
        search.adapter.notifyDataSetChanged();

    }

    @Override
    public void requestStarted() {
        // When items already exist, the small loadingMoreProgress marks a next-page load;
        // otherwise the full progressBar shows. SearchScrollListener reads loadingMoreProgress to
        // avoid starting overlapping loads.
        super.requestStarted();
        (search.adapter.getItemCount() > 0 ? search.loadingMoreProgress : search.progressBar).setVisibility(View.VISIBLE);
        search.recyclerView.setVisibility(View.VISIBLE);
    }
}
