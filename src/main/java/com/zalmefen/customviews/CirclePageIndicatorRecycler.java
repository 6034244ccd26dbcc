/*
 * Reuses CirclePageIndicator's dot drawing, but takes the current page from a RecyclerViewPager
 * page listener and the number of pages from setPagesCount instead of a ViewPager adapter.
 * setRecycler registers this view and copies the pager's current position.
 */
package com.zalmefen.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zalmefen.customlibs.recyclerviewpager.RecyclerViewPager;

/**
 * Row of dots, one per page of a RecyclerViewPager, with the current page filled.
 */
public class CirclePageIndicatorRecycler extends CirclePageIndicator implements RecyclerViewPager.OnPageChangedListener {

    public RecyclerViewPager recycler;
    public int pagesCount;

    public CirclePageIndicatorRecycler(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicatorRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline is white here instead of the parent's gray.
        strokePaint.setColor(Color.WHITE);
    }

    public void setRecycler(RecyclerViewPager recycler) {
        this.recycler = recycler;
        recycler.addOnPageChangedListener(this);
        currentPage = recycler.getCurrentPosition();
        invalidate();
    }

    public void setPagesCount(int pagesCount) {
        // Must be set for dots to appear: it starts at 0, and 0 or 1 draws nothing.
        this.pagesCount = pagesCount;
        invalidate();
    }

    @Override
    public void onPageChanged(int fromPosition, int toPosition) {
        currentPage = toPosition;
        invalidate();
    }

    @Override
    protected int pagesCount() {
        return pagesCount;
    }
}
