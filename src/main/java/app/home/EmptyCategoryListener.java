/*
 * Item-click callback that ignores every click; its constructor takes the home fragment but keeps
 * no reference to it.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.profile.ItemClickTouchListener;

/**
 * No-op item click listener
 */
public class EmptyCategoryListener implements ItemClickTouchListener.OnItemClickCallback {
    public EmptyCategoryListener(HomeFragment fragment) {
        // no-op
    }

    @Override
    public void onItemClick(View child, int position, RecyclerView parent) {
        // do nothing
    }
}
