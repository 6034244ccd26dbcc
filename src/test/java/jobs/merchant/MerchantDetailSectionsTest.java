/*
 * Tests the detail rows of an attraction and of a booked tour. Each test opens
 * ActivityMerchantDetail on an item, reads a row by number, taps a control in it, and checks the
 * view state or the intent or activity it starts. The numbers passed to row and position are the
 * same kind of number that count matches against the adapter's getItemViewType. Read-more toggles
 * change maxLines in place. View more and view less change how many tour rows the adapter holds.
 */
package jobs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.importantinfo.ImportantInfoActivity;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.skywards.R;

import org.junit.Test;

/** The detail rows of an attraction (overview, tours at it, important info) and of a booked tour. */
public class MerchantDetailSectionsTest extends MerchantTestCase {

    /**
     * The attraction used by most tests: id 906 with item code 906P1, both data source and type
     * set to viator_attraction.
     */
    private static ModelThingsToDoItem attraction() {
        return item(906, "906P1", "viator_attraction", "viator_attraction");
    }

    /**
     * Counts the adapter positions whose view type matches; for the attraction there are two tour
     * rows before "view more" and three after it.
     */
    private static int count(ActivityMerchantDetail detail, int viewType) {
        int n = 0;
        for (int i = 0; i < detail.adapter.getItemCount(); i++) {
            if (detail.adapter.getItemViewType(i) == viewType) n++;
        }
        return n;
    }

    @Test
    public void bookedTourViewTicketsOpensMyTicketsForTheTour() {
        // Signs in first, so the tour shows as booked: the bottom button reads
        // tickets_booked_capital and a view-tickets link appears.
        signIn();
        ActivityMerchantDetail detail = open(tour(902));
        assertEquals(View.VISIBLE, detail.viewTicketsText.getVisibility());
        assertEquals(detail.getString(R.string.tickets_booked_capital), detail.bottomButton.getText().toString());
        assertEquals(detail.getString(R.string.view_tickets), detail.viewTicketsText.getText().toString());
        detail.recycler.getRecyclerView().scrollBy(0, 1500);
        settle(500);
        tap(detail.viewTicketsText);
        Intent link = next(detail);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is a deep link carrying the tour's product code, 902P1.
        assertEquals("zalmefen://mytickets?product_code=902P1", link.getDataString());
    }

    @Test
    public void readMoreOpensAndClosesTheDetailAndTheOverview() {
        ActivityMerchantDetail detail = open(attraction());
        View row = row(detail, 1);
        TextView text = row.findViewById(R.id.tv_merchant_detail);
        // The description starts collapsed at 3 lines; read more expands it to 100 lines and read
        // less collapses it back to 3.
        assertEquals(3, text.getMaxLines());
        row.findViewById(R.id.tv_read_more).performClick();
        assertEquals(100, text.getMaxLines());
        assertEquals(detail.getString(R.string.read_less), text(row.findViewById(R.id.tv_read_more)));
        row.findViewById(R.id.tv_read_more).performClick();
        assertEquals(3, text.getMaxLines());
        View overview = row(detail, 12);
        overview.findViewById(R.id.tv_read_more).performClick();
        // The overview row expands to 200 lines rather than 100.
        assertEquals(200, ((TextView) overview.findViewById(R.id.tv_overview)).getMaxLines());
    }

    @Test
    public void overviewWikipediaLinkOpensTheArticle() {
        ActivityMerchantDetail detail = open(attraction());
        View link = row(detail, 12).findViewById(R.id.tv_wikipedia_url);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent intent = next(detail);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The ampersand in the article title is percent-encoded as %26 in the URL.
        assertEquals("https://en.wikipedia.org/wiki/Dubai_Aquarium_%26_Underwater_Zoo", intent.getDataString());
    }

    @Test
    public void tourRowOpensThatTourDetail() {
        ActivityMerchantDetail detail = open(attraction());
        assertEquals("Desert Safari with BBQ Dinner", text(row(detail, 11).findViewById(R.id.tv_title)));
        // Tapping the first tour row starts another detail screen for that tour, which opens with
        // tour code 901P1.
        tapRow(detail, position(detail, 11));
        Intent nested = next(detail);
        assertEquals(ActivityMerchantDetail.class.getName(), nested.getComponent().getClassName());
        ActivityMerchantDetail tour = openStarted(nested);
        assertEquals("901P1", tour.merchantInfo.getTourCode());
    }

    @Test
    public void viewMoreShowsTheOtherToursAndViewLessHidesThem() {
        ActivityMerchantDetail detail = open(attraction());
        // Two of the three tours are listed before "view more" is tapped.
        assertEquals(2, count(detail, 11));
        TextView more = row(detail, 14).findViewById(R.id.btn_show_more);
        assertEquals(detail.getString(R.string.view_more), text(more));
        more.performClick();
        settle(300);
        assertEquals(3, count(detail, 11));
        assertEquals(detail.getString(R.string.view_less), text(more));
        // Fetches the button again from the rebuilt list before the second tap, rather than
        // reusing the earlier view.
        more = row(detail, 14).findViewById(R.id.btn_show_more);
        more.performClick();
        settle(300);
        assertEquals(2, count(detail, 11));
        assertEquals(detail.getString(R.string.view_more), text(more));
    }

    @Test
    public void importantInfoRowShowsTheSectionAndReadMoreOpensIt() {
        ActivityMerchantDetail detail = open(attraction());
        View row = row(detail, 10);
        assertEquals("Know before you go", text(row.findViewById(R.id.tv_importnet_info_title)));
        // The important-info row shows the attraction's item code.
        assertEquals("906P1", text(row.findViewById(R.id.tv_tour_code_value)));
        row.findViewById(R.id.btn_read_more).performClick();
        Activity info = follow(detail);
        assertTrue(info instanceof ImportantInfoActivity);
        settle(300);
        RecyclerView list = info.findViewById(R.id.recycler_view);
        // The important-info screen lists three sections, with "Exclusions" as the third header.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Exclusions", text(list.getChildAt(2).findViewById(R.id.tv_header)));
    }
}
