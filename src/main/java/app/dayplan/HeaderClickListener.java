/*
 * When the header is tapped, expands the map to fill its container and places the category list
 * below it. It also shows the map item list and the back-to-list button.
 */
package app.dayplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmefen.planner.ActivitySelectDayPlanFromWishList;
import com.zalmefen.skywards.R;

public class HeaderClickListener implements View.OnClickListener {
    public final ActivitySelectDayPlanFromWishList host;

    public HeaderClickListener(ActivitySelectDayPlanFromWishList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_header_container) {
            // The layout is rebuilt only when no height animation is running, so a tap during an
            // animation does not override the height being animated.
            if (host.heightAnimator == null || !host.heightAnimator.isRunning()) {
                host.mapItemsRecycler.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) host.mapContainer.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                host.mapContainer.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) host.categoryRecycler.getLayoutParams();
                // The BELOW rule keeps the category list under the now full-height map instead of
                // overlapping it.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_map_container);
                host.categoryRecycler.setLayoutParams(layoutParams);
                host.backToListButton.setVisibility(View.VISIBLE);
                host.mapItemsAdapter.notifyDataSetChanged();
            }
            // These two views are shown outside the check, so every tap on the header makes them
            // visible, even during an animation.
            host.mapItemsRecycler.setVisibility(View.VISIBLE);
            host.backToListButton.setVisibility(View.VISIBLE);
        }
    }
}
