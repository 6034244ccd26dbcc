/*
 * Supplies a FilterAdapter listener whose constructor ignores the dialog it receives.
 */
package app.filter;

import app.adapters.FilterAdapter;

public class EmptyFilterSelectionListener implements FilterAdapter.FilterListener {

    public EmptyFilterSelectionListener(FilterDialog dialog) {
    }
}
