/*
 * Tests the merchant and tour detail screen. Each test opens ActivityMerchantDetail on an item,
 * drives the header icons, rows, bottom bar or dialogs, and checks what follows. The result may be
 * the next started intent, the dialog in front, a rebound row, or a reload of the screen's data. A
 * reload is detected by identity: merchantInfo or items must become a different object than the
 * one held before, polled by await with a 3000 ms limit. Several tests sign in or mark the account
 * paid on the shared backend before acting, and one stops the backend to test the offline copy.
 */
package jobs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelDeepLinkMerchantInfo;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.skywards.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.customlibs.recyclerviewpager.RecyclerViewPager;
import com.zalmefen.merchants.ActivityPricing;
import com.zalmefen.reviews.ReviewsActivity;
import com.zalmefen.skywards.SignUpFragmentActivity;

import org.robolectric.shadows.ShadowDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmefen.models.ModelMerchantOffer;

import app.adapters.MerchantDetailAdapter;
import app.dialogs.BuyPageDialog;
import app.session.UserSession;
import app.dialogs.MerchantLocationDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.UberProductsDialog;
import app.dialogs.WebViewDialog;
import app.merchant.detail.RedeemOfferDialog;

/** The merchant and tour detail screen: load, the header icons, the rows and the screens they open. */
public class MerchantDetailTest extends MerchantTestCase {

    /**
     * The title shown in the header row of the detail list.
     */
    private static String title(ActivityMerchantDetail detail) {
        return text(row(detail, 0).findViewById(R.id.tv_title));
    }

    @Test
    public void merchantOpensFromAListWithItsRowsAndHidesTheSpinner() {
        // After a merchant loads, the spinner is hidden, the rows numbered 7 and 13 lie past
        // position 0, and both the call and web icons are shown.
        ActivityMerchantDetail detail = open(merchant(101));
        assertEquals("Al Fanar Restaurant", title(detail));
        assertEquals(View.GONE, detail.progressBar.getVisibility());
        assertTrue(position(detail, 7) > 0);
        assertTrue(position(detail, 13) > 0);
        assertEquals(View.VISIBLE, detail.callIcon.getVisibility());
        assertEquals(View.VISIBLE, detail.webIcon.getVisibility());
    }

    @Test
    public void homeTileOutletAndDeepLinkOpenTheirDetail() {
        // The same start method takes a home tile, a list outlet and a deep link; each must start
        // a detail screen that opens on that item.
        Activity app = host();
        ActivityMerchantDetail.start(app, new Gson().fromJson(
                "{\"item_id\":102,\"item_code\":\"EGO-102\",\"data_source\":\"ego\",\"item_type\":\"merchant\"}", ModelHomeTile.class));
        assertEquals("Trattoria Sole", title(openStarted(next(app))));
        ActivityMerchantDetail.start(app, new Gson().fromJson(
                "{\"item_id\":103,\"item_code\":\"EGO-103\",\"data_source\":\"ego\",\"item_type\":\"merchant\"}", ModelOutletItem.class));
        assertEquals("Bamboo Garden", title(openStarted(next(app))));
        ModelDeepLinkMerchantInfo link = new ModelDeepLinkMerchantInfo();
        link.dataSource = "viator_tour";
        link.itemId = "902";
        link.itemCode = "902P1";
        link.itemType = "viator_tour";
        ActivityMerchantDetail.start(app, link);
        ActivityMerchantDetail linked = openStarted(next(app));
        assertEquals("902P1", linked.merchantInfo.getTourCode());
        // A tour opened from a deep link hides the heart icon.
        assertEquals(View.GONE, linked.favouriteIcon.getVisibility());
    }

