/*
 * Hosts the things-to-do screens in a single frame layout. On first creation it adds the home
 * fragment as a child, and showThingsToDo later replaces it with a list fragment built from a tab
 * key, sub-tab key and filter parameters. Visibility changes and new arguments are passed on to
 * the home child, which is looked up with its class name as the tag. Showing the content view logs
 * two tracking events.
 */
package app.thingstodo;

import app.signin.BaseFragment;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalmefen.skywards.R;

import app.session.UserSession;

import java.util.HashMap;

public class ThingsToDoContainerFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped on recreation because the fragment manager restores the child itself; adding it
        // again would create a duplicate.
        if (savedInstanceState == null)
            addChildFragment(new ThingsToDoFragment(), R.id.frame_layout, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentByTag(ThingsToDoFragment.class.getName());
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // Arguments that arrive before the fragment has a host are dropped, because
        // getChildFragmentManager throws when no host is attached.
        if (getHost() == null) {
            return;
        }
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentByTag(ThingsToDoFragment.class.getName());
        if (fragment != null) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            } else {
                // Merging into the existing bundle keeps its other keys, while keys present in
                // args overwrite matching ones.
                fragment.getArguments().putAll(args);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fragment_container;
    }

    @Override
    public void onContentViewCreated(View container) {
        UserSession.logBrazeEvent("THINGTODO");
        AppUtils.postAction("THINGTODO", null, null);
    }

    public void showThingsToDo(String tabKey, String subTabKey, HashMap<String, String> filterParams) {
        ThingsToDoListFragment fragment = ThingsToDoListFragment.newInstance(tabKey, subTabKey, filterParams, false, true);
        replaceChildFragment(fragment, R.id.frame_layout, true);
    }
}
