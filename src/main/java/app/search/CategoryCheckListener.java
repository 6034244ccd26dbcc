/*
 * Handles taps on the category radio buttons of ActivitySearch and changes that activity's fields
 * directly. A tap that checks a button does several things: it makes the button's tagged
 * ModelCategoryItem the selected category and the source of the filters, empties the results,
 * reruns the search when the input has text, and unchecks each button whose label differs. A tap
 * that unchecks a button clears the category and filters without searching.
 */
package app.search;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.search.ActivitySearch;

public class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivitySearch search;

    public CategoryCheckListener(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed() separates user taps from programmatic changes. The setChecked(false) calls
        // below fire this listener on the other buttons, but those calls are not pressed, so they
        // are ignored.
        if (compoundButton.isPressed() && b) {
            search.selectedCategory = (ModelCategoryItem) compoundButton.getTag();
            search.filters = search.selectedCategory.getApiParams();

            ActivitySearch search = this.search;
            search.outlets.clear();
            search.adapter.notifyDataSetChanged();

            if (!search.searchInput.getText().toString().trim().equals("")) {
                search.performSearch();
                // Category id 0 brings back the category bar and re-enables paging, while any
                // other id hides the bar.
                if (search.selectedCategory.getCategoryId() == 0) {
                    search.showCategories = true;
                    search.hasMoreResults = true;
                } else {
                    search.showCategories = false;
                }
            }

            for (int i = 0; i < search.categoriesLayout.getChildCount(); i++) {
                RadioButton radio = (RadioButton) search.categoriesLayout.getChildAt(i);
                if (!radio.getText().equals(compoundButton.getText())) {
                    radio.setChecked(false);
                }
            }
            compoundButton.setChecked(b);
        } else if (compoundButton.isPressed() && !b) {
            search.selectedCategory = null;
            search.filters = null;
        }

    }
}
