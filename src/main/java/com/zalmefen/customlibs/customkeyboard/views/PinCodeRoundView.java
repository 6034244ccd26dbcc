/*
 * Row of masked dots showing how many PIN digits have been entered. setPinLength inflates one
 * view_round TextView per digit into round_container. updateDots marks the first currentLength
 * dots with "*" and records the count for getCurrentLength. Both calls need the containers created
 * by initView, which happens only for XML inflation outside the layout editor.
 */
package com.zalmefen.customlibs.customkeyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;

public class PinCodeRoundView extends RelativeLayout {
    public List<TextView> dots;

    public int currentLength;
    public ViewGroup container;

    public Context context;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(attrs);
    }

    /**
     * Appends dots and resets all of them to empty. Calling it again adds to the existing dots
     * rather than replacing them.
     */
    public void setPinLength(int digitsNumber) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < digitsNumber; i++) {
            TextView dotView = (TextView) inflater.inflate(R.layout.view_round, container, false);
            container.addView(dotView);
            dots.add(dotView);
        }
        updateDots(0);
    }

    public void updateDots(int currentLength) {
        this.currentLength = currentLength;
        for (int i = 0; i < dots.size(); i++) {
            // Marks dot i when i is below currentLength. With 4 dots and currentLength 2, dots 0
            // and 1 show "*" and dots 2 and 3 are cleared. A length of 0 or less clears every dot,
            // and one above the dot count marks them all.
            if (currentLength - 1 >= i) {
                dots.get(i).setText("*");
            } else {
                dots.get(i).setText("");
            }
        }
    }

    public final void initView(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            // The layout attaches to this view, and only the container and an empty dot list are
            // set up here; dots appear when setPinLength runs.
            PinCodeRoundView view = (PinCodeRoundView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_round_pin_code, this);
            container = (ViewGroup) view.findViewById(R.id.round_container);
            dots = new ArrayList<>();
        }
    }

    public int getCurrentLength() {
        return currentLength;
    }
}
