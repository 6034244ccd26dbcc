/*
 * View click listener that carries a fixed index, so one OnIndexedClickListener can serve many
 * views. Each click passes the index given at construction, together with the clicked view, to
 * that listener.
 */
package app.ui.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public final int index;
    public final OnIndexedClickListener listener;

    public interface OnIndexedClickListener {
        void onIndexClick(int position, View view);
    }

    public IndexedClickListener(OnIndexedClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The index is fixed when the listener is built, so a view reused for another position
        // needs a new listener.
        listener.onIndexClick(index, view);
    }
}
