/*
 * Wraps a RecyclerView that it creates itself and watches that list's touches to zoom a view the
 * caller supplies. While the list cannot scroll further up, a downward drag adds half its distance
 * to pullDistance. applyZoom then scales the zoom view from its top edge by pullDistance divided
 * by the header height. Lifting or cancelling animates the scale back to 1. setZoomView must be
 * called first, because touches are ignored while zoomView is null.
 */
package com.zalmefen.customlibs.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * FrameLayout holding a RecyclerView. Pulling down while the list is at its top enlarges the zoom
 * view (the list's header); releasing returns it to its normal size.
 */
public class PullZoomRecyclerView extends FrameLayout implements View.OnTouchListener {

    public RecyclerView recyclerView;
    public View zoomView;
    public View headerContainer;
    public int headerHeight;
    /**
     * -1 means no finger position is known yet; it is reset on up or cancel so the next gesture
     * starts from its own first position.
     */
    public float lastY = -1;
    public float pullDistance = 0;

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set on the inner list, so onTouch sees each event before the list handles it.
        recyclerView.setOnTouchListener(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(View headerContainer) {
        this.headerContainer = headerContainer;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (zoomView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = event.getY();
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // canScrollVertically(-1) being false means the list is at its top. The
                // pullDistance check lets an upward move shrink an existing zoom instead of
                // scrolling the list.
                if (!recyclerView.canScrollVertically(-1) && (dy > 0 || pullDistance > 0)) {
                    // Example: an 80 px move down adds 40. The max stops an upward move from
                    // pushing the total below 0.
                    pullDistance = Math.max(0, pullDistance + dy / 2);
                    applyZoom();
                    // True consumes the move, so the list stays still while zoomed; at 0 the list
                    // gets events again.
                    return pullDistance > 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullDistance > 0) {
                    pullDistance = 0;
                    zoomView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
                break;
        }
        return false;
    }

    public final void applyZoom() {
        // headerHeight is used when set, otherwise the view's height; if neither is above 0
        // nothing scales and no division by zero occurs. Example: height 400 and pull 100 give a
        // scale of 1.25.
        int height = headerHeight > 0 ? headerHeight : zoomView.getHeight();
        if (height <= 0) {
            return;
        }
        float scale = 1f + pullDistance / height;
        // Pivot 0 keeps the top edge fixed, so the view grows downward.
        zoomView.setPivotY(0);
        zoomView.setScaleX(scale);
        zoomView.setScaleY(scale);
    }
}
