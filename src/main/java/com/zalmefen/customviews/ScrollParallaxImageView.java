/*
 * Registers a scroll listener on the view tree while attached and redraws whenever anything in
 * that tree scrolls. On each draw, the view's window position and the canvas go to
 * parallaxStyles.transform before the image is drawn on that same canvas.
 */
package com.zalmefen.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import app.styles.ParallaxStyles;

/**
 * Image that shifts inside its bounds while the list holding it scrolls. The shift is worked out
 * by the ParallaxStyles set on it, from the view's position in the window.
 */
public class ScrollParallaxImageView extends AppCompatImageView implements ViewTreeObserver.OnScrollChangedListener {

    public ParallaxStyles parallaxStyles;
    /**
     * Reused for every getLocationInWindow call, so no array is allocated per frame.
     */
    public final int[] viewLocation = new int[2];

    public ScrollParallaxImageView(Context context) {
        this(context, null);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParallaxStyles(ParallaxStyles parallaxStyles) {
        this.parallaxStyles = parallaxStyles;
        // The styles are told about this view first; the redraw then applies them.
        parallaxStyles.onAttachedToImageView(this);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the tree stops calling this view.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        if (parallaxStyles != null) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without styles or a drawable, the image is drawn unchanged.
        if (parallaxStyles != null && getDrawable() != null) {
            getLocationInWindow(viewLocation);
            parallaxStyles.transform(this, canvas, viewLocation[0], viewLocation[1]);
        }
        super.onDraw(canvas);
    }
}
