/*
 * Keeps currentPosition as the page the list is on and calls every registered listener with the
 * old and new positions when it changes. The value is set directly when code scrolls to a
 * position. After any scroll comes to rest, it is recomputed from the first completely visible
 * item of a LinearLayoutManager.
 */
package com.zalmefen.customlibs.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView of full-width pages that tells its listeners when the page it settles on changes.
 * Snapping is left to the snap helper the caller attaches.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int fromPosition, int toPosition);
    }

    public List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    public int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // Set as soon as the scroll is requested, before it ends; when a smooth scroll goes idle,
        // the idle check may replace it with the page actually shown.
        setCurrentPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // If no item is fully visible, for example when a page is wider than the list, this is
            // NO_POSITION, so the first partly visible item is used instead.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position == NO_POSITION) {
                position = layoutManager.findFirstVisibleItemPosition();
            }
            setCurrentPosition(position);
        }
    }

    public void setCurrentPosition(int position) {
        // NO_POSITION and repeats are dropped, so listeners hear only real changes; the field is
        // updated before the calls, so listeners read the new value.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int from = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : pageChangedListeners) {
            listener.onPageChanged(from, position);
        }
    }
}
