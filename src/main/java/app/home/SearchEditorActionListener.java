/*
 * Runs the fragment's search when the keyboard's search action fires and reports it handled; any
 * other action returns false, so the default handling applies.
 */
package app.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Handles keyboard search action
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final HomeFragment fragment;

    public SearchEditorActionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.performSearch();
            return true;
        }
        return false;
    }
}
