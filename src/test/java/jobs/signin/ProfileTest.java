/*
 * Drives the signed-in profile tab under Robolectric against the test backend, then checks what
 * each screen and dialog shows and what it writes back to the backend's data. Before every test a
 * destination is chosen, a main container activity is built and a session is signed in; after
 * every test the paid flag is cleared for both test accounts, so a product granted in one test is
 * absent from the next. profileTab opens the tab and waits until the list has laid out children.
 * row and rowText scroll a position into view before reading it, and rowOf finds info rows by uid
 * whatever precedes them.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalmefen.appboy.DialogNewsFeedActivity;
import com.zalmefen.models.ModelPorfileInfo;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.tutorial.ActivityGuidance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialogs.BuyPageDialog;
import app.dialogs.ProfileEditDialog;
import app.dialogs.VipKeyDialog;
import app.profile2.ProfileFragment;
import app.session.UserSession;
import app.util.AppUtils;

/** The profile tab: header, offers and rows, each row's action, edit profile with and without a photo, VIP key, logout. */
public class ProfileTest extends SigninTestCase {
    private MainContainerActivity main;

    /**
     * Runs before each test: the destination is chosen first, then the main activity is built with
     * no deep link (null) and that same activity is signed in.
     */
    @Before
    public void signedIn() {
        chooseDestination();
        main = main(null);
        signIn(main);
    }

    /**
     * Both accounts are reset, including SECOND_EMAIL, which only one test signs into, so
     * whichever paid flag a test set is cleared.
     */
    @After
    public void unpaid() {
        backend.setPaid(EMAIL, false);
        backend.setPaid(SECOND_EMAIL, false);
    }

    /** The list position of the info row with the given uid. */
    private static int rowOf(ProfileFragment profile, String uid) {
        // Only ModelPorfileInfo entries are compared, so header, offer and version items with no
        // uid are skipped. The first matching position wins, and a missing uid fails the test with
        // an AssertionError naming it instead of returning -1.
        for (int i = 0; i < profile.items.size(); i++) {
            Object item = profile.items.get(i);
            if (item instanceof ModelPorfileInfo && uid.equals(((ModelPorfileInfo) item).getUid())) return i;
        }
        throw new AssertionError("no row " + uid);
    }

