/*
 * Draws the given letters in equal rows down the view and maps a touch's y position to one of
 * those rows. touchedIndex holds the last row reported, so dragging within one row reports nothing
 * new. It is cleared on release and when the letters are replaced, so the next touch always
 * reports.
 */
package com.zalmefen.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index of letters. Touching or dragging over a letter reports it to the listener, once
 * each time the touched letter changes.
 */
public class AlphabetSideBarSearchView extends View {

    public interface OnTouchLetterChangeListener {
        void scrollToLetter(String letter);
    }

    public OnTouchLetterChangeListener listener;
    public List<String> letters = new ArrayList<>();
    public int touchedIndex = -1;
    public Paint textPaint;

    public AlphabetSideBarSearchView(Context context) {
        this(context, null);
    }

    public AlphabetSideBarSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetSideBarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        // A copy is kept, so later changes to the caller's list do not reach this view.
        this.letters = new ArrayList<>(letters);
        touchedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / letters.size();
        float cx = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            // Centres the text in row i: ascent is negative, so (rowHeight - ascent - descent) / 2
            // puts the middle of the glyphs at the row's middle.
            float baseline = rowHeight * i + (rowHeight - textPaint.ascent() - textPaint.descent()) / 2f;
            canvas.drawText(letters.get(i), cx, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters or zero height there is no row to map, and the division below would
        // divide by zero.
        if (letters.isEmpty() || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 520 with 26 letters; y 130 gives 130 / 520 * 26 = 6.5, truncated
                // to row 6. The clamp covers drags above or below the view.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.scrollToLetter(letters.get(index));
                    }
                }
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
