/*
 * Tests the signed-in session. It covers the saved login answer and the Appboy user, profile and
 * country loading on their own threads, and the sign-in and unlock gates of UserSession. It also
 * covers config refresh, replay of a stored unlock request, and logout. Background threads answer
 * through the main looper, so each step is followed by a settle before its checks. The stub
 * backend's paid flag is shared by the whole class and is reset in finally blocks.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalmefen.models.CountryItemModel;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.SplashScreenActivity;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.UnlockFeaturesDialog;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.destination.GoDestinationPrefs;
import app.profile.ConfigFetchThread;
import app.profile.CountryListManager;
import app.profile.ProfileLoaderThread;
import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.util.AppUtils;

/** The session: login saved, profile and countries loaded, config refresh, unlock replay, logout. */
public class SessionTest extends StartTestCase {
    @Test
    public void loginAnswerIsSavedWithBrandingDestinationAndApiParams() {
        MainContainerActivity main = main(null);
        signIn(main);
        // "7001" is the user id the stub backend's login answer carries. The id, key, email,
        // branding colour and destination all come from that single answer.
        assertEquals("7001", UserSession.getStringPref("user_id", null));
        assertNotNull(UserSession.getStringPref("user_session_key", null));
        assertEquals(EMAIL, UserSession.getStringPref("user_email", null));
        assertEquals("#1565C0", AppUtils.getEgoPref("appCorporateColor", null));
        assertEquals("1", GoDestinationPrefs.getPref("destination_id", null));
        assertFalse(UserSession.getAllApiParams().isEmpty());
        // The Appboy user is checked only after a further 2.5 s wait, to let the user id and
        // attributes be set.
        settle(2500);
        AppboyUser braze = Appboy.getInstance(main).getCurrentUser();
        assertEquals("the Braze user follows the login", "7001", braze.getUserId());
        assertEquals(EMAIL, braze.getAttributes().get("email"));
    }

    @Test
    public void profileLoadSavesTheUserAndResolvesTheCountryFromTheRawFile() {
        signIn(main(null));
        // A one-element array gives the anonymous callback a slot it can write, since a local
        // captured by it must stay effectively final.
        final boolean[] done = {false};
        new ProfileLoaderThread(RuntimeEnvironment.getApplication(), new TaskCallbacks() {
            @Override
            public void onSuccess(Context context) {
                done[0] = true;
            }
        }).start();
        settle(2000);
        assertTrue(done[0]);
        assertEquals("Test", UserSession.getStringPref("user_first_name", null));
        // The saved country code and its full name are checked together. The name is expected to
        // come from the raw country file.
        assertEquals("AE", UserSession.getStringPref("country_of_resident", null));
        assertEquals("United Arab Emirates", UserSession.getStringPref("country_of_resident_name", null));
        // The Appboy attributes are read only after a 7.5 s wait, to let them be updated.
        settle(7500);
        AppboyUser braze = Appboy.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
        assertEquals("United Arab Emirates", braze.getAttributes().get("country"));
        assertEquals("Dubai", braze.getAttributes().get("selected_location_name"));
    }

    @Test
    public void gatesAskForSignInThenForTheUnlock() {
        chooseDestination();
        MainContainerActivity main = main(null);
        // Signed out, each gate returns false and starts the sign-up activity for a result.
        assertFalse(UserSession.requireSignIn(main, 5));
        assertFalse(UserSession.requireSession(main));
        assertFalse(UserSession.requireLoginActivity(main, 6));
        // The shadow hands back the started activities newest first, so the request codes come in
        // reverse call order: 6, then 0 from requireSession, then 5.
        for (int code : new int[]{6, 0, 5}) {
            ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(SignUpFragmentActivity.class.getName(), gate.intent.getComponent().getClassName());
            assertEquals(code, gate.requestCode);
        }

        signIn(main);
        assertTrue(UserSession.requireSignIn(main, 5));
        assertTrue(UserSession.requireSession(main));
        // Signed in but not paid, this gate still returns false. It shows the unlock dialog and
        // starts no activity, which the next two lines check.
        assertFalse("locked products", UserSession.requireLoginActivity(main, 6));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockFeaturesDialog);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        backend.setPaid(EMAIL);
        try {
            // The unlock flag is only refreshed by a config fetch, so one runs after the backend
            // marks the user paid and before the gates are asked again.
            new ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
            settle(1500);
            assertTrue(UserSession.requireLoginActivity(main, 6));
            assertTrue(UserSession.requireProductUnlock(main));
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void countriesComeSortedFromTheRawFile() {
        final List<CountryItemModel> got = new ArrayList<>();
        // The manager delivers its list through the callback, and the settle lets that delivery
        // arrive.
        new CountryListManager(RuntimeEnvironment.getApplication(), got::addAll);
        settle(1000);
        assertFalse(got.isEmpty());
        // Each neighbouring pair must be in case-insensitive order. For example, "albania" before
        // "Algeria" passes, because 'b' comes before 'g'.
        for (int i = 1; i < got.size(); i++) {
            assertTrue(got.get(i - 1).getName().compareToIgnoreCase(got.get(i).getName()) <= 0);
        }
    }

    @Test
    public void configRefreshStoresTheUnlockStateTheBackendGives() {
        signIn(main(null));
        new ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
        settle(1500);
        // The default passed in is true, so a false result can only come from the stored value.
        // The check at 330 uses the opposite default for the same reason.
        assertFalse(UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", true));
        backend.setPaid(EMAIL);
        try {
            main(null);
            settle(1500);
            assertTrue("resume refreshes the config", UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false));
        } finally {
            backend.setPaid(EMAIL, false);
        }
    }

    @Test
    public void storedUnlockRequestIsReplayedForTheSameUserOnly() {
        signIn(main(null));
        // The stored request names a user id other than the signed-in one, so the relaunch is
        // expected to leave it in place.
        UserSession.setStringPref("unlocked_products_request_params", "{\"login_user_id\":\"9999\"}");
        main(null);
        settle(1500);
        assertNotNull("another user's request stays", UserSession.getStringPref("unlocked_products_request_params", null));

        MainContainerActivity host = main(null);
        // completeRedeem stores a request for the signed-in user. The next launch is expected to
        // send it and remove it.
        new ProductUnlockDialog(host).completeRedeem("Test User", "token", "EK100200300", "R1", "S1", "A1", "127.0.0.1");
        main(null);
        settle(1500);
        assertNull("sent and cleared", UserSession.getStringPref("unlocked_products_request_params", null));
        assertFalse("the backend keeps an unpaid user locked", UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", true));
    }

    @Test
    public void logoutClearsTheSessionAndRestartsAtTheSplash() {
        MainContainerActivity main = main(null);
        signIn(main);
        // The checks cover the session, the branding, the demographics flag (reset to "0") and the
        // API params. The activity is expected to start the splash and finish with RESULT_OK.
        UserSession.logout(main);
        settle(500);
        assertNull(UserSession.getStringPref("user_id", null));
        assertNull(UserSession.getStringPref("user_session_key", null));
        assertEquals("0", UserSession.getStringPref("is_demographics_updated", null));
        assertNull(AppUtils.getEgoPref("appCorporateColor", null));
        assertTrue(UserSession.getAllApiParams().isEmpty());
        assertEquals(SplashScreenActivity.class.getName(), nextClass(main));
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(main).getResultCode());
    }
}
