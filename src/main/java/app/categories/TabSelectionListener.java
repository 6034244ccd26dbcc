/*
 * Forwards both selection and reselection of a tab to CategoryTabManager.handleTabSelected, so
 * tapping the current tab reports it again; unselection is ignored.
 */
package app.categories;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
  public final CategoryTabManager tabs;

  @Override public void onTabSelected(TabLayout.Tab tab) {
    tabs.handleTabSelected(tab);
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
    tabs.handleTabSelected(tab);
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) { }

  public TabSelectionListener(CategoryTabManager tabs) {
    this.tabs = tabs;
  }
}
