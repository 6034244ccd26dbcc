package jobs.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.skywards.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * The app keeps its preferences, databases and listeners in static fields, which outlive the Application
 * Robolectric makes for each test: they are dropped before each test, and the first destination is chosen.
 */
abstract class MerchantTestCase extends AppTestCase {
    static final String EMAIL = "test.user@stub.invalid";
    static final String PASSWORD = "Test-pass-123";

    @Before
    public void forgetStatics() throws ReflectiveOperationException {
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        GoDestinationPrefs.prefs = null;
        UserSession.prefs = null;
        UserSession.apiParamsPrefs = null;
        AppUtils.egoAppPrefs = null;
        AppUtils.guestFilterPrefs = null;
        AppUtils.engagementPrefs = null;
        AppUtils.connectivityListeners = null;
        AppUtils.connectivityReceiver = null;
        AnalyticsDatabaseHandler.dbHandler = null;
        AnalyticsDatabaseHandler.analyticsRuntimeDao = null;
        GODatabaseHandler.instance = null;
        GODatabaseHandler.dao = null;
        GoDestinationPrefs.saveDestination(new Gson().fromJson(
                backend.data().getAsJsonArray("destinations").get(0), ModelDestinationItem.class));
        backend.setPaid(EMAIL, false);
    }

    /** Signs in through the app's login call and saves the answer as the login screen does. */
    static void signIn() {
        AppUtils.loginUser(Robolectric.buildActivity(Activity.class).create().get(), EMAIL, PASSWORD, null, new RequestCallbacks() {
            @Override
            public void requestCompleted(Object data) {
                UserSession.saveLoginResponse((ModelLoginResponse) data);
            }
        });
        await(() -> UserSession.getStringPref("user_id", null) != null, 5000);
        // After signing in the app fetches its configuration, which carries the product unlock.
        new app.profile.ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
        settle(1000);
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
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    static void await(BooleanSupplier condition, long maxMillis) {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 100) settle(100);
    }

    /** The dialog in front (the last shown that is still showing), or null. */
    static Dialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The message of the ErrorDialog in front, or null. */
    static String message() {
        Dialog dialog = front();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.textview_error_message);
        return message == null ? null : message.getText().toString();
    }

    static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                online ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                online ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String nextClass(Activity from) {
        Intent next = next(from);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
