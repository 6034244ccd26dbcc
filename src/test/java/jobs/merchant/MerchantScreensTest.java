/*
 * Exercises, under Robolectric and against the test backend, the screens reached from a detail
 * screen and from the deal-pack flow, with the destination chosen and both test users unpaid. Each
 * test opens a screen the way the app does, either by a click followed to the next started
 * activity or by a launch with the extras the screen reads. It then waits for backend replies with
 * settle or await and checks views, adapter contents and the dialog in front. Helpers chain:
 * tripAdvisorReviews ends in reviewsFrom, and orderLink runs pickThreeDayTrip before tapping buy.
 */
package jobs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.zalmefen.importantinfo.ImportantInfoActivity;
import com.zalmefen.maps.MerchantDetailMapActivity;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelReviewsTripAdvResponse;
import com.zalmefen.models.ModelReviewsViatorItem;
import com.zalmefen.reviews.ReviewsActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;
import com.zalmefen.topdeals.TopDealsActivity;
import com.zalmefen.velvato.VelvaToActivity;
import com.zalmefen.velvato.VelvaToIncludedActivity;

import org.junit.Test;

import app.destination.GoDestinationPrefs;
import app.dialogs.BirthDatePickerDialog;
import app.dialogs.BuyPageDialog;
import app.network.CredentialsStore;
import app.session.UserSession;
import app.util.AppUtils;
import app.velvato.ui.VelvaToDetailFragment;

/** The screens the detail screen and the deal-pack flow open: reviews, map, important info, top deals, deal packs. */
public class MerchantScreensTest extends MerchantTestCase {

    /**
     * Every list screen checked here keeps its rows in the view with id recycler_view, so the
     * reviews, important-info and included screens share this lookup.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Clicks the given view on the detail screen, takes the activity that click started, then
     * waits (limit 5000) until the reviews list holds more than its summary entry at index 0, so
     * callers always get a list with at least one review loaded.
     */
    private static ReviewsActivity reviewsFrom(ActivityMerchantDetail detail, View button) {
        button.performClick();
        ReviewsActivity reviews = (ReviewsActivity) follow(detail);
        // A size of 1 would mean only the summary section is there, so the wait is for a first
        // page of reviews to arrive.
        await(() -> reviews.reviews.size() > 1, 5000);
        return reviews;
    }

    /** The TripAdvisor reviews of a merchant, opened from its detail screen's reviews row. */
    private static ReviewsActivity tripAdvisorReviews(int merchant) {
        ActivityMerchantDetail detail = open(merchant(merchant));
        // The returned row is discarded; the call fails the test when no row of view type 13
        // exists and scrolls it into view before the reviews row is looked up.
        row(detail, 13);
        settle(1000);
        return reviewsFrom(detail, row(detail, 4).findViewById(R.id.ll_reviews_rating_container));
    }

