package app.profile;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row with the row's view and adapter position. Taps that
 * land outside any row, and scrolls or flings, are not reported.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickCallback {
        void onItemClick(View view, int position, RecyclerView parent);
    }

    public final OnItemClickCallback callback;
    public final GestureDetector gestureDetector;

    public ItemClickTouchListener(Context context, OnItemClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent e) {
        // Every event goes to the detector, which answers true only for the UP of a single tap.
        if (gestureDetector.onTouchEvent(e)) {
            View child = parent.findChildViewUnder(e.getX(), e.getY());
            if (child != null && callback != null) {
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION)
                    callback.onItemClick(child, position, parent);
            }
        }
        // The event is never consumed, so the row's own click listeners and scrolling still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView parent, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
