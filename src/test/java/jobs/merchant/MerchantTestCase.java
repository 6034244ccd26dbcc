package jobs.merchant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelThingsToDoItem;

import org.junit.Before;
import org.robolectric.Robolectric;

import support.AppTestCase;

/** The merchant screens start from the first destination, the test users unpaid. */
abstract class MerchantTestCase extends AppTestCase {
    @Before
    public void unpaidWithDestination() {
        chooseDestination();
        backend.setPaid(EMAIL, false);
        backend.setPaid(SECOND_EMAIL, false);
    }

    /** Signs in, then fetches the configuration as the app does after a sign-in: it carries the product unlock. */
    protected static void signIn() {
        AppTestCase.signIn();
        fetchConfig();
    }

    /** A list item as the lists hand it to the detail screen. */
    static ModelThingsToDoItem item(int id, String code, String source, String type) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"item_id\":" + id + ",\"item_code\":\"" + code
                + "\",\"data_source\":\"" + source + "\",\"item_type\":\"" + type + "\"}", ModelThingsToDoItem.class);
    }

    static ModelThingsToDoItem merchant(int id) {
        return item(id, "EGO-" + id, "ego", "merchant");
    }

    static ModelThingsToDoItem tour(int id) {
        return item(id, id + "P1", "viator_tour", "viator_tour");
    }

    /** The detail screen started the way the lists start it, its rows loaded. */
    static ActivityMerchantDetail open(ModelThingsToDoItem item) {
        Activity host = host();
        ActivityMerchantDetail.start(host, item);
        return openStarted(next(host));
    }

    /** An activity of the app's lists, from which the screens are started. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static ActivityMerchantDetail openStarted(Intent intent) {
        ActivityMerchantDetail detail = Robolectric.buildActivity(ActivityMerchantDetail.class, intent).setup().get();
        await(() -> detail.items != null || detail.isFinishing(), 5000);
        settle(300);
        return detail;
    }

    static int position(ActivityMerchantDetail detail, int viewType) {
        for (int i = 0; i < detail.adapter.getItemCount(); i++) {
            if (detail.adapter.getItemViewType(i) == viewType) return i;
        }
        return -1;
    }

    /** The bound row of the first row of the given view type, scrolled into view. */
    static View row(ActivityMerchantDetail detail, int viewType) {
        int position = position(detail, viewType);
        if (position < 0) throw new AssertionError("no row of type " + viewType);
        RecyclerView list = detail.recycler.getRecyclerView();
        list.scrollToPosition(position);
        settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the row at the given adapter position. */
    static void tapRow(ActivityMerchantDetail detail, int position) {
        RecyclerView list = detail.recycler.getRecyclerView();
        list.scrollToPosition(position);
        settle(200);
        tapRow(list, position);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
