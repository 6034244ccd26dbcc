/*
 * Drives the partner-miles unlock from the dialog that a signed-in user reaches through the
 * skywardslogin link. The flow is a partner sign-in, then the 12,000-mile confirmation, then
 * either a refusal or the redeemed dialog and what follows it. Each test starts signed in on the
 * main screen. The backend's paid flag and the first partner member's balance are shared state:
 * tests set them and they are put back after each test. The private helpers must run in order:
 * unlockDialog, then partnerSignIn, then confirm, which expects the prompt in front.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorMessageDialog;
import app.dialogs.MilesRedeemedDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.UnlockFeaturesDialog;
import app.dialogs.UnlockPromptDialog;
import app.session.UserSession;

/** Unlocking the products with partner miles: the prompt, the partner sign-in, the confirmation, the redemption and the unlock. */
public class UnlockTest extends SigninTestCase {
    private static final String MEMBER = "EK100200300";
    private static final String MEMBER_PASSWORD = "Miles-pass-1";

    @Before
    public void signedIn() {
        chooseDestination();
        signIn(main(null));
    }

    /**
     * Puts back what the tests change: the account becomes unpaid and the member's balance returns
     * to 42000, since addProperty replaces the existing value.
     */
    @After
    public void unpaid() {
        backend.setPaid(EMAIL, false);
        member().addProperty("milesbalance", "42000");
    }

    private static com.google.gson.JsonObject member() {
        // The first entry of the backend's partner_members array; tests write its milesbalance
        // directly.
        return backend.data().getAsJsonArray("partner_members").get(0).getAsJsonObject();
    }

    /** The unlock dialog the "skywardslogin" link opens for a signed-in user, its config loaded. */
    private static ProductUnlockDialog unlockDialog() {
        main("zalmefen://homescreen?type=skywardslogin");
        // The wait ends only once the unlock dialog is in front and its config is non-null, not
        // merely when the dialog shows.
        await(() -> front() instanceof ProductUnlockDialog && ((ProductUnlockDialog) front()).config != null, 5000);
        return (ProductUnlockDialog) front();
    }

    private static void partnerSignIn(ProductUnlockDialog unlock, String member, String password) {
        type(unlock, R.id.et_user_name, member);
        type(unlock, R.id.et_password, password);
        click(unlock, R.id.tv_button);
        // Ends once something other than the unlock dialog or a loading dialog is in front, so the
        // caller sees the partner's answer: the prompt or an error.
        await(() -> front() != unlock && !(front() instanceof app.dialogs.LoadingDialog), 5000);
    }

    private static void confirm() {
        UnlockPromptDialog prompt = (UnlockPromptDialog) front();
        // The prompt states the deduction before anything is redeemed, and the wait that follows
        // accepts either outcome, so each test asserts which one it got.
        assertEquals("12,000 miles will be deducted.", text(prompt, R.id.tv_message));
        click(prompt, R.id.tv_button);
        await(() -> front() instanceof ErrorMessageDialog || front() instanceof MilesRedeemedDialog, 8000);
    }

