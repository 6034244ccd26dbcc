/*
 * Shows a category list as tabs in a TabLayout and reports tab choices. populateTabs builds one
 * tab per titled category, tagging each with its index in categories. It installs a
 * TabSelectionListener that routes selections to handleTabSelected, and after a delay selects
 * either the preselected category through SelectTabRunnable or the first tab. handleTabSelected
 * notifies selectionListener and stores the category title and id through AppUtils.putEgoString.
 * applyMapFilter later hides or shows the tabs of categories not enabled for the map.
 */
package app.categories;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.skywards.R;

import app.listeners.CategoryItemListener;
import app.session.UserSession;

import java.util.List;

public class CategoryTabManager {
    public TabLayout tabLayout;
    public Context context;
    /**
     * Set only by the three-argument constructor; when true, tabs use an inflated view with an
     * image and no automatic selection is scheduled.
     */
    public boolean customViews = false;
    /**
     * List from the last populateTabs call, even when null or empty; tab tags are indices into it.
     */
    public List<ModelCategoryItem> categories;
    /**
     * Set by callers before populateTabs; SelectTabRunnable selects the first category whose id,
     * or deal type, matches.
     */
    public String preselectedCategoryId = null;
    public String preselectedDealType = null;
    public List<ModelFilterItem.Option> filterOptions;
    public CategoryItemListener selectionListener;
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    public CategoryTabManager(Context context, TabLayout tabLayout) {
        this.context = context;
        this.tabLayout = tabLayout;
    }

    public CategoryTabManager(Context context, TabLayout tabLayout, boolean customViews) {
        this.context = context;
        this.tabLayout = tabLayout;
        this.customViews = customViews;
    }

    public void populateTabs(List<ModelCategoryItem> categories, boolean isMapTabs) {
        this.categories = categories;
        if (categories != null && categories.size() > 0) {
            if (tabLayout != null) {
                // Old tabs are removed only for a non-empty list; an empty or null list keeps them
                // while categories is already replaced.
                tabLayout.removeAllTabs();
            }


            // Untitled categories get no tab, so a tab's position can differ from its tag: titles
            // A, null, C give tabs at positions 0 and 1 tagged 0 and 2.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryTitle() != null) {
                    if (customViews) {
                        View tabView = LayoutInflater.from(context).inflate(R.layout.item_home_category_tab, null);
                        ((TextView) tabView.findViewById(R.id.tv_category_name)).setText(categories.get(i).getCategoryTitle());
                        ImageView categoryImage = tabView.findViewById(R.id.iv_category_image);
                        UserSession.loadImageArgb(context, categories.get(i).getCategoryImage(), categoryImage);
                        tabLayout.addTab(tabLayout.newTab().setTag(i).setCustomView(tabView));
                    } else {
                        if (isMapTabs) {
                            // In map mode, categories not enabled for the map get no tab.
                            if (!categories.get(i).isEnableForMap()) continue;
                            // Only the category at index 0 is selected on add, so when that
                            // category has no tab, nothing is selected here.
                            tabLayout.addTab(tabLayout.newTab().setTag(i).setText(categories.get(i).getCategoryTitle()), i == 0);
                        } else {
                            tabLayout.addTab(tabLayout.newTab().setTag(i).setText(categories.get(i).getCategoryTitle()), i == 0);

                        }
                    }
                }
            }


            UserSession.applyTabTypeface(tabLayout, Typeface.SANS_SERIF);

            if (tabLayout != null) {
                // Clearing first keeps repeated populateTabs calls from stacking listeners, and it
                // also removes listeners added elsewhere; the TabSelectionListener is created once
                // and reused.
                tabLayout.clearOnTabSelectedListeners();
                if (tabSelectedListener == null)
                    tabSelectedListener = new TabSelectionListener(this);
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
            }
            if (tabLayout != null && !customViews) {
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Selection waits one second for the tabs to settle, and a preselection
                        // waits one more second before SelectTabRunnable runs.
                        if (preselectedCategoryId != null || preselectedDealType != null) {

                            if (tabLayout != null) {
                                tabLayout.postInvalidate();
                                //wait tabs
                                tabLayout.postDelayed(new SelectTabRunnable(CategoryTabManager.this), 1000);
                            }
                        } else {
                            // select() on an already selected first tab fires onTabReselected,
                            // which also reaches handleTabSelected, so the listener hears of the
                            // first tab either way.
                            if (tabLayout.getTabCount() > 0 && tabLayout.getTabCount() > 0 && tabLayout.getTabAt(0) != null && tabLayout.getTabAt(0) != null)
                                tabLayout.getTabAt(0).select();
                        }
                    }
                }, 1000);
            }

        }
        tabLayout.setVisibility(View.VISIBLE);
        // The count is of categories, not of tabs added: five categories with two untitled still
        // make a scrollable strip of three tabs.
        if (categories != null && categories.size() > 4) {
            this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Nothing happens without a selectionListener, including the putEgoString calls. categories win over
     * filterOptions when the index fits both.
     */
    public final void handleTabSelected(TabLayout.Tab tab) {
        if (tab.getTag() != null) {
            // Tags set by populateTabs are Integers, read back through toString. Example: with
            // categories of size 3 and filterOptions of size 5, tag 4 calls reset() and stores
            // nothing.
            int tagNum = Integer.valueOf(tab.getTag().toString());
            if (selectionListener != null) {
                if (categories != null && categories.size() > tagNum)
                    selectionListener.onCategoryClick(categories.get(tagNum), tagNum);
                else if (filterOptions != null && filterOptions.size() > tagNum)
                    selectionListener.reset();

                if (categories != null && categories.size() > tagNum) {
                    AppUtils.putEgoString("category_title", categories.get(tagNum).getCategoryTitle());
                    AppUtils.putEgoString("category_id", categories.get(tagNum).getCategoryId() + "");
                }
            }
        }
    }

    public void setSelectionListener(CategoryItemListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Strip children follow tab positions, and each tab's tag gives its category index, since
     * categories without a title have no tab. Enabled categories are never touched.
     */
    public void applyMapFilter(boolean isMapTabs) {
        if (tabLayout != null && categories != null) {
            for (int t = 0; t < tabLayout.getTabCount(); t++) {
                // Every tab must carry a tag, and the strip of tab views is taken as the
                // TabLayout's first child.
                int i = Integer.valueOf(tabLayout.getTabAt(t).getTag().toString());
                if (isMapTabs) {
                    if (!categories.get(i).isEnableForMap()) {
                        ((ViewGroup) (tabLayout.getChildAt(0))).getChildAt(t).setVisibility(View.GONE);
                    }
                } else if (!categories.get(i).isEnableForMap()) {
                    ((ViewGroup) (tabLayout.getChildAt(0))).getChildAt(t).setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
