package com.zalmefen.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalmefen.customlibs.recyclerviewpager.RecyclerViewPager;

/**
 * Row of dots, one per page of a RecyclerViewPager, with the current page filled.
 */
public class CirclePageIndicatorRecycler extends View implements RecyclerViewPager.OnPageChangedListener {

    public RecyclerViewPager recycler;
    public int pagesCount;
    public int currentPage;
    public Paint fillPaint;
    public Paint strokePaint;

    public CirclePageIndicatorRecycler(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicatorRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
    }

    public void setRecycler(RecyclerViewPager recycler) {
        this.recycler = recycler;
        recycler.addOnPageChangedListener(this);
        currentPage = recycler.getCurrentPosition();
        invalidate();
    }

    public void setPagesCount(int pagesCount) {
        this.pagesCount = pagesCount;
        invalidate();
    }

    @Override
    public void onPageChanged(int fromPosition, int toPosition) {
        currentPage = toPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pagesCount <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float startX = (getWidth() - gap * (pagesCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pagesCount; i++) {
            canvas.drawCircle(startX + gap * i, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