    private ProfileFragment profileTab() {
        ((RadioButton) main.findViewById(R.id.rb_my_profile)).performClick();
        // Polls for up to 5000 ms until the fragment is attached under its class-name tag and its
        // RecyclerView has an adapter and at least one child. Only then can row() ask the layout
        // manager for views. The fragment is looked up again afterwards because the lambda returns
        // only a boolean.
        await(() -> {
            ProfileFragment f = (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
            return f != null && f.recyclerView != null && f.recyclerView.getAdapter() != null && f.recyclerView.getChildCount() > 0;
        }, 5000);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
    }

    private static View row(ProfileFragment profile, int position) {
        RecyclerView list = profile.recyclerView;
        // findViewByPosition returns only views that are currently laid out, so the list is
        // scrolled and given 100 ms first. A position past the end of the list yields null, and
        // rowText would then throw a NullPointerException.
        list.scrollToPosition(position);
        settle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(ProfileFragment profile, int position, int id) {
        return ((TextView) row(profile, position).findViewById(id)).getText().toString();
    }

    private JsonObject user() {
        // Always the first entry of the backend's users array; the header assertions below treat
        // it as the EMAIL account.
        return backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void profileTabShowsHeaderOffersRowsAndVersion() throws Exception {
        // The paid flag is set before the tab opens so that the products are in the list when it
        // first loads. The badge count preference of 3 is likewise stored before loading.
        backend.setPaid(EMAIL);
        AppUtils.putIntPref("profile_notification_count", 3);
        ProfileFragment profile = profileTab();
        // Expected layout: 0 header, 1 current-offers title, 2 active product, 3 expired product,
        // 4 "How it works", 6 notifications row, 8 version row.
        assertEquals(user().get("firstname").getAsString() + " User", rowText(profile, 0, R.id.tv_user_name));
        assertEquals(EMAIL, rowText(profile, 0, R.id.tv_user_email));
        assertEquals(main.getString(R.string.current), rowText(profile, 1, R.id.tv_offer_title));
        assertEquals("Dubai Deals Pack", rowText(profile, 2, R.id.tv_location));
        assertEquals("Expires 2028-06-30", rowText(profile, 2, R.id.tv_date));
        assertEquals("Barcelona Deals Pack", rowText(profile, 3, R.id.tv_location));
        assertEquals("Expired 2025-01-31", rowText(profile, 3, R.id.tv_date));
        // An expired product is a different model class from an active one, not just a differently
        // dated row.
        assertTrue(profile.items.get(3) instanceof com.zalmefen.models.ModelExpiredProfileOffers);
        assertEquals("How it works", rowText(profile, 4, R.id.tv_info_title));
        assertEquals("Notifications", rowText(profile, 6, R.id.tv_info_title));
        TextView badge = row(profile, 6).findViewById(R.id.tv_notification_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        // Only the prefix up to "(" is pinned, so whatever the version row shows inside the
        // parentheses can change without failing the test.
        assertTrue(rowText(profile, 8, R.id.tv_offer_title).startsWith(main.getString(R.string.app_version) + " " + version + "("));
        // With items present, the empty view stays hidden.
        assertEquals(View.GONE, profile.emptyView.getVisibility());
    }

    @Test
    public void anotherPaidUserSeesOnlyTheirOwnProducts() {
        // The second account owns a single product, so "How it works" moves up from position 4 to
        // position 3.
        backend.setPaid(SECOND_EMAIL);
        signIn(SECOND_EMAIL, SECOND_PASSWORD);
        ProfileFragment profile = profileTab();
        assertEquals(SECOND_EMAIL, rowText(profile, 0, R.id.tv_user_email));
        assertEquals("Dubai Deals Pack", rowText(profile, 2, R.id.tv_location));
        assertEquals("Expires 2027-09-30", rowText(profile, 2, R.id.tv_date));
        assertEquals("How it works", rowText(profile, 3, R.id.tv_info_title));
    }

    @Test
    public void eachRowDoesItsAction() {
        // A nonzero count is stored first so that the reset to 0 on tapping the notifications row
        // can be observed; the -1 default would reveal a removed key.
        AppUtils.putIntPref("profile_notification_count", 2);
        ProfileFragment profile = profileTab();
        RecyclerView list = profile.recyclerView;

        tapRow(list, rowOf(profile, "tutorial"));
        assertEquals(ActivityGuidance.class.getName(), nextClass(main));

        tapRow(list, rowOf(profile, "notifications"));
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogNewsFeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("Notifications", feed.getStringExtra("title"));
        assertEquals(0, AppUtils.getIntPref("profile_notification_count", -1));

        tapRow(list, rowOf(profile, "faq"));
        BuyPageDialog page = (BuyPageDialog) front();
        Uri loaded = Uri.parse(shadowOf(page.webView).getLastLoadedUrl());
        // The path is compared from "/web/" onward, so any base path in front of it does not
        // matter; only the presence of the two query parameters is checked, not their values.
        assertEquals("/web/faq", loaded.getPath().substring(loaded.getPath().indexOf("/web/")));
        assertNotNull(loaded.getQueryParameter("cid"));
        assertNotNull(loaded.getQueryParameter("__session_token"));
        // Calling the bridge registered as "JSInterface" directly stands in for the page's script.
        // A "show-ticket:" message closes the dialog and starts an intent whose data carries the
        // product code after the colon.
        BuyPageDialog.JsBridge bridge = (BuyPageDialog.JsBridge) shadowOf(page.webView).getJavascriptInterface("JSInterface");
        bridge.doProcess("show-ticket:P-77");
        settle(200);
        assertFalse(page.isShowing());
        assertEquals("zalmefen://mytickets?product_code=P-77", shadowOf(main).getNextStartedActivity().getDataString());
        // The FAQ page is reopened because the previous message closed it; "close-view" must close
        // it without starting anything.
        tapRow(list, rowOf(profile, "faq"));
        page = (BuyPageDialog) front();
        ((BuyPageDialog.JsBridge) shadowOf(page.webView).getJavascriptInterface("JSInterface")).doProcess("close-view");
        settle(200);
        assertFalse(page.isShowing());

        tapRow(list, rowOf(profile, "vip_key"));
        Dialog vip = front();
        assertTrue(vip instanceof VipKeyDialog);
        // OK with an empty key is refused locally, with the vip_key_required message. front() on
        // the next line is that message dialog, not the VIP dialog, which stays open for the typed
        // key that the backend then rejects.
        click(vip, R.id.textview_popup_ok);
        assertEquals(main.getString(R.string.vip_key_required), message());
        front().dismiss();
        type(vip, R.id.edittext_vip_key, "GOLD-7");
        click(vip, R.id.textview_popup_ok);
        assertEquals("This VIP key is not valid.", awaitMessage());
    }

    @Test
    public void vipKeyLinkWithoutAKeyTakesOneTypedByHandAndTheBackendRefusesIt() {
        // A vipkey link with no key opens the dialog with an empty field. After the backend
        // refuses the typed key, the linked activity keeps running.
        MainContainerActivity linked = main("zalmefen://vipkey");
        Dialog vip = front();
        assertTrue(vip instanceof VipKeyDialog);
        assertEquals("", text(vip, R.id.edittext_vip_key));
        type(vip, R.id.edittext_vip_key, "SILVER-3");
        click(vip, R.id.textview_popup_ok);
        assertEquals("This VIP key is not valid.", awaitMessage());
        assertFalse(linked.isFinishing());
    }

    @Test
    public void editProfileSavesTheTypedFieldsAndRefreshesTheHeader() {
        ProfileFragment profile = profileTab();
        // The edit icon lives in the header row at position 0; the 1500 ms settle lets the dialog
        // load the user's fields before they are read.
        row(profile, 0).findViewById(R.id.iv_profile_edit).performClick();
        settle(1500);
        ProfileEditDialog edit = (ProfileEditDialog) front();
        assertEquals("Test", text(edit, R.id.ed_first_name));
        assertEquals(EMAIL, text(edit, R.id.tv_email));
        // Update stays disabled until a field differs from the loaded values; typing a new first
        // name enables it.
        assertFalse(edit.updateButton.isEnabled());

        type(edit, R.id.ed_first_name, "Tess");
        assertTrue(edit.updateButton.isEnabled());
        click(edit, R.id.rlCountry);
        app.dialogs.CountryPickerDialog picker = (app.dialogs.CountryPickerDialog) front();
        for (int i = 0; i < picker.countries.size(); i++) {
            // Selects by matching display name; the view argument is null and the position doubles
            // as the row id.
            if (picker.countries.get(i).getName().equals("India")) picker.lvCountries.performItemClick(null, i, i);
        }
        click(picker, R.id.btn_done);
        assertEquals("India", text(edit, R.id.btn_country));

        click(edit, R.id.btn_update_my_info);
        await(() -> !edit.isShowing(), 5000);
        assertFalse(edit.isShowing());
        assertEquals("Tess", user().get("firstname").getAsString());
        // The country is picked by its display name but stored by the backend as the two-letter
        // code.
        assertEquals("IN", user().get("country_of_residence").getAsString());
        settle(500);
        // After the save, the header row shows the new first name without the tab being reopened.
        assertEquals("Tess User", rowText(profile, 0, R.id.tv_user_name));
    }

    @Test
    public void editProfileRefusalsKeepTheDialogOpen() {
        ProfileFragment profile = profileTab();
        row(profile, 0).findViewById(R.id.iv_profile_edit).performClick();
        settle(1500);
        ProfileEditDialog edit = (ProfileEditDialog) front();
        // The birth-date field is not clickable in the edit dialog, unlike on sign-up. A last name
        // of a single space is entered next.
        assertFalse(edit.dobView.isClickable());
        type(edit, R.id.ed_last_name, " ");
        setOnline(false);
        // While offline, the connection message appears even though the last name is blank, so the
        // online check runs before the name check.
        click(edit, R.id.btn_update_my_info);
        assertEquals(main.getString(R.string.internet_connection_issue), message());
        front().dismiss();
        setOnline(true);

        click(edit, R.id.btn_update_my_info);
        assertEquals("First and last name are required.", awaitMessage());
        front().dismiss();
        assertTrue(edit.isShowing());
        // The backend's last name is unchanged after the refusal, and tv_popup_ok then closes the
        // still-open dialog.
        assertEquals("User", user().get("lastname").getAsString());
        click(edit, R.id.tv_popup_ok);
        assertFalse(edit.isShowing());
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedWithTheProfile() throws IOException {
        ProfileFragment profile = profileTab();
        row(profile, 0).findViewById(R.id.iv_profile_edit).performClick();
        settle(1500);
        ProfileEditDialog edit = (ProfileEditDialog) front();
        click(edit, R.id.iv_profile_edit);
        click(front(), R.id.btn_image_from_gallry);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A real 64×48 PNG is written to the cache directory and returned as the picker's result
        // data as a file Uri, so the dialog has actual image bytes to decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(300);
        assertNotNull(edit.photoBytes);
        assertTrue(edit.updateButton.isEnabled());

        click(edit, R.id.btn_update_my_info);
        await(() -> !edit.isShowing(), 8000);
        assertFalse(edit.isShowing());
        // After the upload, the backend records image_version 1 for the user.
        assertEquals(1, user().get("image_version").getAsInt());
    }

    @Test
    public void aCameraPhotoIsReadBackFromTheSharedCacheFile() throws IOException {
        ProfileFragment profile = profileTab();
        row(profile, 0).findViewById(R.id.iv_profile_edit).performClick();
        settle(1500);
        ProfileEditDialog edit = (ProfileEditDialog) front();
        click(edit, R.id.iv_profile_edit);
        click(front(), R.id.btn_image_capture);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent's output Uri points through the app's file provider. The result comes
        // back with null data, so the dialog must read the photo from profile_image.jpg in the
        // cache directory, which is written here before the result is delivered.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalmefen.skywards.fileProvider", output.getAuthority());

        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "profile_image.jpg"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle(300);
        assertNotNull(edit.photoBytes);
        assertTrue(edit.updateButton.isEnabled());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHere() {
        ProfileFragment profile = profileTab();
        profile.logoutButton.performClick();
        settle(200);
        Dialog confirm = front();
        // Answering No closes the confirmation and leaves the stored session key in place.
        click(confirm, R.id.tv_no);
        assertFalse(confirm.isShowing());
        assertNotNull(UserSession.getStringPref("user_session_key", null));

        profile.logoutButton.performClick();
        settle(200);
        click(front(), R.id.tv_yes);
        // Answering Yes clears both the session key and user_id. Waiting on the key lets the
        // server call complete first.
        await(() -> UserSession.getStringPref("user_session_key", null) == null, 5000);
        assertNull(UserSession.getStringPref("user_session_key", null));
        assertNull(UserSession.getStringPref("user_id", null));
        String started, last = null;
        while ((started = nextClass(main)) != null) last = started;
        assertEquals(com.zalmefen.skywards.SplashScreenActivity.class.getName(), last);
    }
}
