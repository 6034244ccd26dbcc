/*
 * On each ACTION_UP, startRipple stores the touch point and runs a 200 ms ValueAnimator that grows
 * radius from 0 to the view's larger side, redrawing on every frame. draw paints the translucent
 * circle after the layout and its children. The end callback sets radius back to 0 and calls the
 * listener. centerX, centerY and radius are shared by the animator callbacks and draw.
 */
package com.zalmefen.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that draws a circle growing from the touch point on release and reports the end of that
 * ripple to its listener.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onRippleComplete(RippleView rippleView);
    }

    public OnRippleCompleteListener onCompletionListener;
    public Paint paint;
    public float centerX;
    public float centerY;
    public float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout is normally flagged as not drawing itself; clearing that flag lets the ripple
        // be painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(60, 0, 0, 0));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startRipple(event.getX(), event.getY());
        }
        // Every event is consumed, so the whole gesture, including ACTION_UP, reaches this view.
        return true;
    }

    public void startRipple(float x, float y) {
        centerX = x;
        centerY = y;
        // Example: a 300 by 100 view grows the circle to a radius of 300 px.
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With radius at 0, draw stops painting the circle.
                radius = 0;
                invalidate();
                if (onCompletionListener != null) {
                    onCompletionListener.onRippleComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super puts the circle over the children.
        super.draw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
