/*
 * Keeps the current page in currentPage and redraws when it changes. setViewPager registers this
 * view as the pager's listener and reads the pager's current item. Anyone else who needs page
 * events sets a listener here with setOnPageChangeListener, and all three callbacks are passed on
 * to it. pagesCount gives the number of dots and can be overridden.
 */
package com.zalmefen.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with the current page filled. It takes the pager's
 * page change listener slot and passes every event on to the listener set on it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int currentPage;
    public Paint fillPaint;
    public Paint strokePaint;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set even without a pager, so the dots can be driven directly.
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    protected int pagesCount() {
        // 0 with no pager or no adapter; onDraw draws nothing for 0 or 1 pages.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pagesCount = pagesCount();
        if (pagesCount <= 1) {
            return;
        }
        // Sizes follow the height: radius is a quarter of it and dot centres are 4 radii apart.
        // Example: 40 high, 200 wide, 3 pages: radius 10, gap 40, startX (200 - 80) / 2 = 60, so
        // dots sit at 60, 100 and 140.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float startX = (getWidth() - gap * (pagesCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pagesCount; i++) {
            // The fill is drawn first, so the outline stays on top of the filled dot.
            if (i == currentPage) {
                canvas.drawCircle(startX + gap * i, cy, radius, fillPaint);
            }
            canvas.drawCircle(startX + gap * i, cy, radius, strokePaint);
        }
    }
}
