/*
 * start passes three extras, and onCreate reads them with defaults: list shown, data not returned,
 * no prior selection. onCreate gives the list fragment the prior selection and a
 * SelectionCountUpdater. The view-plan button takes the fragment's current planned items, not the
 * original extra. It then either finishes with them under planned_items or opens
 * ActivityViewSavePlan with request code 342, whose OK result also finishes this screen.
 */
package com.zalmefen.planner;

import app.util.AppUtils;
import app.dayplan.SelectionCountUpdater;
import app.signin.FragmentHostActivity;
import app.thingstodo.ThingsToDoListFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts ThingsToDoListFragment in plan mode so the user can pick items. The selection count is shown
 * on viewPlanButton.
 */
public class ActivityBuildPlanFromListingOrMap extends FragmentHostActivity implements View.OnClickListener {
    public ThingsToDoListFragment planFragment;
    public TextView viewPlanButton;
    /**
     * Prior selection from the launch extra, held as Object. It is treated as a HashMap only after
     * an instanceof check, and the label counts its entries.
     */
    public Object selectedPlanItems;
    public boolean returnData = false;

    public static void start(Activity activity,
                             boolean isReturnData,
                             boolean isShowList,
                             HashMap<String, Object> selectedItems,
                             int requestCode) {
        Intent intent = new Intent(activity, ActivityBuildPlanFromListingOrMap.class);
        intent.putExtra("isShowList", isShowList);
        intent.putExtra("isReturnData", isReturnData);
        intent.putExtra("selected_plan_items", selectedItems);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This check and the one below run independently, so an OK result for 342 finishes the
        // screen and can still reach the label update.
        if (requestCode == 342 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // The refresh runs only when an OK result carries a HashMap under plannedHashMap, but the
        // count is taken from selectedPlanItems, not from that returned map.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("plannedHashMap") != null && data.getSerializableExtra("plannedHashMap") instanceof HashMap) {
            if (selectedPlanItems != null && selectedPlanItems instanceof HashMap && ((HashMap) selectedPlanItems).size() > 0) {
                viewPlanButton.setText(String.format(getString(R.string.viewDayPlanItemSelected), ((HashMap) selectedPlanItems).size()));
                viewPlanButton.setVisibility(View.VISIBLE);
            } else {
                viewPlanButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_from_listing);

        AppUtils.applyStatusBarColor(this);

        // Defaults used when the extras are absent: the list is shown and no data is returned.
        boolean isShowList = true;

        if (getIntent().hasExtra("isShowList")) {
            isShowList = getIntent().getBooleanExtra("isShowList", true);
        }

        if (getIntent().hasExtra("isReturnData")) {
            returnData = getIntent().getBooleanExtra("isReturnData", false);
        }

        if (getIntent().hasExtra("selected_plan_items")) {
            selectedPlanItems = getIntent().getSerializableExtra("selected_plan_items");
        }

        viewPlanButton = findViewById(R.id.tv_view_plan);
        AppUtils.tintDrawable(viewPlanButton.getBackground());
        viewPlanButton.setOnClickListener(this);

        // On a restore the fragment manager has already brought the list back, and it is reused.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(ThingsToDoListFragment.class.getName());
        planFragment = restored instanceof ThingsToDoListFragment ? (ThingsToDoListFragment) restored
                : ThingsToDoListFragment.newInstance(null, null, null, true, isShowList);
        // The selection and the change listener are set on both a restored and a new fragment, so
        // a restored list still updates the button count.
        planFragment.setPlannedItems(selectedPlanItems);
        planFragment.setChangeListener(new SelectionCountUpdater(this));
        // Only a newly created fragment is added, so a restored one is not added to the container
        // a second time.
        if (restored == null)
            addFragment(planFragment, R.id.frame_layout, false);
        // Example: a prior map of two items shows the label with 2. A null, non-map or empty extra
        // hides the button with GONE, which frees its space.
        if (selectedPlanItems != null && selectedPlanItems instanceof HashMap && ((HashMap) selectedPlanItems).size() > 0) {
            viewPlanButton.setText(String.format(getString(R.string.viewDayPlanItemSelected), ((HashMap) selectedPlanItems).size()));
            viewPlanButton.setVisibility(View.VISIBLE);
        } else {
            viewPlanButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_view_plan:

                if (planFragment != null) {
                    ArrayList<Object> items = new ArrayList<Object>();
                    // Reads the fragment's current planned map, so changes made in the list since
                    // launch are included, in the map's iteration order.
                    for (Map.Entry entry : planFragment.getPlannedItems().entrySet()) {
                        items.add(entry.getValue());
                    }

                    if (returnData) {
                        Intent intent = new Intent();
                        intent.putExtra("planned_items", items);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ActivityViewSavePlan.startWithItems(this, items, 342);
                    }
                }

                break;

            default:
                break;
        }
    }
}
