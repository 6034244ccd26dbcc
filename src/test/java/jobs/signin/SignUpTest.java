/*
 * Exercises the sign-up activity: opening it from a deep link or a plain caller activity, the
 * form, the country, birth-date and gender controls, the order of client-side checks, registration
 * against the backend and the result code handed back to the caller. signUp starts the screen with
 * a request code and follows the started intent. fill types all four text fields and sets both
 * consent boxes. pickCountry opens the picker from a given field and confirms with Done. user
 * finds a saved account by email, or returns null.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import app.destination.GoDestinationPrefs;
import app.dialogs.BirthDatePickerDialog;
import app.dialogs.CountryPickerDialog;
import app.dialogs.ProductUnlockDialog;
import app.session.UserSession;

/** Sign up: the form and its checks, the country and date pickers, gender, register and the result it chains back. */
public class SignUpTest extends SigninTestCase {

    private static SignUpFragmentActivity signUp(int requestCode) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SignUpFragmentActivity.start(caller, requestCode);
        SignUpFragmentActivity signUp = (SignUpFragmentActivity) follow(caller);
        settle(300);
        return signUp;
    }

    private static void pickCountry(Activity signUp, int field, String name) {
        click(signUp, field);
        CountryPickerDialog picker = (CountryPickerDialog) front();
        for (int i = 0; i < picker.countries.size(); i++) {
            // Only an exact name match is clicked; with no match, Done confirms whatever the
            // picker already had selected.
            if (picker.countries.get(i).getName().equals(name)) picker.lvCountries.performItemClick(null, i, i);
        }
        click(picker, R.id.btn_done);
    }

    private static void fill(Activity signUp, String email, boolean privacy, boolean licence) {
        // All four fields and both boxes are rewritten on every call, so each loop case below
        // starts from a known form.
        type(signUp, R.id.et_fname, "Nadia");
        type(signUp, R.id.et_lname, "Haddad");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, "Secret-99");
        ((CheckBox) signUp.findViewById(R.id.checkbox_accept_privacy)).setChecked(privacy);
        ((CheckBox) signUp.findViewById(R.id.checkbox_accept_licence)).setChecked(licence);
    }

    private static JsonObject user(String email) {
        for (JsonElement e : backend.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equals(email)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void registerDeepLinkRegistersWithPickersDateAndGenderAndClosesWithOk() {
        chooseDestination();
        // A register-type homescreen link makes the main activity start sign-up, which follow
        // returns.
        MainContainerActivity main = main("zalmefen://homescreen?type=register");
        Activity signUp = follow(main);
        assertTrue(signUp instanceof SignUpFragmentActivity);
        settle(300);
        fill(signUp, "nadia@stub.invalid", true, true);
        pickCountry(signUp, R.id.rlCountry, "India");
        assertEquals("India", text(signUp, R.id.tv_country_of_residence));
        pickCountry(signUp, R.id.tv_nationality, "France");
        assertEquals("France", text(signUp, R.id.tv_nationality));

        click(signUp, R.id.tv_dob);
        BirthDatePickerDialog dob = (BirthDatePickerDialog) front();
        DatePicker picker = dob.findViewById(R.id.date_picker_ent);
        // The date picker opens at 1990. Its month is zero-based, so updateDate(1988, 6, 5) is 5
        // July, shown and saved as day/month/year "05/07/1988".
        assertEquals(1990, picker.getYear());
        picker.updateDate(1988, 6, 5);
        click(dob, R.id.textview_popup_yes);
        assertEquals("05/07/1988", text(signUp, R.id.tv_dob));

        CheckBox male = signUp.findViewById(R.id.cb_male_gender), female = signUp.findViewById(R.id.cb_female_gender);
        // The gender boxes behave as a pair: checking female unchecks male.
        male.performClick();
        female.performClick();
        assertFalse(male.isChecked());
        assertTrue(female.isChecked());

        click(signUp, R.id.btn_register);
        await(signUp::isFinishing, 5000);
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        JsonObject user = user("nadia@stub.invalid");
        assertNotNull(user);
        // Countries chosen by name are stored by the backend as two-letter codes, and registering
        // leaves a session key stored.
        assertEquals("IN", user.get("country_of_residence").getAsString());
        assertEquals("FR", user.get("nationality").getAsString());
        assertEquals("05/07/1988", user.get("date_of_birth").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertNotNull(UserSession.getStringPref("user_session_key", null));
    }

    @Test
    public void signUpForAGatedTabOffersTheUnlockAndItsDismissalClosesTheScreen() {
        // With this request code, registering shows the unlock dialog instead of finishing, and
        // cancelling it returns RESULT_OK.
        SignUpFragmentActivity signUp = signUp(26330);
        fill(signUp, "omar@stub.invalid", true, true);
        pickCountry(signUp, R.id.tv_country_of_residence, "India");
        click(signUp, R.id.btn_register);
        await(() -> front() instanceof ProductUnlockDialog, 5000);
        Dialog unlock = front();
        assertTrue(unlock instanceof ProductUnlockDialog);
        assertFalse(signUp.isFinishing());
        // The server allows a choice of destination, which the home screen offers.
        assertTrue(GoDestinationPrefs.getBoolPref("has_destination_multiple_locations", false));
        click(unlock, R.id.iv_cancel);
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        // With this request code, the same cancel returns RESULT_CANCELED instead.
        SignUpFragmentActivity forUnlock = signUp(15435);
        fill(forUnlock, "lina@stub.invalid", true, true);
        pickCountry(forUnlock, R.id.rlCountry, "India");
        click(forUnlock, R.id.btn_register);
        await(() -> front() instanceof ProductUnlockDialog, 5000);
        click(front(), R.id.iv_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forUnlock).getResultCode());
    }

    @Test
    public void formChecksComeInOrderAndAnExistingAccountIsRefused() {
        SignUpFragmentActivity signUp = signUp(14754);
        String[][] cases = {
                {"", "India", "1", "1", signUp.getString(R.string.please_fill_required_fields)},
                {"nadia@stub", "India", "1", "1", signUp.getString(R.string.enter_valid_email)},
                {"nadia@stub.invalid", "India", "0", "1", signUp.getString(R.string.please_review_privacy)},
                {"nadia@stub.invalid", "India", "1", "0", signUp.getString(R.string.please_review_end_user)},
        };
        pickCountry(signUp, R.id.rlCountry, "India");
        for (String[] c : cases) {
            fill(signUp, c[0], c[2].equals("1"), c[3].equals("1"));
            click(signUp, R.id.btn_register);
            assertEquals(c[4], message());
            front().dismiss();
        }
        fill(signUp, "nadia@stub.invalid", true, true);
        // A five-character password is refused once all other fields are valid.
        type(signUp, R.id.et_password, "abc12");
        click(signUp, R.id.btn_register);
        assertEquals(signUp.getString(R.string.mimnum_pass_lenght), message());
        front().dismiss();

        setOnline(false);
        fill(signUp, "nadia@stub.invalid", true, true);
        click(signUp, R.id.btn_register);
        assertEquals(signUp.getString(R.string.internet_connection_issue), message());
        front().dismiss();
        setOnline(true);

        // An already registered email is refused by the backend, and the form stays open and
        // editable.
        fill(signUp, EMAIL, true, true);
        click(signUp, R.id.btn_register);
        assertEquals("An account with this email already exists. Please sign in.", awaitMessage());
        assertFalse(signUp.isFinishing());
        assertTrue(signUp.findViewById(R.id.et_fname).isEnabled());
    }

    @Test
    public void birthDateCannotBeLaterThanThirteenYearsAgo() {
        SignUpFragmentActivity signUp = signUp(14754);
        click(signUp, R.id.tv_dob);
        DatePicker picker = front().findViewById(R.id.date_picker_ent);
        Calendar latest = Calendar.getInstance();
        // The limit is today minus 13 years at midnight; the picker's max date sits 10 s earlier,
        // with 1 s allowed for clock drift during the test.
        latest.add(Calendar.YEAR, -13);
        latest.set(Calendar.HOUR_OF_DAY, 0);
        latest.set(Calendar.MINUTE, 0);
        latest.set(Calendar.SECOND, 0);
        assertEquals(latest.getTimeInMillis() - 10_000L, picker.getMaxDate(), 1000);
        // Cancelling the picker leaves the birth-date field empty.
        click(front(), R.id.textview_popup_no);
        assertEquals("", text(signUp, R.id.tv_dob));
    }

    @Test
    public void signInLinkOpensLoginAndAnOkFromItClosesSignUp() {
        SignUpFragmentActivity signUp = signUp(26699);
        // Tapping the first link in the text starts login for a result under the same request
        // code; an OK from login finishes sign-up with OK.
        tapLink(signUp.findViewById(R.id.tv_sign_in), 0);
        ShadowActivity.IntentForResult login = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(LoginFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(26699, login.requestCode);
        shadowOf(signUp).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        SignUpFragmentActivity again = signUp(26699);
        // The back icon finishes a fresh screen.
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void emailAndPasswordPassedOnByTheLoginAreFilledIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An email and password passed to start prefill the form, and this start hides the second
        // register button.
        SignUpFragmentActivity.start(caller, 14754, "new.user@stub.invalid", "Secret-99");
        Activity signUp = follow(caller);
        assertEquals("new.user@stub.invalid", text(signUp, R.id.et_email));
        assertEquals("Secret-99", text(signUp, R.id.et_password));
        assertEquals(android.view.View.GONE, signUp.findViewById(R.id.btn_facebook_register).getVisibility());
    }
}
