/*
 * Opens the things-to-do list for a tapped category and logs an analytics event, but only once the
 * fragment's categoriesById map is set.
 */
package app.home;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import app.listeners.CategoryItemListener;

/**
 * Handles category list click events
 */
public class CategoryClickListener extends CategoryItemListener {
    public final HomeFragment fragment;

    public CategoryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryClick(ModelCategoryItem item, int position) {
        if (fragment.categoriesById != null) {
            ActivityThingsToDoList.start(fragment.getActivity(), 1, item.getDealType(), item.getCategoryId(), item.getApiParams());
            AnalyticsEventJsonHandler.logEvent("home_screen", "select_category", "{\"category_id\":\"" + item.getCategoryId() + "\"}", false);
        }

        // This runs whether or not the categories were loaded, so a tap on the first item always
        // asks the fragment to recompute header padding.
        if (position == 0) {
            fragment.updateHeaderPadding();
        }
    }
}
