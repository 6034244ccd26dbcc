/*
 * Checks the offer card that opens from an offer row of a merchant's detail screen, where offers
 * are redeemed by typing the merchant's PIN on the card's own keypad. paidDetail marks the user
 * paid, signs in and opens the merchant, then offerCard taps the first row of view type 7 and
 * takes the RedeemOfferDialog in front. type presses keypad buttons digit by digit, and each test
 * checks the card's views and the backend's redemption count for the user and offer, whether the
 * PIN is right, wrong, abandoned or typed offline.
 */
package jobs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.BuyPageDialog;
import app.dialogs.SavingsCongratulationsDialog;
import app.dialogs.UnlockFeaturesDialog;
import app.merchant.detail.RedeemOfferDialog;
import app.network.CredentialsStore;
import app.session.UserSession;

/** Redeeming an offer at the merchant with the merchant's PIN, behind the product unlock. */
public class RedeemOfferTest extends MerchantTestCase {
    /**
     * Indexed by digit value, so KEYS[d] is the button for digit d.
     */
    private static final int[] KEYS = {R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2,
            R.id.pin_code_button_3, R.id.pin_code_button_4, R.id.pin_code_button_5, R.id.pin_code_button_6,
            R.id.pin_code_button_7, R.id.pin_code_button_8, R.id.pin_code_button_9};

    /** The offer card of the first offer of the merchant, opened by a tap on its row. */
    private static RedeemOfferDialog offerCard(ActivityMerchantDetail detail) {
        // Rows of view type 7 hold ModelMerchantOffer items; position returns the first such row,
        // and -1 when there is none.
        tapRow(detail, position(detail, 7));
        return (RedeemOfferDialog) front();
    }

    private static void type(RedeemOfferDialog card, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns a character into its index; a non-digit character falls outside
            // the array and throws.
            card.keyboardView.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static ActivityMerchantDetail paidDetail(int merchant) {
        // Marked paid before the sign-in so that the configuration fetched right after it carries
        // the unlock.
        backend.setPaid(EMAIL);
        signIn();
        return open(merchant(merchant));
    }

    @Test
    public void unpaidUsersOfferTapShowsTheUnlockPromptNotTheCard() {
        signIn();
        ActivityMerchantDetail detail = open(merchant(104));
        tapRow(detail, position(detail, 7));
        assertTrue(front() instanceof UnlockFeaturesDialog);
        // Counts every dialog shown during the test, so no offer card may have opened even
        // briefly.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RedeemOfferDialog).count());
    }

    @Test
    public void paidOfferCardShowsTheOfferAndItsRulesOfUsePage() {
        ActivityMerchantDetail detail = paidDetail(101);
        // The offer's purchase id is the same one the extend-pass order link carries for this
        // user.
        assertEquals("the user's purchase of the pack", 66101, ((ModelMerchantOffer) detail.items.get(position(detail, 7))).getPurchaseId());
        RedeemOfferDialog card = offerCard(detail);
        assertEquals("Buy one get one free", text(card.offerNameView));
        assertEquals(View.VISIBLE, card.pinCodeView.getVisibility());
        assertEquals("AED 180", text(card.savingView));
        assertTrue(text(card.pinMessageView), text(card.pinMessageView).contains("Al Fanar Restaurant"));
        assertEquals(View.VISIBLE, card.customerNameView.getVisibility());
        assertTrue(text(card.rulesValuesView), text(card.rulesValuesView).length() > 0);
        assertEquals(1, card.offerTypeList.getAdapter().getItemCount());
        card.rulesView.performClick();
        assertTrue(front() instanceof BuyPageDialog);
        // The encrypted values reach the page as they were encrypted, their '+' still escaped.
        String url = shadowOf(((BuyPageDialog) front()).webView).getLastLoadedUrl();
        // getQueryParameter decodes the parameter before the comparison, so it must equal the
        // encrypted value exactly.
        assertEquals(UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getCompanyCode()),
                Uri.parse(url).getQueryParameter("company"));
    }

    @Test
    public void anOfferTheFirstOutletDoesNotCoverIsNotValidThereAndAsksForNoPin() {
        ActivityMerchantDetail detail = paidDetail(107);
        // For this merchant the offer row hides its state icon, and the card says the offer is not
        // valid here, with neither PIN entry nor redeem button.
        assertEquals(View.GONE, row(detail, 7).findViewById(R.id.iv_offer_state).getVisibility());
        RedeemOfferDialog card = offerCard(detail);
        assertEquals(detail.getString(R.string.not_valid_at_this_location), text(card.validityView));
        assertEquals(View.GONE, card.pinCodeView.getVisibility());
        assertEquals(View.GONE, card.redeemButton.getVisibility());
    }

