/*
 * When the map overlay is tapped, hides the soft keyboard and expands the map to full height. It
 * then puts the plan list below the map and shows the map item list and the back-to-list button.
 */
package app.dayplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.R;

import app.session.UserSession;

public class MapToggleClickListener implements View.OnClickListener {
    public final ActivityViewSavePlan host;

    public MapToggleClickListener(ActivityViewSavePlan host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_map_layer) {
            // Layout changes are skipped while the map animator is running, so the tap does not
            // override the height being animated.
            if (host.mapAnimator == null || !host.mapAnimator.isRunning()) {
                UserSession.hideKeyboard(host);
                host.mapRecycler.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) host.mapContainer.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                host.mapContainer.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) host.planRecycler.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_map_container);
                host.planRecycler.setLayoutParams(layoutParams);
                host.backToListButton.setVisibility(View.VISIBLE);
                host.mapAdapter.notifyDataSetChanged();
            }
            // These are repeated outside the check so the list and the button still appear when a
            // tap lands during the animation.
            host.mapRecycler.setVisibility(View.VISIBLE);
            host.backToListButton.setVisibility(View.VISIBLE);
        }
    }
}
