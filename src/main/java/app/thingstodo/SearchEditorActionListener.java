/*
 * Handles keyboard actions for the search field. The IME search action opens the fragment's search
 * and is reported as consumed, while every other action returns false so the default handling
 * runs.
 */
package app.thingstodo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ThingsToDoListFragment fragment;

    public SearchEditorActionListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.openSearch();
            return true;
        }
        return false;
    }
}
