/*
 * Writes each value of ScrollListener's show animation into the shared LayoutParams as the bottom
 * margin and reapplies them, so the bar slides toward margin 0.
 */
package com.zalmefen.merchants;

import android.animation.ValueAnimator;

public class ShowBarListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollListener scrollListener;

    public ShowBarListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        scrollListener.layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        scrollListener.detail.bottomContainer.setLayoutParams(scrollListener.layoutParams);
    }

}
