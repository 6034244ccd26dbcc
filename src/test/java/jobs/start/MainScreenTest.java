/*
 * Tests the main container activity under Robolectric, with a destination stored before each test.
 * Tabs are driven by clicking their radio buttons. Each test then checks which fragment is added
 * and visible, which activity was started for a result, or what state the views show. The tests
 * share the session and branding preferences and the stub backend's paid flag. Any test that sets
 * the flag clears it again in a finally block, because the backend lives for the whole class.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.models.cards.Card;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import android.app.Dialog;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import app.dialogs.BuyPageDialog;
import app.session.UserSession;
import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.dayplan.DayPlanContainerFragment;
import app.destination.GoDestinationPrefs;
import app.guidebook.GuideBookFragment;
import app.home.HomeFragment;
import app.mytickets.MyTicketsFragment;
import app.profile2.ProfileFragment;
import app.util.AppUtils;

/** The main screen: its tabs and their sign-in gates, branding, the offline banner, back, notification and badge. */
public class MainScreenTest extends StartTestCase {
    @Before
    public void destination() {
        chooseDestination();
    }

    /**
     * The 1.5 s settle lets the fragment transaction and any answers it triggers reach the main
     * looper before the caller checks anything.
     */
    private static void tab(MainContainerActivity main, int id) {
        ((RadioButton) main.findViewById(id)).performClick();
        settle(1500);
    }