    @Test
    public void milesRedemptionIsRefusedWhileTheAccountIsUnpaid() {
        ProductUnlockDialog unlock = unlockDialog();
        assertEquals("Unlock with your miles", text(unlock, R.id.tv_title));
        assertEquals("Unlock for 12,000 miles", text(unlock, R.id.tv_message));
        assertTrue(wide(unlock));
        assertTrue(shownWhole(unlock.findViewById(R.id.tv_button)));
        partnerSignIn(unlock, MEMBER, MEMBER_PASSWORD);
        confirm();
        assertTrue(front() instanceof ErrorMessageDialog);
        assertEquals("Unlocking is not available for this account.", text(front(), R.id.tv_message));
        // A refused redemption leaves both unlock preferences as they were.
        assertFalse(UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false));
        assertNull(UserSession.getStringPref("unlocked_products_request_params", null));
        // Closing the error returns to the unlock dialog, which stayed open beneath it.
        click(front(), R.id.tv_button);
        assertTrue(unlock.isShowing());
    }

    @Test
    public void paidAccountRedeemsTheMilesAndUnlocksTheProducts() {
        // The balance is set before the dialog opens, and 23,000 is enough for one 12,000-mile
        // redemption.
        member().addProperty("milesbalance", "23000");
        ProductUnlockDialog unlock = unlockDialog();
        // The account becomes paid after the dialog opens but before the partner sign-in; the
        // @After method resets it.
        backend.setPaid(EMAIL);
        partnerSignIn(unlock, MEMBER, MEMBER_PASSWORD);
        confirm();
        Dialog redeemed = front();
        assertTrue(redeemed instanceof MilesRedeemedDialog);
        assertEquals("Welcome back", text(redeemed, R.id.tv_title_msg));
        assertEquals("Unlock for 12,000 miles", text(redeemed, R.id.tv_unlocked_duration_msg));
        assertEquals("Unlock now", text(redeemed, R.id.tv_btn_continue));
        // Success sets the unlocked flag but still leaves no stored request params.
        assertTrue(UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false));
        assertNull(UserSession.getStringPref("unlocked_products_request_params", null));

        // Continue closes the redeemed dialog and the unlock dialog behind it.
        click(redeemed, R.id.tv_btn_continue);
        assertFalse(redeemed.isShowing());
        assertFalse(unlock.isShowing());

        // The unlock opens the offers where the user's purchase of the pack has run out (Barcelona's Gaudi Cafe).
        ActivityMerchantDetail cafe = (ActivityMerchantDetail) follow(main("zalmefen://thingstodo?data_source=ego&item_code=EGO-110&item_id=110&item_type=ego"));
        await(() -> cafe.items != null, 5000);
        // Takes the first ModelMerchantOffer among the detail's items; get() throws if the list
        // holds none.
        ModelMerchantOffer offer = (ModelMerchantOffer) cafe.items.stream().filter(i -> i instanceof ModelMerchantOffer).findFirst().get();
        assertTrue(offer.getIsPurchased());
        assertNotEquals(0, offer.getRedeemability());

        // Redeeming again: the 12,000 miles taken leave 11,000, short of a second reward.
        unlock.show();
        partnerSignIn(unlock, MEMBER, MEMBER_PASSWORD);
        confirm();
        assertEquals("Not enough miles.", text(front(), R.id.tv_message));
    }

    @Test
    public void demographicsStillDueOpenTheirPageWhichClosesTheRedeemedDialogWhenSaved() {
        ProductUnlockDialog unlock = unlockDialog();
        backend.setPaid(EMAIL);
        partnerSignIn(unlock, MEMBER, MEMBER_PASSWORD);
        confirm();
        Dialog redeemed = front();
        // Set only after the redemption and before Continue, so the redeemed dialog's button takes
        // the demographics branch.
        UserSession.setStringPref("is_demographics_updated", "0");
        click(redeemed, R.id.tv_btn_continue);
        BuyPageDialog page = (BuyPageDialog) front();
        // Unlike the plain continue, this path leaves the redeemed dialog open under the
        // demographics page.
        assertTrue(redeemed.isShowing());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("/web/demographics"));

        ((BuyPageDialog.JsBridge) shadowOf(page.webView).getJavascriptInterface("JSInterface")).doProcess("profile-updated");
        settle(500);
        assertFalse(page.isShowing());
        assertFalse(redeemed.isShowing());
        assertEquals("1", UserSession.getStringPref("is_demographics_updated", null));
    }

    @Test
    public void formAndPartnerRefusalsShowTheirTexts() {
        ProductUnlockDialog unlock = unlockDialog();
        click(unlock, R.id.tv_button);
        // Both fields are still empty at this point, so the form check gives the answer.
        assertEquals(unlock.getContext().getString(R.string.please_fill_required_fields), message());
        front().dismiss();

        // With the fields filled but no connection, the connection message comes instead; the
        // connection is restored before the next sign-in.
        setOnline(false);
        type(unlock, R.id.et_user_name, MEMBER);
        type(unlock, R.id.et_password, MEMBER_PASSWORD);
        click(unlock, R.id.tv_button);
        assertEquals(unlock.getContext().getString(R.string.internet_connection_issue), message());
        front().dismiss();
        setOnline(true);

        partnerSignIn(unlock, MEMBER, "Wrong-pass");
        assertTrue(front() instanceof ErrorMessageDialog);
        assertEquals("Membership number or password is wrong.", text(front(), R.id.tv_message));
        // The error is closed with its cancel icon, not with its button.
        click(front(), R.id.iv_cancel);

        partnerSignIn(unlock, MEMBER, MEMBER_PASSWORD);
        UnlockPromptDialog prompt = (UnlockPromptDialog) front();
        click(prompt, R.id.iv_cancel);
        // After the prompt is cancelled, the unlock dialog itself must be back in front, which the
        // test checks by identity.
        settle(1000);
        assertFalse(prompt.isShowing());
        assertTrue(front() == unlock);

        click(unlock, R.id.iv_cancel);
        assertFalse(unlock.isShowing());
    }

    @Test
    public void lockedFeaturePromptShowsTheConfigTextsAndOpensTheUnlock() {
        MainContainerActivity main = main(null);
        // For a signed-in user who has not unlocked, requireProductUnlock returns false and shows
        // the features prompt.
        assertFalse(UserSession.requireProductUnlock(main));
        Dialog prompt = front();
        assertTrue(prompt instanceof UnlockFeaturesDialog);
        assertEquals("You do not have enough miles to unlock the products.", text(prompt, R.id.tv_message));
        assertEquals("OK", text(prompt, R.id.tv_unlock_now));
        // The prompt's button dismisses the prompt and opens the unlock dialog.
        click(prompt, R.id.tv_unlock_now);
        assertFalse(prompt.isShowing());
        assertTrue(front() instanceof ProductUnlockDialog);
    }
}
