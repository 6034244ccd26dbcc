/*
 * Applies each frame of an integer animation as the map container's height, so the map resizes
 * smoothly from one pixel height to another.
 */
package app.dayplan;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;

public class HeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActivitySelectDayPlanFromWishList host;

    public HeaderAnimatorListener(ActivitySelectDayPlanFromWishList host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects the animator to produce Integer values, such as one built with
        // ValueAnimator.ofInt.
        int val = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = host.mapContainer.getLayoutParams();
        layoutParams.height = val;
        host.mapContainer.setLayoutParams(layoutParams);
    }
}