    /**
     * A fragment counts as shown only if it is found under the tag of its full class name, is
     * added, and is not hidden. A hidden fragment still held by the manager gives false.
     */
    private static boolean shown(MainContainerActivity main, Class<?> type) {
        androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsShowTheirScreensAndSignedOutGatesOpenSignUp() {
        MainContainerActivity main = main(null);
        settle(1500);
        assertTrue(shown(main, HomeFragment.class));
        tab(main, R.id.rb_planner);
        assertTrue(shown(main, DayPlanContainerFragment.class));
        tab(main, R.id.rb_guides);
        assertTrue(shown(main, GuideBookFragment.class));

        // Signed out, this tab does not switch screens. It starts the sign-up activity for a
        // result, which the next line pops from the shadow.
        tab(main, R.id.rb_my_tickets);
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignUpFragmentActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(26699, gate.requestCode);
        // Feeding the cancel back through the shadow calls the activity's result handling, which
        // the test expects to fall back to the home tab.
        shadowOf(main).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        settle(500);
        assertTrue("cancel goes home", ((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        tab(main, R.id.rb_my_profile);
        gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(26330, gate.requestCode);
        // The sign-in comes before the OK result is delivered, so the session already holds the
        // user when the activity handles the result.
        signIn(main);
        shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, null);
        settle(1500);
        assertTrue(shown(main, ProfileFragment.class));
    }

    @Test
    public void signedInTicketsTabOpensMyTickets() {
        // The first activity only performs the sign-in. The second launch starts with the session
        // already stored.
        MainContainerActivity boot = main(null);
        signIn(boot);
        MainContainerActivity main = main(null);
        settle(1000);
        tab(main, R.id.rb_my_tickets);
        assertTrue(shown(main, MyTicketsFragment.class));
        // Besides the screen, the test expects a "TICKETS" custom event recorded on the Appboy
        // instance.
        assertTrue(Appboy.getInstance(main).getCustomEvents().contains("TICKETS"));
    }

    @Test
    public void headerProfileIconOnTicketsOpensTheProfile() {
        MainContainerActivity boot = main(null);
        signIn(boot);
        MainContainerActivity main = main(null);
        settle(1000);
        tab(main, R.id.rb_my_tickets);
        // The header icon lives inside the tickets fragment's own view, so it is found there
        // rather than in the activity.
        main.getSupportFragmentManager().findFragmentByTag(MyTicketsFragment.class.getName())
                .getView().findViewById(R.id.iv_header_profile).performClick();
        settle(1000);
        assertTrue(shown(main, ProfileFragment.class));
    }

    @Test
    public void unlockedUserWithoutDemographicsGetsTheWebForm() {
        MainContainerActivity boot = main(null);
        signIn(boot);
        // A "0" marks the demographics as not updated. Together with the stored link and a paid
        // user, this is the case the test expects to open the form on launch.
        UserSession.setStringPref("is_demographics_updated", "0");
        AppUtils.putEgoString("key_demographics_link", "https://web.vendor.example/demographics?x=1");
        backend.setPaid(EMAIL);
        try {
            main(null);
            settle(1500);
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form instanceof BuyPageDialog);
            assertTrue(form.isShowing());
            // The form must not be cancelable, so a back press cannot dismiss it.
            assertFalse(shadowOf(form).isCancelable());
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void brandingColoursTintHeaderTabBarAndIcons() {
        // The colours are stored before the launch. The test then reads them back from the header
        // and tab bar backgrounds.
        AppUtils.putEgoString("appCorporateColor", "#123456");
        AppUtils.putEgoString("bottomTabbarBackgroundColor", "#654321");
        AppUtils.putEgoString("tabbarSelectedCenterIconColor", "#FF0000");
        MainContainerActivity main = main(null);
        settle(1000);
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) main.findViewById(R.id.ll_top_container).getBackground()).getColor());
        assertEquals(Color.parseColor("#654321"), ((ColorDrawable) main.findViewById(R.id.view_bottom_tabs_bg).getBackground()).getColor());
        // Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
        // planner label.
        StateListDrawable icon = (StateListDrawable) ((RadioButton) main.findViewById(R.id.rb_planner)).getCompoundDrawables()[1];
        assertNotNull(icon);
        // Only the checked state is expected to carry a colour filter, so the drawable is switched
        // to it before reading its current layer.
        icon.setState(new int[]{android.R.attr.state_checked});
        assertNotNull(icon.getCurrent().getColorFilter());
    }

    @Test
    public void offlineBannerFollowsConnectivityUnlessTheDestinationIsSynced() {
        MainContainerActivity main = main(null);
        settle(500);
        View banner = main.findViewById(R.id.tv_no_internet_error);
        // This overload sets the network on both the application and the activity and sends the
        // connectivity broadcast, so the banner reacts without a relaunch.
        setOnline(main, false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        setOnline(main, true);
        assertEquals(View.GONE, banner.getVisibility());
        // All three sync preferences are keyed with the destination id suffix. Enabled, completed
        // and synced just now, they should keep the banner hidden even offline.
        AppUtils.setBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), true);
        AppUtils.setBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), true);
        AppUtils.putLongPref("location_data_sync_last_date" + GoDestinationPrefs.getDestinationIdKey(), System.currentTimeMillis());
        setOnline(main, false);
        assertEquals(View.GONE, banner.getVisibility());
        // The network is set back online so the activity ends in its normal state.
        setOnline(main, true);
    }

    @Test
    public void backOnATabRootLeavesTheApp() {
        MainContainerActivity main = main(null);
        settle(1000);
        tab(main, R.id.rb_guides);
        // On the root of the guides tab there is nothing to pop, so back is expected to finish the
        // activity.
        main.onBackPressed();
        settle(200);
        assertTrue(main.isFinishing());

        // A fresh activity is used because the first one is already finishing.
        MainContainerActivity planner = main(null);
        settle(1000);
        tab(planner, R.id.rb_planner);
        planner.onBackPressed();
        settle(200);
        assertTrue("the planner root has nothing to step back to", planner.isFinishing());
    }

    @Test
    public void notificationExtrasShowTheMessageDialog() {
        // The notification's title and message arrive as intent extras. dialogMessage reads the
        // error-message text view of the latest dialog that is still showing.
        MainContainerActivity main = main(new Intent().putExtra("title", "News").putExtra("message", "Your plan is ready"));
        settle(1500);
        assertEquals("Your plan is ready", dialogMessage());
    }

    @Test
    public void unreadFeedCardsShowTheBadge() {
        // The card list is cleared before and after the test, so the badge counts exactly the two
        // cards added here. With two cards, both the badge text and the stored profile count must
        // be 2.
        Appboy.getInstance(RuntimeEnvironment.getApplication()).getCards().clear();
        Appboy.getInstance(RuntimeEnvironment.getApplication()).getCards().add(new Card("Offer", "New offer"));
        Appboy.getInstance(RuntimeEnvironment.getApplication()).getCards().add(new Card("Guide", "New guide"));
        MainContainerActivity main = main(null);
        Appboy.getInstance(main).requestFeedRefresh();
        settle(500);
        TextView badge = main.findViewById(R.id.tvAppBoyNotificationsCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(2, AppUtils.getIntPref("profile_notification_count", 0));
        Appboy.getInstance(main).getCards().clear();
    }
}
