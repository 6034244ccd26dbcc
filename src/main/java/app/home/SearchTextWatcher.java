/*
 * Keeps the fragment's search icon visible only while the search field holds text.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows or hides the search icon based on typed text
 */
public class SearchTextWatcher implements TextWatcher {
    public final HomeFragment fragment;

    public SearchTextWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This check runs after every edit, so clearing the field by any means hides the icon;
        // GONE also removes it from the layout.
        if (editable.length() == 0) {
            fragment.searchIcon.setVisibility(View.GONE);
        } else {
            fragment.searchIcon.setVisibility(View.VISIBLE);
        }
    }
}
