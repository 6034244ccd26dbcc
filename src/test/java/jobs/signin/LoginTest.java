/*
 * Checks the sign-in screen: the form's refusals in the order its checks run, the offline check, a
 * wrong password from the server, forgot password, the terms, licence and privacy links, register
 * passing its result back, back navigation and a prefilled email. Most tests open the screen with
 * LoginFragmentActivity.start from a plain caller and read the dialog in front; refusal dismisses
 * each dialog so the next case starts with none on top. A successful sign-in leaves the session
 * key and email in UserSession.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.dialogs.SuccessDialog;
import app.dialogs.WebViewDialog;
import app.network.ApiUrls;
import app.session.UserSession;

/** Sign in: the form's checks in their order, the server, forgot password, the links, back and the chained result. */
public class LoginTest extends SigninTestCase {

    /** The login screen as LoginFragmentActivity.start opens it from a caller. */
    private static LoginFragmentActivity login(int requestCode) {
        // A plain set-up activity serves as the caller so the login screen is started for a result
        // and can be followed from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFragmentActivity.start(caller, requestCode);
        LoginFragmentActivity login = (LoginFragmentActivity) follow(caller);
        settle(200);
        return login;
    }

    private static void fill(Activity login, String email, String password, boolean privacy, boolean licence) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox_accept_privacy)).setChecked(privacy);
        ((CheckBox) login.findViewById(R.id.checkbox_accept_licence)).setChecked(licence);
    }

    private static String refusal(Activity login, String email, String password, boolean privacy, boolean licence) {
        fill(login, email, password, privacy, licence);
        click(login, R.id.btn_login);
        // The message is read before dismissing, and dismissing keeps a later refusal's dialog the
        // only one in front.
        String shown = message();
        front().dismiss();
        return shown;
    }

    @Test
    public void loginDeepLinkSignsInAndClosesWithOk() {
        chooseDestination();
        // The deep link's type=login makes the main screen open login, which hides the fb login
        // button.
        MainContainerActivity main = main("zalmefen://homescreen?type=login");
        Activity login = follow(main);
        assertTrue(login instanceof LoginFragmentActivity);
        assertEquals(View.GONE, login.findViewById(R.id.btn_fb_login).getVisibility());

        fill(login, EMAIL, PASSWORD, true, true);
        click(login, R.id.btn_login);
        settle(2000);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(UserSession.getStringPref("user_session_key", null));
        assertEquals(EMAIL, UserSession.getStringPref("user_email", null));
    }

    @Test
    public void formChecksComeInOrderThenTheServerRefusesAWrongPassword() {
        LoginFragmentActivity login = login(14754);
        String[] expected = {
                login.getString(R.string.please_fill_required_fields),
                login.getString(R.string.please_enter_email),
                login.getString(R.string.please_enter_pass),
                login.getString(R.string.enter_valid_email),
                login.getString(R.string.mimnum_pass_lenght),
                login.getString(R.string.please_review_privacy),
                login.getString(R.string.please_review_end_user),
        };
        // Each case fails only the first check in the expected order. A space in email with an
        // empty password gives the required-fields message. A space as the password gives the
        // enter-password message, so blanks count as empty. "test.user@" fails the format check
        // and "  abc12 " the length check. The privacy box, then the licence box, are checked
        // last.
        assertEquals(expected[0], refusal(login, " ", "", false, false));
        assertEquals(expected[1], refusal(login, "", PASSWORD, false, false));
        assertEquals(expected[2], refusal(login, EMAIL, " ", false, false));
        assertEquals(expected[3], refusal(login, "test.user@", PASSWORD, false, false));
        assertEquals(expected[4], refusal(login, EMAIL, "  abc12 ", false, false));
        assertEquals(expected[5], refusal(login, EMAIL, PASSWORD, false, true));
        assertEquals(expected[6], refusal(login, EMAIL, PASSWORD, true, false));

        // Being offline is only reported once the form passes; the test goes back online before
        // the server case.
        setOnline(false);
        assertEquals(login.getString(R.string.internet_connection_issue), refusal(login, EMAIL, PASSWORD, true, true));
        setOnline(true);

        fill(login, EMAIL, "Wrong-pass-1", true, true);
        click(login, R.id.btn_login);
        // The server's message is shown as given; the screen stays open, the login button is
        // enabled again and no session key is stored.
        assertEquals("The email or password is incorrect.", awaitMessage());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(UserSession.getStringPref("user_session_key", null));
    }

    @Test
    public void forgotPasswordSendsTheReminderOnSend() {
        LoginFragmentActivity login = login(14754);
        click(login, R.id.tv_forgot_password);
        Dialog forgot = front();
        EditText email = forgot.findViewById(R.id.edittext_email);
        assertTrue(wide(forgot));
        assertTrue(shownWhole(email));

        // Send on an empty field shows the enter-email message in a separate dialog, leaving the
        // forgot dialog open.
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle(200);
        assertEquals(login.getString(R.string.please_enter_email), message());
        front().dismiss();

        email.setText("no-at-sign");
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An address without an @ turns the text red, and editing it turns it gray again. A
        // well-formed but unknown address closes the dialog and shows the server's not-found
        // message.
        assertEquals(Color.RED, email.getCurrentTextColor());
        email.setText("nobody@stub.invalid");
        assertEquals(Color.GRAY, email.getCurrentTextColor());
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(forgot.isShowing());
        assertEquals("No account uses this email address.", awaitMessage());
        front().dismiss();

        click(login, R.id.tv_forgot_password);
        forgot = front();
        type(forgot, R.id.edittext_email, EMAIL);
        ((EditText) forgot.findViewById(R.id.edittext_email)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A known address gets the reset-link message in a SuccessDialog.
        assertEquals("We have emailed a link to reset your password to " + EMAIL + ".", awaitMessage());
        assertTrue(front() instanceof SuccessDialog);
        front().dismiss();

        click(login, R.id.tv_forgot_password);
        forgot = front();
        click(forgot, R.id.imageview_close);
        assertFalse(forgot.isShowing());
    }

    @Test
    public void linksOpenTheirPagesAndRegisterChainsTheResult() {
        LoginFragmentActivity login = login(26330);
        // Each row is the view id, the link's index within that view's text, and the URL it must
        // load; tv_accept_terms carries two links, terms at 0 and licence at 1.
        String[][] pages = {
                {String.valueOf(R.id.tv_accept_terms), "0", ApiUrls.getTermsOfUseUrl()},
                {String.valueOf(R.id.tv_accept_terms), "1", ApiUrls.getLicenseUrl()},
                {String.valueOf(R.id.tv_accept_privacy), "0", ApiUrls.getPrivacyPolicyUrl()},
        };
        for (String[] page : pages) {
            tapLink(login.findViewById(Integer.parseInt(page[0])), Integer.parseInt(page[1]));
            WebViewDialog web = (WebViewDialog) front();
            assertEquals(page[2], shadowOf(web.webView).getLastLoadedUrl());
            web.dismiss();
        }

        tapLink(login.findViewById(R.id.tv_register), 0);
        // Register starts sign-up for a result with the login's own request code 26330, also
        // passed as the REQUEST_CODE extra.
        ShadowActivity.IntentForResult signUp = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.intent.getComponent().getClassName());
        assertEquals(26330, signUp.requestCode);
        assertEquals(26330, signUp.intent.getIntExtra("REQUEST_CODE", 0));

        // A cancelled sign-up leaves login open; an OK result closes login with RESULT_OK as well,
        // chaining it to the caller.
        shadowOf(login).receiveResult(signUp.intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(signUp.intent, Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void backArrowClosesAndBackKeyCancels() {
        LoginFragmentActivity login = login(14754);
        // The back arrow only finishes; the back key also sets RESULT_CANCELED.
        click(login, R.id.iv_back);
        assertTrue(login.isFinishing());

        LoginFragmentActivity again = login(14754);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void anEmailPassedByTheCallerIsFilledIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The three-argument start passes an email that appears in the email field.
        LoginFragmentActivity.start(caller, 14754, EMAIL);
        Activity login = follow(caller);
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.et_email)).getText().toString());
    }
}
