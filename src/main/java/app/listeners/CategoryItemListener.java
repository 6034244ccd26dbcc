/*
 * Base category listener: its default click handler throws NullPointerException, and reset does
 * nothing.
 */
package app.listeners;

import com.zalmefen.models.ModelCategoryItem;

public class CategoryItemListener {

    public void onCategoryClick(ModelCategoryItem model, int position) {
        throw new NullPointerException();
    }

    public void reset() {
        // no-op
    }
}
