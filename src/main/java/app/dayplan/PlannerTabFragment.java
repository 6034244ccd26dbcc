/*
 * Planner screen with a two-page pager: page 0 shows day plans and page 1 the wish list, with
 * titles from string resources. The pager is built in onActivityCreated, after
 * onContentViewCreated has found the views. The fragment forwards incoming actions and search
 * terms to the pager adapter, passes plan-detail requests up to its DayPlanContainerFragment
 * parent, and relays hidden-state changes to the adapter's two pages. PlannerPageListener handles
 * page-switch analytics and the session check.
 */
package app.dayplan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.skywards.R;

import app.adapters.PlannerPagerAdapter;
import app.session.UserSession;
import app.signin.BaseFragment;
import app.util.AppUtils;

public class PlannerTabFragment extends BaseFragment implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PlannerPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dayplan_wishlist;
    }

    @Override
    public void onContentViewCreated(View contentView) {

        AppUtils.setViewBackgroundColor(contentView.findViewById(R.id.rl_header_container));
        applyStatusBarPadding(contentView.findViewById(R.id.rl_header_container));

        TextView title = (TextView) contentView.findViewById(R.id.tv_header_title);
        title.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        ImageView profile = (ImageView) contentView.findViewById(R.id.iv_header_profile);
        AppUtils.tintIconColorDrawable(profile.getDrawable());

        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        AppUtils.setTabIndicatorColor(tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        title.setText(getString(R.string.planner));
        profile.setOnClickListener(this);
        // The click listener is set, but the icon starts hidden, so onClick runs only if the icon
        // is made visible elsewhere.
        profile.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] titles = {getString(R.string.day_plan), getString(R.string.wishlist)};
        pagerAdapter = new PlannerPagerAdapter(getChildFragmentManager(), titles);
        // A limit equal to the page count (2) means switching tabs never destroys the other page.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PlannerPageListener(this));
        UserSession.applyTabTypeface(tabLayout, Typeface.DEFAULT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_profile:
                notifyHostListener();
                AnalyticsEventJsonHandler.logEvent("planner", "click_profile", true);
                break;
        }
    }

    /**
     * "wishList" selects page 1. "create_plan" starts the new-plan flow and then selects page 0.
     * Anything else, including null, selects page 0. The child-count checks skip switching before
     * pages are attached. Non-empty searchData is passed to setSearchTerm whatever the action, and
     * nothing runs before the view exists.
     */
    public void handleAction(String actionKey, String searchData) {
        if (viewPager != null) {
            if (actionKey != null && actionKey.equalsIgnoreCase("wishList") && viewPager.getChildCount() > 1) {
                //wish list
                viewPager.setCurrentItem(1);
            } else if (actionKey != null && actionKey.equalsIgnoreCase("create_plan") && viewPager.getChildCount() > 0 && pagerAdapter != null) {
                if (pagerAdapter.dayPlanFragment != null)
                    pagerAdapter.dayPlanFragment.onPlanChosen(null);
                viewPager.setCurrentItem(0);
            } else {
                //day plan list
                if (viewPager.getChildCount() > 0) {
                    viewPager.setCurrentItem(0);
                }
            }
            if (searchData != null && !searchData.equals("")) {
                if (pagerAdapter != null) {
                    pagerAdapter.setSearchTerm(searchData);
                }
            }
        }
    }

    public void showPlanDetail(ModelDayPlanItem item) {
        // The cast requires the parent to be a DayPlanContainerFragment; a null parent just skips
        // the request.
        DayPlanContainerFragment parentFrag = (DayPlanContainerFragment) getParentFragment();
        if (parentFrag != null) {
            parentFrag.showPlanDetail(item);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The pages may not be created yet, so each one is null-checked before forwarding.
        if (pagerAdapter != null) {
            if (pagerAdapter.dayPlanFragment != null)
                pagerAdapter.dayPlanFragment.onHiddenChanged(hidden);
            if (pagerAdapter.wishlistFragment != null)
                pagerAdapter.wishlistFragment.onHiddenChanged(hidden);
        }
    }
}
