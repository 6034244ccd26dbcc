/*
 * Starts a fresh search from the keyboard's search action. The results adapter is always cleared.
 * If the input is not blank, paging and the category bar are re-enabled and any chosen category
 * and filters are dropped before ActivitySearch.performSearch runs.
 */
package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalmefen.search.ActivitySearch;

//--------------------------\\ EDITOR ACTION LISTENERS //--------------------------\\

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ActivitySearch search;

    public SearchEditorActionListener(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search.adapter.clear();
            if (!search.searchInput.getText().toString().trim().equals("")) {
                search.showCategories = true;
                search.hasMoreResults = true;
                search.filters = null;
                search.selectedCategory = null;
                search.performSearch();
            }
            // The search action is consumed even when the input is blank, and other actions return
            // false so their default handling runs.
            return true;
        }

        return false;
    }
}
