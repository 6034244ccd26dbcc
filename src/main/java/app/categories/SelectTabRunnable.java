/*
 * Runs after the delays in populateTabs to select the tab of the preselected category on a
 * CategoryTabManager. It finds the first category whose id matches preselectedCategoryId or whose
 * deal type matches preselectedDealType, falling back to index 0. It then maps that index to a tab
 * position.
 */
package app.categories;

public class SelectTabRunnable implements Runnable {
  public final CategoryTabManager tabs;

  @Override public void run() {
    int selectedTabIndex = 0;
    if (tabs.categories != null) {
      for (int i = 0; i < tabs.categories.size(); i++) {
        // For each category the id is checked before the deal type, and both are compared as
        // strings.
        if (tabs.preselectedCategoryId != null && tabs.preselectedCategoryId.equals(tabs.categories.get(i).getCategoryId() + "")) {
          selectedTabIndex = i;
          break;
        } else if (tabs.preselectedDealType != null && tabs.preselectedDealType.equals(tabs.categories.get(i).getDealType() + "")) {
          selectedTabIndex = i;
          break;
        }
      }
    }
    // Categories without a title get no tab, so the category index becomes the position of the
    // tab whose tag holds it.
    for (int t = 0; t < tabs.tabLayout.getTabCount(); t++) {
      if (String.valueOf(selectedTabIndex).equals(String.valueOf(tabs.tabLayout.getTabAt(t).getTag()))) {
        selectedTabIndex = t;
        break;
      }
    }
    // If no tab carries the tag, the category index is used as a position unchanged, and this
    // check skips selection when it is out of range.
    if (tabs.tabLayout.getTabCount() > 0 && selectedTabIndex < tabs.tabLayout.getTabCount() && tabs.tabLayout.getTabAt(selectedTabIndex) != null)
      tabs.tabLayout.getTabAt(selectedTabIndex).select();
  }

  public SelectTabRunnable(CategoryTabManager tabs) {
    this.tabs = tabs;
  }
}