    @Test
    public void itemNoLongerServedClosesWithResultOk() {
        // For an item the backend no longer serves, the screen finishes at once with RESULT_OK
        // rather than showing an empty page.
        ActivityMerchantDetail detail = open(merchant(999));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void backWebsiteAndCallIcons() {
        ActivityMerchantDetail detail = open(merchant(101));
        detail.webIcon.performClick();
        // The web icon opens a web-view dialog over the screen; it is dismissed before the call
        // icon is tried.
        assertTrue(front() instanceof WebViewDialog);
        front().dismiss();
        detail.callIcon.performClick();
        Intent call = next(detail);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The call intent is a VIEW intent on a tel: URI; the message of the assertion shows the
        // actual URI on failure.
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:"));
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void mapIconOpensTheMapWithThePin() {
        ActivityMerchantDetail detail = open(tour(901));
        row(detail, 0).findViewById(R.id.iv_map).performClick();
        Intent intent = next(detail);
        // The map screen gets the latitude as a string extra and the item's title as its name.
        assertNotNull(intent.getStringExtra("LAT"));
        assertEquals(detail.merchantInfo.getTitle(), intent.getStringExtra("NAME"));
    }

    @Test
    public void mapRowShowsOnePinAtTheChosenLocation() {
        ActivityMerchantDetail detail = open(merchant(101));
        // Lays out the map row once before the location changes, then picks the second outlet from
        // the locations dialog.
        row(detail, 8);
        settle(300);
        row(detail, 13).performClick();
        ((ListView) front().findViewById(R.id.lv_other_locations)).performItemClick(null, 1, 1);
        settle(300);
        View map = row(detail, 8);
        settle(300);
        // The holder is read from the rebound map view, so the check sees the map after the
        // change.
        MerchantDetailAdapter.MapViewHolder holder = (MerchantDetailAdapter.MapViewHolder)
                detail.recycler.getRecyclerView().findContainingViewHolder(map);
        assertEquals(1, holder.googleMap.getMarkers().size());
        // The one pin sits at the newly chosen location's latitude, within 1e-4 degrees.
        assertEquals(detail.adapter.location.getLat(), holder.googleMap.getMarkers().get(0).getPosition().latitude, 1e-4);
    }

    @Test
    public void bottomBarSlidesInOnceTheHeaderScrollsAway() {
        ActivityMerchantDetail detail = open(tour(901));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail.bottomContainer.getLayoutParams();
        // A negative bottom margin keeps the bottom bar pushed below the screen while the header
        // is visible.
        assertTrue(params.bottomMargin < 0);
        RecyclerView list = detail.recycler.getRecyclerView();
        list.scrollBy(0, 3000);
        settle(600);
        // Once the header has scrolled away, the margin is 0 and the bar is fully shown; scrolling
        // back to the top pushes it below again.
        assertEquals(0, ((RelativeLayout.LayoutParams) detail.bottomContainer.getLayoutParams()).bottomMargin);
        list.scrollToPosition(0);
        list.scrollBy(0, -3000);
        settle(600);
        assertTrue(((RelativeLayout.LayoutParams) detail.bottomContainer.getLayoutParams()).bottomMargin < 0);
    }

    @Test
    public void expiredSessionLogsOut() {
        signIn();
        // A session key the backend rejects; loading the detail with it must clear the stored
        // user_id, that is, sign the user out.
        UserSession.setStringPref("user_session_key", "expired-token");
        ActivityMerchantDetail detail = open(merchant(101));
        settle(500);
        assertEquals(null, UserSession.getStringPref("user_id", null));
    }

    @Test
    public void productUnlockedAfterAnOfferTapReloadsTheOffersRedeemable() {
        signIn();
        ActivityMerchantDetail detail = open(merchant(105));
        // A signed-in but unpaid tap on an offer row marks the screen for reload; the offer is
        // still reported with redeemability 0.
        tapRow(detail, position(detail, 7));
        assertTrue(detail.pendingReload);
        assertEquals(0, ((ModelMerchantOffer) detail.items.get(position(detail, 7))).getRedeemability());
        backend.setPaid(EMAIL);
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("BROADCAST_PRODUCT_UNLOCKED"));
        // The reload replaces the items list, so waiting on a new list object shows that the
        // reload has finished.
        Object before = detail.items;
        await(() -> detail.items != before, 3000);
        assertTrue(!detail.pendingReload);
        // After the reload the pending flag is clear and the same offer row reports redeemability
        // 3.
        assertEquals(3, ((ModelMerchantOffer) detail.items.get(position(detail, 7))).getRedeemability());
    }

    @Test
    public void locationsRowListsOutletsAndPickingOneRetitlesTheRow() {
        ActivityMerchantDetail detail = open(merchant(101));
        row(detail, 13).performClick();
        settle(200);
        MerchantLocationDialog dialog = (MerchantLocationDialog) front();
        ListView list = dialog.findViewById(R.id.lv_other_locations);
        // The dialog lists two outlets; the click picks the one at position 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        settle(300);
        assertEquals("Al Fanar Al Seef", detail.adapter.location.getName());
        // The chosen outlet becomes the adapter's location and the locations row's text.
        assertEquals("Al Fanar Al Seef", text(row(detail, 13).findViewById(R.id.tv_locations)));
    }

    @Test
    public void heroArrowsPageTheGallery() {
        ActivityMerchantDetail detail = open(merchant(101));
        View header = row(detail, 0);
        RecyclerViewPager pager = header.findViewById(R.id.recycler_hero_images_merchant);
        // The gallery needs more than one image for the arrows and page indicator to be shown.
        assertTrue(pager.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.indicator_merchant_pager).getVisibility());
        header.findViewById(R.id.iv_next_img).performClick();
        settle(500);
        // The next arrow moves the pager from page 0 to page 1 and shows the back arrow, which
        // returns it to page 0.
        assertEquals(1, pager.getCurrentPosition());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_back_img).getVisibility());
        header.findViewById(R.id.iv_back_img).performClick();
        settle(500);
        assertEquals(0, pager.getCurrentPosition());
    }

    @Test
    public void uberRowShowsTheWaitAndATapListsRidesThenHandsOffToUber() {
        ActivityMerchantDetail detail = open(merchant(101));
        View uber = row(detail, 16);
        // Waits until the ride times have arrived, then reads the row again so its text has been
        // rebound.
        await(() -> detail.uberManager.times != null, 3000);
        settle(300);
        uber = row(detail, 16);
        assertTrue(text(uber.findViewById(R.id.tv_uber_time)), text(uber.findViewById(R.id.tv_uber_time)).length() > 0);
        uber.performClick();
        settle(200);
        UberProductsDialog rides = (UberProductsDialog) front();
        ListView list = rides.findViewById(R.id.lv_ubers_products);
        assertTrue(list.getAdapter().getCount() > 0);
        // Picking the first ride hands off with a VIEW intent to the ride service's site.
        list.performItemClick(null, 0, 0);
        settle(200);
        Intent handOff = next(detail);
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertTrue(handOff.getDataString(), handOff.getDataString().contains("uber.com"));
    }

    @Test
    public void reviewsRowShowsTheTripAdvisorSummaryAndOpensTheReviews() {
        ActivityMerchantDetail detail = open(merchant(101));
        // Lays out the locations row and waits before the reviews row is read.
        row(detail, 13);
        settle(1000);
        View reviews = row(detail, 4);
        // The count text must contain at least one digit; the rating container must hold five
        // children.
        assertTrue(text(reviews.findViewById(R.id.tv_counts)), text(reviews.findViewById(R.id.tv_counts)).matches(".*\\d.*"));
        assertEquals(5, ((ViewGroup) reviews.findViewById(R.id.ll_reviews_rating_container)).getChildCount());
        reviews.findViewById(R.id.ll_reviews_rating_container).performClick();
        Intent intent = next(detail);
        assertEquals(ReviewsActivity.class.getName(), intent.getComponent().getClassName());
        // The reviews screen gets the merchant's review-site id as the tripAdvId long extra.
        assertEquals(2161234L, intent.getLongExtra("tripAdvId", 0));
    }

    @Test
    public void tourPricingRowOpensThePriceList() {
        ActivityMerchantDetail detail = open(tour(901));
        tapRow(detail, position(detail, 9));
        Activity pricing = follow(detail);
        assertTrue(pricing instanceof ActivityPricing);
        RecyclerView list = pricing.findViewById(R.id.recycler_pricing);
        // The tour's price list has two entries, the first labelled Adult.
        assertEquals(2, list.getAdapter().getItemCount());
        settle(200);
        assertEquals("Adult", text(list.getChildAt(0).findViewById(R.id.tv_pricing_detail)));
    }

    @Test
    public void eachToursHelplineRowCallsItsNumberOrWritesToItsAddress() {
        ActivityMerchantDetail detail = open(tour(901));
        View helpline = row(detail, 20);
        // The first tour's helpline row shows its phone number and hours, and a tap on the number
        // starts a tel: intent.
        assertEquals("+971 4 555 0901", text(helpline.findViewById(R.id.tv_book_call_num)));
        assertEquals("The safari desk answers from 8:00 to 20:00, Dubai time.", text(helpline.findViewById(R.id.tv_help_message)));
        helpline.findViewById(R.id.tv_book_call_num).performClick();
        Intent call = next(detail);
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:"));

        ActivityMerchantDetail walk = open(tour(902));
        // The second tour's helpline offers an email address instead, so its help link starts a
        // mailto: intent.
        row(walk, 20).findViewById(R.id.tv_help_call).performClick();
        assertEquals("mailto:help@old-dubai-walks.stub.invalid", next(walk).getDataString());
    }

    @Test
    public void tourCheckAvailabilityAsksForSignInThenOpensTheBookingPage() {
        ActivityMerchantDetail detail = open(tour(901));
        assertEquals(View.VISIBLE, detail.bottomContainer.getVisibility());
        assertEquals(detail.getString(R.string.check_availability), detail.bottomButton.getText().toString());
        // A signed-out tap on "check availability" starts sign-up and opens no booking page.
        detail.bottomButton.performClick();
        Intent signUp = next(detail);
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.getComponent().getClassName());

        backend.setPaid(EMAIL);
        signIn();
        // Once the user is paid and signed in, a successful sign-up result reopens the flow and
        // shows the booking dialog.
        shadowOf(detail).receiveResult(signUp, Activity.RESULT_OK, null);
        await(() -> front() instanceof BuyPageDialog, 3000);
        assertTrue(front() instanceof BuyPageDialog);
        front().dismiss();
        // Signed in, the header's own check-availability button opens the booking dialog directly.
        row(detail, 0).findViewById(R.id.btn_check_availability).performClick();
        assertTrue(front() instanceof BuyPageDialog);
    }

    @Test
    public void unpaidUserTappingTheBuyRowGetsTheUnlockPromptAndItsCloseReloads() {
        signIn();
        ActivityMerchantDetail detail = open(tour(901));
        // An unpaid tap on the buy row shows the unlock prompt; closing it must reload
        // merchantInfo.
        row(detail, 22).findViewById(R.id.tv_buy_button).performClick();
        assertTrue(front() instanceof ProductUnlockDialog);
        Object before = detail.merchantInfo;
        front().dismiss();
        await(() -> detail.merchantInfo != before, 3000);
        assertTrue(detail.merchantInfo != before);
    }

    @Test
    public void signedOutOfferTapAsksForSignInAndTheResultReloads() {
        ActivityMerchantDetail detail = open(merchant(102));
        tapRow(detail, position(detail, 7));
        Intent signUp = next(detail);
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.getComponent().getClassName());
        // Signed out, an offer tap only starts sign-up; no redeem dialog may have been shown.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RedeemOfferDialog).count());
        backend.setPaid(EMAIL);
        signIn();
        Object before = detail.merchantInfo;
        // A successful sign-up result reloads the merchant as a new merchantInfo object.
        shadowOf(detail).receiveResult(signUp, Activity.RESULT_OK, null);
        await(() -> detail.merchantInfo != before, 3000);
        assertTrue(detail.merchantInfo != before);
    }

    @Test
    public void heartSavesTheDetailWhichOpensOffline() throws Exception {
        signIn();
        ActivityMerchantDetail detail = open(merchant(103));
        detail.favouriteIcon.performClick();
        settle(1500);
        // After the tap and the save, the heart is shown selected.
        assertTrue(detail.favouriteIcon.isSelected());
        setOnline(false);
        // With the network off and the backend stopped, the detail can only come from the saved
        // copy.
        backend.stop();
        try {
            ActivityMerchantDetail offline = open(merchant(103));
            await(() -> offline.items != null, 3000);
            assertEquals("Bamboo Garden", title(offline));
        } finally {
            // Restarts the backend even if the offline check fails, so later tests can reach it.
            backend.start();
        }
    }
}
