/*
 * Reacts to the bottom tab radio group: each selected tab switches the MainContainerActivity's
 * content and reports the selection. Home, tickets, planner and guides also send a Braze event and
 * a matching AppUtils.postAction call. Every one of the five known tabs logs a tabbar analytics
 * event with its own click label.
 */
package app.signin;

import app.util.AppUtils;

import app.callback.ResultCallback;
import app.session.UserSession;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

public class TabSelectionListener implements RadioGroup.OnCheckedChangeListener {

    public final MainContainerActivity activity;

    public TabSelectionListener(final MainContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        final RadioButton selectedButton = (RadioButton) group
                .findViewById(checkedId);
        // Skips callbacks where the button for checkedId is not checked, so only an actual
        // selection acts.
        if (!selectedButton.isChecked()) {
            return;
        }
        String label = null;
        switch (checkedId) {
            case R.id.rb_home:
                activity.showHomeFragment();
                UserSession.logBrazeEvent("HOMESCREEN");
                AppUtils.postAction("HOMESCREEN", (String) null, (ResultCallback) null);
                label = "click_explore";
                break;
            case R.id.rb_my_tickets:
                // Tickets content is shown only when requireSignIn returns true. The events and
                // label are recorded either way.
                if (UserSession.requireSignIn(activity, 26699)) {
                    activity.showMyTickets();
                }
                UserSession.logBrazeEvent("TICKETS");
                AppUtils.postAction("TICKETS", (String) null, (ResultCallback) null);
                label = "click_tickets";
                break;
            case R.id.rb_planner:
                activity.showPlanner();
                UserSession.logBrazeEvent("PLANNER");
                AppUtils.postAction("PLANNER", (String) null, (ResultCallback) null);
                label = "click_planner";
                break;
            case R.id.rb_guides:
                activity.showSecondaryFragment();
                UserSession.logBrazeEvent("GUIDES");
                AppUtils.postAction("GUIDES", (String) null, (ResultCallback) null);
                label = "click_guidebook";
                break;
            case R.id.rb_my_profile:
                // Profile shows only after requireSignIn returns true, sends no Braze or
                // postAction event, and still logs click_profile.
                if (UserSession.requireSignIn(activity, 26330)) {
                    activity.showMyProfile();
                }
                label = "click_profile";
                break;
            default:

                break;
        }
        // An id outside the five tabs leaves label null, so nothing is logged.
        if (label != null) {
            AnalyticsEventJsonHandler.logEvent("tabbar", label, true);
        }
    }

}