    /**
     * Sets the sort spinner on the summary row and gives the reload time to finish.
     */
    private static void sortBy(ReviewsActivity reviews, int option) {
        // The spinner lives in the summary row at adapter position 0, which only has a view holder
        // while it is on screen, so the list is scrolled back to the top first.
        list(reviews).scrollToPosition(0);
        settle(200);
        Spinner spinner = list(reviews).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_sorting_reviews);
        spinner.setSelection(option);
        settle(1500);
    }

    @Test
    public void tripAdvisorReviewsListAndSortLowestFirst() {
        ReviewsActivity reviews = tripAdvisorReviews(101);
        // Index 0 is the summary section, not a review, which is why the review checks below start
        // at index 1.
        assertTrue(reviews.reviews.get(0) instanceof ModelMerchantExtendedDetail);
        int count = reviews.reviews.size();
        assertTrue(count > 2);
        android.view.ViewGroup bars = list(reviews).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_reviews_rating_container);
        assertEquals(5, bars.getChildCount());
        int total = 0;
        // Sums the five rating bars; a total above zero shows the breakdown was filled from the
        // loaded ratings.
        for (int i = 0; i < 5; i++) total += ((android.widget.ProgressBar) bars.getChildAt(i)).getProgress();
        assertTrue(total > 0);
        // Spinner option 1 sorts by lowest rating; the list size must not change, since sorting
        // here reorders the loaded reviews.
        sortBy(reviews, 1);
        assertEquals(count, reviews.reviews.size());
        int first = ((ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) reviews.reviews.get(1)).getRating();
        int last = ((ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) reviews.reviews.get(count - 1)).getRating();
        // Compares the first review (index 1) with the last (index count - 1), so the test only
        // checks the two ends of the ascending order.
        assertTrue(first + " <= " + last, first <= last);

        // Another merchant's TripAdvisor location has reviews of its own.
        ReviewsActivity parkReviews = tripAdvisorReviews(105);
        // One summary entry plus three reviews of the second merchant.
        assertEquals(1 + 3, parkReviews.reviews.size());
        assertEquals("splash_dad", ((ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) parkReviews.reviews.get(1)).getUser().getUsername());
    }

    @Test
    public void tripAdvisorReviewsSortedMostRecentComeNewestFirst() {
        ReviewsActivity reviews = tripAdvisorReviews(101);
        sortBy(reviews, 2);
        // Spinner option 2 is stored as sortType 3, so the option index and the sort code differ
        // by one.
        assertEquals(3, reviews.sortType);
        // Starting at 2 compares each adjacent pair of reviews, skipping the summary at 0. The
        // dates are compared as strings, so this is a lexical, strictly descending check and fails
        // on two equal dates.
        for (int i = 2; i < reviews.reviews.size(); i++) {
            String newer = ((ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) reviews.reviews.get(i - 1)).getPublishedDate();
            String older = ((ModelReviewsTripAdvResponse.ModelReviewsTripAdvItem) reviews.reviews.get(i)).getPublishedDate();
            assertTrue(newer + " before " + older, newer.compareTo(older) > 0);
        }
    }

    @Test
    public void tourReviewsPageOnScrollAndReloadSortedByTheServer() {
        // A tour takes the other review source: useViatorSource is expected to be set and reviews
        // arrive in pages from the server.
        ActivityMerchantDetail detail = open(tour(901));
        ReviewsActivity reviews = reviewsFrom(detail, row(detail, 19).findViewById(R.id.btn_show_more));
        assertTrue(reviews.useViatorSource);
        ModelMerchantExtendedDetail section = (ModelMerchantExtendedDetail) reviews.reviews.get(0);
        assertEquals("review_listing", section.getSectionIdentifier());
        View summary = list(reviews).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(summary.findViewById(R.id.tv_counts)).contains(String.valueOf(section.getTotalReviewsCount())));
        assertEquals(5, ((android.view.ViewGroup) summary.findViewById(R.id.ll_reviews_rating_container)).getChildCount());
        // The first page holds five reviews after the summary; scrolling past the end asks for the
        // next page, which brings the count to six.
        assertEquals(1 + 5, reviews.reviews.size());
        list(reviews).scrollToPosition(5);
        list(reviews).scrollBy(0, 2000);
        await(() -> reviews.reviews.size() == 1 + 6, 3000);
        assertEquals(1 + 6, reviews.reviews.size());

        // For this source, sorting reloads from the server, so the list drops back to a first page
        // of five and spinner option 1 is stored as sortType 2.
        sortBy(reviews, 1);
        await(() -> reviews.reviews.size() == 1 + 5, 3000);
        assertEquals(2, reviews.sortType);
        int first = ((ModelReviewsViatorItem) reviews.reviews.get(1)).getRating();
        int second = ((ModelReviewsViatorItem) reviews.reviews.get(2)).getRating();
        // Only the first two ratings are checked, ascending.
        assertTrue(first <= second);

        // The spinner reports the selection it holds again (as on its first layout): the label stays.
        summary = list(reviews).findViewHolderForAdapterPosition(0).itemView;
        Spinner spinner = summary.findViewById(R.id.spinner_sorting_reviews);
        // Calls the listener directly with the position already selected, the same report a
        // spinner gives on its first layout; the label must still read with the current sortLabel.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, spinner.getSelectedItemPosition(), 0);
        assertEquals(reviews.getString(R.string.review_sort_by, reviews.sortLabel), text(summary.findViewById(R.id.tv_sorting_reviews)));
    }

    @Test
    public void mapShowsThePinAndWithADeviceFixTheDrivingRoute() {
        // The device fix is stored where the map screen reads it, and the destination comes as
        // string extras LAT, LNG and NAME.
        AppUtils.putEgoString("latitude", "25.2048");
        AppUtils.putEgoString("longitude", "55.2708");
        Intent intent = new Intent().putExtra("LAT", "25.2286").putExtra("LNG", "55.3273").putExtra("NAME", "Al Fanar Restaurant");
        MerchantDetailMapActivity map = launch(MerchantDetailMapActivity.class, intent);
        settle(2000);
        assertEquals("Al Fanar Restaurant", map.titleText.getText().toString());
        GoogleMap googleMap = map.map;
        assertNotNull(googleMap);
        // At least two markers (the destination pin and the device position) and exactly one
        // polyline (the route between them) are expected once loading ends, with the progress bar
        // then hidden.
        assertTrue(googleMap.getMarkers().size() >= 2);
        assertEquals(1, googleMap.getPolylines().size());
        assertEquals(View.GONE, map.progressBar.getVisibility());
    }

    @Test
    public void importantInfoShowsTheSectionAndItsInclusions() {
        // The section is built with Gson from JSON holding two details, the second with an empty
        // data_items list.
        ModelMerchantExtendedDetail section = new Gson().fromJson("{\"section_identifier\":\"importantinfosection\","
                + "\"section_title\":\"Know before you go\",\"location\":\"Dubai Marina\",\"tourcode\":\"901P1\","
                + "\"details\":[{\"section_title\":\"Inclusions\",\"data_items\":[\"Hotel pickup\",\"Lunch\"]},"
                + "{\"section_title\":\"Exclusions\",\"data_items\":[]}]}", ModelMerchantExtendedDetail.class);
        Activity host = host();
        ImportantInfoActivity.launch(host, section);
        Activity info = follow(host);
        settle(300);
        assertEquals("Know before you go", text(info.findViewById(R.id.tv_header_title)));
        // Two rows, location first and Inclusions second, so the Exclusions detail with no items
        // is expected to produce no row.
        assertEquals(2, list(info).getAdapter().getItemCount());
        assertEquals("Dubai Marina", text(list(info).getChildAt(0).findViewById(R.id.tv_location_value)));
        assertEquals("Inclusions", text(list(info).getChildAt(1).findViewById(R.id.tv_header)));
    }

    @Test
    public void topDealsListsToursAndLetsGoOpensTheMainScreen() {
        TopDealsActivity top = launch(TopDealsActivity.class, null);
        settle(2000);
        assertEquals("Dubai", top.headerTitle.getText().toString());
        assertTrue(top.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, top.progressContainer.getVisibility());
        top.letsGoButton.performClick();
        // Let's go must start the main screen, finish this one and record in the destination prefs
        // that top deals were shown.
        assertEquals(MainContainerActivity.class.getName(), nextClass(top));
        assertTrue(top.isFinishing());
        assertTrue(GoDestinationPrefs.getBoolPref("KEY_DESTINATION_HAS_SHOWN_TOP_DEALS", false));
    }

    @Test
    public void dealPackShowsDetailsAndVenuesAndPricesThePersonsAndDates() {
        // The signed-in user is unpaid (set by the @Before), so the pack shows the buy flow with a
        // person count.
        signIn();
        Activity host = host();
        VelvaToActivity.start(host, "501");
        VelvaToActivity pack = (VelvaToActivity) follow(host);
        VelvaToDetailFragment details = pack.pagerAdapter.detailsFragment;
        settle(2000);
        assertTrue(details.detailsView.getText().toString().startsWith("Unlock all"));
        // Priced for one person; the plus tap on question 2 raises the count to two and the price
        // to AED 99.
        assertEquals("AED 49", details.priceView.getText().toString());
        assertTrue(details.personsAnswerView.getText().toString().startsWith("1"));
        assertEquals("Save up to 1 on your trip", details.bottomMessageView.getText().toString());
        assertTrue(pack.pagerAdapter.venuesFragment.adapter.getItemCount() > 0);

        details.getView().findViewById(R.id.iv_increment_question_2).performClick();
        assertEquals("AED 99", details.priceView.getText().toString());
        assertTrue(details.personsAnswerView.getText().toString().startsWith("2"));

        details.buyButton.performClick();
        // Without trip dates the buy button opens no order page; once a three-day trip is picked
        // the price becomes AED 179 and buy opens the BuyPageDialog.
        assertTrue(!(front() instanceof BuyPageDialog));
        pickThreeDayTrip(details);
        assertEquals("AED 179", details.priceView.getText().toString());
        details.buyButton.performClick();
        assertTrue(front() instanceof BuyPageDialog);
    }

    /** The Dubai pack's page for the signed-in user, its details loaded. */
    private static VelvaToDetailFragment pack501() {
        // Launched directly with the product_id extra rather than through VelvaToActivity.start.
        VelvaToActivity pack = launch(VelvaToActivity.class, new Intent().putExtra("product_id", "501"));
        settle(2000);
        return pack.pagerAdapter.detailsFragment;
    }

    /** Picks a trip of three days from today, each date field tapped where it is drawn. */
    private static void pickThreeDayTrip(VelvaToDetailFragment details) {
        // The start date dialog opens on its current date, and accepting it as is makes the trip
        // start today.
        tap(details.startDateView);
        ((BirthDatePickerDialog) front()).yesButton.performClick();
        tap(details.endDateView);
        BirthDatePickerDialog end = (BirthDatePickerDialog) front();
        // Today plus two days makes the end date the third day, a three-day trip counting both
        // ends. Calendar.MONTH is zero-based, as DatePicker.updateDate expects.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DATE, 2);
        end.datePicker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        end.yesButton.performClick();
    }

    /** The order page that the pack's button, tapped where it is drawn, opens for a trip of three days from today. */
    private static String orderLink(VelvaToDetailFragment details) {
        pickThreeDayTrip(details);
        tap(details.buyButton);
        // The Robolectric shadow of the dialog's WebView reports the URL it last loaded, which is
        // the order page.
        return shadowOf(((BuyPageDialog) front()).webView).getLastLoadedUrl();
    }

    @Test
    public void eachPaidUserExtendsTheirOwnPurchasedPassFromItsValidity() {
        // Both users are paid before signing in, so the configuration fetched in signIn carries
        // the unlock and the pack offers to extend the pass: the validity row is shown and the
        // person row hidden.
        backend.setPaid(EMAIL);
        backend.setPaid(SECOND_EMAIL);
        signIn();
        VelvaToDetailFragment details = pack501();
        assertEquals(details.getString(R.string.extend_pass), details.buyButton.getText().toString());
        assertEquals(View.VISIBLE, details.validityLayout.getVisibility());
        assertEquals(View.GONE, details.personLayout.getVisibility());
        assertEquals("01/07/2028", details.validityDateView.getText().toString());
        assertEquals("AED 149", details.priceView.getText().toString());
        assertEquals("Save up to 3 on your trip", details.bottomMessageView.getText().toString());
        String userName = CredentialsStore.getInstance().getUserName();
        // The order link carries the user's purchase id and the day count, each passed through
        // UserSession.encryptValue with the user name as its first argument, followed by a further
        // parameter.
        assertTrue(orderLink(details).contains("order_id=" + UserSession.encryptValue(userName, "66101") + "&days=" + UserSession.encryptValue(userName, "3") + "&"));

        // The no-argument signIn of MerchantTestCase fetches the configuration after signing in;
        // this sign-in is followed by an explicit fetchConfig so the second user's purchase and
        // validity are the ones loaded.
        signIn(SECOND_EMAIL, SECOND_PASSWORD);
        fetchConfig();
        details = pack501();
        assertEquals("01/10/2027", details.validityDateView.getText().toString());
        assertEquals("Save up to 2 on your trip", details.bottomMessageView.getText().toString());
        assertTrue(orderLink(details).contains("order_id=" + UserSession.encryptValue(userName, "66201") + "&days=" + UserSession.encryptValue(userName, "3") + "&"));
    }

    @Test
    public void personsTappedBeforeThePackHasLoadedChangeNothing() throws Exception {
        // With the backend stopped the pack never loads, so the plus tap must leave the price
        // empty; the finally block restarts the backend so the tests that follow still reach it.
        backend.stop();
        try {
            VelvaToActivity pack = launch(VelvaToActivity.class, new Intent().putExtra("product_id", "501"));
            settle(500);
            VelvaToDetailFragment details = pack.pagerAdapter.detailsFragment;
            details.getView().findViewById(R.id.iv_increment_question_2).performClick();
            assertEquals("", details.priceView.getText().toString());
        } finally {
            backend.start();
        }
    }

    @Test
    public void dealsIncludedListsTheDealsAndBuyNeedsSignInThenOpensThePack() {
        Intent intent = new Intent().putExtra("productId", "501").putExtra("bottomBtnText", "Buy the pack");
        VelvaToIncludedActivity included = launch(VelvaToIncludedActivity.class, intent);
        settle(2000);
        assertTrue(list(included).getAdapter().getItemCount() > 0);
        assertEquals("Buy the pack", included.buyButton.getText().toString());
        // Nobody is signed in yet, so buy starts the sign-up screen instead of the pack.
        included.buyButton.performClick();
        Intent signUp = next(included);
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.getComponent().getClassName());
        signIn();
        // Delivering RESULT_OK for the sign-up intent to the included screen stands for a finished
        // sign-in, after which the screen must start the pack with the same product id.
        org.robolectric.Shadows.shadowOf(included).receiveResult(signUp, Activity.RESULT_OK, null);
        Intent pack = next(included);
        assertEquals(VelvaToActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("501", pack.getStringExtra("product_id"));
    }
}
