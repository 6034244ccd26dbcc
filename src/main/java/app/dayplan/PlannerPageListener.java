/*
 * Logs a planner analytics event whenever a pager page is selected. Page 0 logs click_day_plan;
 * any other page logs click_wish_list and, when requireSession returns false, switches the owner's
 * pager back to page 0.
 */
package app.dayplan;

import androidx.viewpager.widget.ViewPager;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;

import app.session.UserSession;

public class PlannerPageListener implements ViewPager.OnPageChangeListener {
    public final PlannerTabFragment owner;

    public PlannerPageListener(PlannerTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        String eventName;
        if (position == 0) {
            eventName = "click_day_plan";
        } else {
            eventName = "click_wish_list";
            if (!UserSession.requireSession(owner.getActivity())) {
                // Switching back selects page 0 again, which runs this method once more for that
                // page.
                owner.viewPager.setCurrentItem(0);
            }
        }
        AnalyticsEventJsonHandler.logEvent("planner", eventName, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