    @Test
    public void wrongPinIsRefusedThenTheMerchantPinRedeemsAndDoneShowsTheSaving() {
        ActivityMerchantDetail detail = paidDetail(102);
        RedeemOfferDialog card = offerCard(detail);
        long offerId = card.offerId;
        assertTrue(wide(card));
        card.pinCodeView.performClick();
        settle(100);
        assertEquals(View.VISIBLE, card.keyboardView.getVisibility());
        assertTrue(shownWhole(card.keyboardView));
        type(card, "9999");
        await(() -> message() != null, 5000);
        assertEquals("The merchant PIN is incorrect.", message());
        // Nothing is recorded for the wrong PIN; the error dialog is dismissed so the card is in
        // front again for the second try.
        assertEquals(0, backend.redemptionCount(EMAIL, (int) offerId));
        front().dismiss();

        card.pinCodeView.performClick();
        type(card, "4321");
        // A redeemButton tag of "1" is the card's sign that the redemption went through, so it is
        // what the wait watches for.
        await(() -> "1".equals(card.redeemButton.getTag()), 5000);
        assertEquals(1, backend.redemptionCount(EMAIL, (int) offerId));
        assertTrue(text(card.referenceCodeView), text(card.referenceCodeView).startsWith("R"));
        assertEquals(detail.getString(R.string.done_en), card.redeemButton.getText().toString());
        assertEquals(View.GONE, card.pinCodeView.getVisibility());
        card.redeemButton.performClick();
        assertTrue(front() instanceof SavingsCongratulationsDialog);
        assertTrue(text(front().findViewById(R.id.tv_saving_price)).contains("220"));
    }

    @Test
    public void redeemedOfferIsMarkedAlreadyRedeemedWhenTheDetailOpensAgain() {
        ActivityMerchantDetail detail = paidDetail(108);
        RedeemOfferDialog card = offerCard(detail);
        card.pinCodeView.performClick();
        type(card, "1234");
        await(() -> "1".equals(card.redeemButton.getTag()), 5000);
        // Closing a redeemed card also leads to the savings dialog, not only the Done button.
        card.closeButton.performClick();
        assertTrue(front() instanceof SavingsCongratulationsDialog);

        ActivityMerchantDetail again = open(merchant(108));
        ModelMerchantOffer offer = (ModelMerchantOffer) again.items.get(position(again, 7));
        assertEquals(card.offerId, offer.getId());
        // Reopening the detail reloads the offers, and the same offer now has redeemability 1 and
        // the already-redeemed label.
        assertEquals(1, offer.getRedeemability());
        assertEquals(again.getString(R.string.already_redeemed), offer.getSubDetailLabel());
    }

    @Test
    public void backDeletesADigitThenClosesTheKeyboardThenTheCard() {
        ActivityMerchantDetail detail = paidDetail(112);
        RedeemOfferDialog card = offerCard(detail);
        card.pinCodeView.performClick();
        type(card, "13");
        settle(400);
        // After "13" the second PIN slot shows a mask, not the digit.
        assertEquals("*", text(((android.view.ViewGroup) card.findViewById(R.id.round_container)).getChildAt(1)));
        // Each back press undoes one step: it deletes the last digit ("13" becomes "1"), then
        // hides the keypad, then closes the card, with no redemption sent.
        card.onBackPressed();
        assertEquals("1", card.pin);
        card.onBackPressed();
        assertEquals(View.GONE, card.keyboardView.getVisibility());
        card.onBackPressed();
        assertTrue(!card.isShowing());
        assertEquals(0, backend.redemptionCount(EMAIL, (int) card.offerId));
    }

    @Test
    public void pinTypedOfflineSendsNothing() {
        ActivityMerchantDetail detail = paidDetail(103);
        RedeemOfferDialog card = offerCard(detail);
        card.pinCodeView.performClick();
        // The connection is cut after the keypad opens, so a full PIN is typed while offline and
        // must bring up the connection message instead of a request.
        setOnline(false);
        type(card, "1234");
        settle(300);
        assertEquals(detail.getString(R.string.internet_connection_issue), message());
        assertEquals(0, backend.redemptionCount(EMAIL, (int) card.offerId));
        assertNotEquals("1", card.redeemButton.getTag());
    }
}
