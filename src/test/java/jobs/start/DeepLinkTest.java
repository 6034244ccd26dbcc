package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalmefen.appboy.DialogNewsFeedActivity;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.ProductUnlockDialog;
import app.dialogs.TicketStatusDialog;
import app.dialogs.WebViewDialog;
import app.util.AppUtils;
import app.mytickets.MyTicketsFragment;

/** Each *_deeplink host the main screen answers, and the VIP key the backend refuses. */
public class DeepLinkTest extends StartTestCase {
    @Before
    public void destination() {
        chooseDestination();
    }

    private static MainContainerActivity open(String link) {
        // Settles 1500 ms after launch before the caller inspects the screen.
        MainContainerActivity main = main(deepLink(link));
        settle(1500);
        return main;
    }

    private static boolean checked(MainContainerActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    private static String started(String link) {
        // Gives the started activity's class name, which callers compare with the getName() of the
        // expected class.
        MainContainerActivity m = open(link);
        return nextClass(m);
    }

    @Test
    public void signedOutLinksOpenTheirScreens() {
        // Signed-out links that need no account start their screens or check their tab directly.
        assertEquals(ActivityViewSavePlan.class.getName(), started("zalmefen://planner?plan_id=7"));
        assertTrue(checked(open("zalmefen://guides"), R.id.rb_guides));
        assertEquals(DialogNewsFeedActivity.class.getName(), started("zalmefen://notifications"));
        assertEquals(ActivityThingsToDoList.class.getName(), started("zalmefen://thingstodo?type=tours&category_id=3"));
        MainContainerActivity merchant = open("zalmefen://thingstodo?data_source=ego&item_code=M101&item_id=101&item_type=merchant");
        assertEquals(ActivityMerchantDetail.class.getName(), nextClass(merchant));
        assertEquals(LoginFragmentActivity.class.getName(), started("zalmefen://homescreen?type=login"));
        assertEquals(SignUpFragmentActivity.class.getName(), started("zalmefen://homescreen?type=register"));

        // Links that need an account start a gate for result, and only the request code, compared
        // literally, tells them apart.
        MainContainerActivity unlock = open("zalmefen://homescreen?type=skywardslogin");
        assertEquals(15435, shadowOf(unlock).getNextStartedActivityForResult().requestCode);
        MainContainerActivity profile = open("zalmefen://myprofile");
        // The profile link checks the profile tab as well as starting its gate.
        assertTrue(checked(profile, R.id.rb_my_profile));
        assertEquals(26330, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        MainContainerActivity vip = open("zalmefen://vipkey?vip_key=GOLD-1");
        assertEquals(26367, shadowOf(vip).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unlockLinkAfterSignUpShowsTheUnlockDialogToALockedUser() {
        MainContainerActivity main = open("zalmefen://homescreen?type=skywardslogin");
        // The gate intent is kept so that the same intent can be answered after signing in.
        Intent gate = shadowOf(main).getNextStartedActivityForResult().intent;
        signIn(main);
        // Answering the gate with RESULT_OK makes the main screen resume the link.
        shadowOf(main).receiveResult(gate, android.app.Activity.RESULT_OK, null);
        settle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProductUnlockDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipLinkSignedOutAsksForSignInThenOffersTheKey() {
        MainContainerActivity main = open("zalmefen://vipkey?vip_key=GOLD-3");
        Intent gate = shadowOf(main).getNextStartedActivityForResult().intent;
        signIn(main);
        shadowOf(main).receiveResult(gate, android.app.Activity.RESULT_OK, null);
        settle(200);
        // The key from the link is filled into the VIP key field.
        assertEquals("GOLD-3", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_vip_key)).getText().toString());
    }

    @Test
    public void branchReferralsOpenTheLinkOrKeepTheKeyForLater() {
        // The deeplink parameter is URL-encoded; once decoded to an https address, it opens as a
        // browsable VIEW intent.
        MainContainerActivity web = main(deepLink("zalmefen://open?deeplink=https%3A%2F%2Fweb.vendor.example%2Foffer"));
        settle(500);
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.vendor.example/offer", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        // Here the inner link is a vipkey link and the key is a separate parameter; when signed
        // out, the key is kept under KEY_BRANCH_VIP_KEY.
        main(deepLink("zalmefen://open?deeplink=zalmefen%3A%2F%2Fvipkey&vip_key=GOLD-4"));
        settle(2500);
        assertEquals("signed out, the key waits", "GOLD-4", AppUtils.getEgoPref("KEY_BRANCH_VIP_KEY", null));
    }

    @Test
    public void plannerLinkOfflineGoesToThePlannerTab() {
        MainContainerActivity main = main(deepLink("zalmefen://planner?type=plans&plan_id=7"));
        // The connection is removed after launch but before settling, so the link is handled
        // offline.
        shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        settle(1500);
        assertTrue(checked(main, R.id.rb_planner));
        // Offline, the planner link checks the tab but starts no plan screen, unlike the online
        // planner link.
        assertEquals(null, nextClass(main));
    }

    @Test
    public void ticketLinkOpensTheTicketsTabWithTheTicket() {
        signIn(main(null));
        MainContainerActivity main = open("zalmefen://mytickets?ticket_id=8001");
        settle(1500);
        assertTrue(checked(main, R.id.rb_my_tickets));
        // The tickets fragment is looked up with its class name as the tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MyTicketsFragment.class.getName()));
        android.app.Dialog ticket = ShadowDialog.getLatestDialog();
        assertTrue("the ticket's voucher or status opens", ticket instanceof WebViewDialog || ticket instanceof TicketStatusDialog);
        assertTrue(ticket.isShowing());
    }

    @Test
    public void vipKeyLinkIsRefusedByTheBackend() {
        signIn(main(null));
        MainContainerActivity main = open("zalmefen://vipkey?vip_key=GOLD-1");
        // Searches all shown dialogs, not only the latest, for the one holding the VIP key field.
        assertEquals("GOLD-1", ((EditText) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.edittext_vip_key) != null).findFirst().get()
                .findViewById(R.id.edittext_vip_key)).getText().toString());
        // Once the backend answers, its refusal message is shown.
        settle(2500);
        assertEquals("This VIP key is not valid.", dialogMessage());
    }

    @Test
    public void branchVipReferralIsRedeemedAndRefused() {
        signIn(main(null));
        // When signed in, the referral's key is sent and the same refusal follows.
        MainContainerActivity main = main(deepLink("zalmefen://open?deeplink=zalmefen%3A%2F%2Fvipkey&vip_key=GOLD-2"));
        settle(3500);
        assertEquals("This VIP key is not valid.", dialogMessage());
    }
}
