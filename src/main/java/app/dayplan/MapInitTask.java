/*
 * Runs only while the ActivityViewSavePlan is not finishing. It finds the activity's
 * SupportMapFragment, clears the map held by the activity's marker manager and requests the map
 * again, with a MapReadyHandler for that manager receiving it.
 */
package app.dayplan;

import com.google.android.gms.maps.SupportMapFragment;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.R;

import app.adapters.PlanAdapter;
import app.map.MapReadyHandler;
import app.map.MarkerManager;

public class MapInitTask implements Runnable {
    public final ActivityViewSavePlan activity;

    public MapInitTask(ActivityViewSavePlan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // The layout must hold a SupportMapFragment under this id.
            SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map_create_day_plan);
            Boolean.valueOf(true);
            PlanAdapter planAdapter = activity.planAdapter;
            if (planAdapter != null) {
                Boolean.valueOf(planAdapter.readOnly);
            }
            MarkerManager markerManager = activity.mapController;
            // Cleared before the request, so the manager holds no map until the callback delivers
            // one.
            markerManager.map = null;
            mapFragment.getMapAsync(new MapReadyHandler(markerManager));
        }
    }
}
