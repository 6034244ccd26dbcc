/*
 * Handles a tap on a category in the list fragment by resetting the list and cancelling pending
 * requests tagged with the fragment's class name. It then stores the chosen category and shows or
 * hides the search and map-toggle controls according to the category's map flag. Finally it merges
 * the category's API parameters into the fragment's map, reloads, and logs an analytics event. All
 * state is kept in the fragment's public fields, which this listener writes directly.
 */
package app.thingstodo;

import android.view.View;

import app.listeners.CategoryItemListener;
import app.network.RequestHelper;
import app.util.AppUtils;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelCategoryItem;

import java.util.HashMap;

public class CategorySelectListener extends CategoryItemListener {
    public final ThingsToDoListFragment fragment;

    public CategorySelectListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryClick(ModelCategoryItem category, int position) {
        fragment.resetAndLoad();
        // Guest filters are cleared only when a response has already been loaded.
        if (fragment.responseData != null) {
            AppUtils.clearGuestFilters();
        }

        fragment.categoryProgress.setVisibility(View.GONE);
        RequestHelper.cancelRequests(ThingsToDoListFragment.class.getName());
        fragment.category = category;
        fragment.shouldFitMap = true;
        if (fragment.category != null) {
            fragment.searchView.setVisibility(View.VISIBLE);

            if (fragment.category.isEnableForMap()) {
                fragment.mapToggleView.setVisibility(View.VISIBLE);
            } else {
                fragment.mapToggleView.setVisibility(View.GONE);
            }

            // If the new category cannot use the map while the map is showing, clicking the toggle
            // switches the screen back to the list view.
            if (!fragment.category.isEnableForMap() && fragment.mapContainer.getVisibility() == View.VISIBLE) {
                fragment.mapToggleView.performClick();
            }

            if (fragment.apiParams == null) {
                fragment.apiParams = new HashMap<>();
            }

            // The map is created lazily just above, so it is never null here; keys the category
            // shares with existing entries take the category's values.
            fragment.apiParams.putAll(fragment.category.getApiParams());
            fragment.resetAndLoad();

            // The category id is placed inside a JSON string, e.g. id 12 gives
            // {"category_id":"12"}.
            AnalyticsEventJsonHandler.logEvent("to_do", "select_category",
                    "{\"category_id\":\"" + fragment.category.getCategoryId() + "\"}", false);
        }
    }
}
