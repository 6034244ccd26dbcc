package jobs.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.promo.PushHandler;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * The app keeps its preferences, databases and listeners in static fields, which outlive the Application
 * Robolectric makes for each test: they are dropped before each test.
 */
abstract class SigninTestCase extends AppTestCase {
    static final String EMAIL = "test.user@stub.invalid";
    static final String PASSWORD = "Test-pass-123";

    @Before
    public void forgetStatics() throws ReflectiveOperationException {
        // Receivers of an earlier test's screens must not hear this test's broadcasts.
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
        PushHandler.instance = null;
    }

    /** Stores the first destination of the data as the destination picker does. */
    static void chooseDestination() {
        GoDestinationPrefs.saveDestination(new Gson().fromJson(
                backend.data().getAsJsonArray("destinations").get(0), ModelDestinationItem.class));
    }

    /** Signs in through the app's login call and saves the answer as the login screen does. */
    static void signIn(Activity activity) {
        AppUtils.loginUser(activity, EMAIL, PASSWORD, null, new RequestCallbacks() {
            @Override
            public void requestCompleted(Object data) {
                UserSession.saveLoginResponse((ModelLoginResponse) data);
            }
        });
        settle(1500);
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    static void await(BooleanSupplier condition, long maxMillis) {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 100) settle(100);
    }

    /** Waits for a dialog message (an answer from the backend), for at most 5 s. */
    static String awaitMessage() {
        await(() -> message() != null, 5000);
        return message();
    }

    static MainContainerActivity main(String deepLink) {
        Intent intent = deepLink == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        MainContainerActivity main = launch(MainContainerActivity.class, intent);
        settle(1500);
        return main;
    }

    /** The dialog in front (the last shown that is still showing), or null. */
    static Dialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The message of the ErrorDialog or SuccessDialog in front, or null. */
    static String message() {
        Dialog dialog = front();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.textview_error_message);
        return message == null ? null : message.getText().toString();
    }

    static String text(Object owner, int id) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static void type(Object owner, int id, String value) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        ((TextView) view).setText(value);
    }

    static void click(Object owner, int id) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        view.performClick();
        settle(300);
    }

    /** Taps the link span of a text, as a finger on the link does. */
    static void tapLink(TextView view, int index) {
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        spans[index].onClick(view);
        settle(300);
    }

    /** A finger tap on the row at the given adapter position of a laid-out list. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            list.scrollToPosition(position);
            settle(200);
            row = list.getLayoutManager().findViewByPosition(position);
        }
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
