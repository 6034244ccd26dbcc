/*
 * Casts the response to a categories model and, if data and its category list are present,
 * repopulates the CategoryTabManager's tabs in non-map mode. A cast failure is caught and printed.
 */
package app.categories;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelCategoriesResponce;

import app.network.RequestCallbacks;

public class CategoryResponseHandler extends RequestCallbacks {
  public final CategoryTabManager tabManager;

  public CategoryResponseHandler(CategoryTabManager tabManager) {
    this.tabManager = tabManager;
  }

  @Override public void requestCompleted(Object data) {
    try { 
      ModelCategoriesResponce categories = (ModelCategoriesResponce)data;
      if (categories != null && categories.getData() != null && categories.getData().getCategories() != null) {
        tabManager.populateTabs(categories.getData().getCategories(), false);
      }
    } catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Nothing happens on a request error, so existing tabs stay as they are.
   */
  @Override public void requestEndedWithError(VolleyError error) {

  }
}
