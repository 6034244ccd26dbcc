/*
 * Hosts the planner screens in one child frame. On first creation it places a PlannerTabFragment
 * there, and showPlanDetail puts a DayPlanMapFragment over it. Tab actions and hidden-state
 * changes go to the child found under the PlannerTabFragment class-name tag, and handleBack pops
 * the child back stack.
 */
package app.dayplan;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.skywards.R;

import app.signin.BaseFragment;

public class DayPlanContainerFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.item_fragment_container;
    }

    @Override
    public void onContentViewCreated(View contentView) {
    }

    public void handleTabAction(String actionKey, String searchData) {
        FragmentManager fm = getChildFragmentManager();
        Fragment f = fm.findFragmentByTag(PlannerTabFragment.class.getName());
        if (f != null)
            ((PlannerTabFragment) f).handleAction(actionKey, searchData);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation: after a restore the child fragment manager recreates its
        // existing children, so adding again would create a second tab fragment.
        if (savedInstanceState == null)
            replaceChildFragment(new PlannerTabFragment(), R.id.frame_layout, false);
    }


    /**
     * Returns true when it consumed the back press by popping a child entry, and false so the
     * caller handles it when the child stack is empty.
     */
    public boolean handleBack() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }


    public void showPlanDetail(ModelDayPlanItem item) {
        DayPlanMapFragment mapFragment = new DayPlanMapFragment();
        Bundle data = new Bundle();
        // DayPlanMapFragment reads the plan back from this same "data" key in
        // onContentViewCreated.
        data.putSerializable("data", item);
        mapFragment.setArguments(data);
        replaceChildFragment(mapFragment, R.id.frame_layout, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        FragmentManager fm = getChildFragmentManager();
        Fragment f = fm.findFragmentByTag(PlannerTabFragment.class.getName());
        if (f != null)
            f.onHiddenChanged(hidden);
    }

}
