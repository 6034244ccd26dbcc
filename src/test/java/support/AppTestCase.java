package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.categories.OfflineSyncManager;
import app.config.AppState;
import app.destination.GoDestinationPrefs;
import app.network.PicassoSingleton;
import app.network.RequestCallbacks;
import app.profile.ConfigFetchThread;
import app.promo.PushHandler;
import app.session.UserSession;
import app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;
import stub.backend.StubOkHttp;

/**
 * Base of the job tests: the app runs under Robolectric with its Application from the manifest, and a fresh
 * stub backend (its data reloaded) serves each test class, with the app's hosts mapped onto it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public abstract class AppTestCase {
    protected static final String EMAIL = "test.user@stub.invalid";
    protected static final String PASSWORD = "Test-pass-123";
    protected static final String SECOND_EMAIL = "second.user@stub.invalid";
    protected static final String SECOND_PASSWORD = "Second-pass-456";
    protected static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new StubBackend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Picasso's own HTTP client opens its sockets itself: it is pointed at the stub backend too. */
    @Before
    public void mapPicasso() {
        StubOkHttp.map(PicassoSingleton.INSTANCE.getPicasso(RuntimeEnvironment.getApplication()));
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /**
     * The app keeps its preferences, databases, listeners and singletons in static fields, which outlive the
     * Application Robolectric makes for each test: they are dropped before each test (the private ones through
     * reflection: the debug URL store keeps the first Application it saw, and receivers of an earlier test's screens
     * must not hear this test's broadcasts).
     */
    @Before
    public void forgetStatics() throws ReflectiveOperationException {
        forget(AppState.class, "instance");
        forget(LocalBroadcastManager.class, "mInstance");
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
        OfflineSyncManager.instance = null;
        PushHandler.instance = null;
    }

    private static void forget(Class<?> type, String name) throws ReflectiveOperationException {
        field(type, name).set(null, null);
    }

    protected static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A test's answers must not reach the next test's start, before Robolectric has its new Application (a callback
     * that asked for Picasso then would fail): the test's requests are cancelled, the shared Picasso's loads end, and
     * what they posted runs now. AppClass sets Picasso's singleton, which may be set once per class loader; each test
     * has a new Application, so it is dropped last.
     */
    @After
    public void endBackgroundWork() throws ReflectiveOperationException {
        if (AppClass.requestQueue != null) {
            AppClass.requestQueue.cancelAll(request -> true);
            AppClass.requestQueue.stop();
        }
        Picasso shared = PicassoSingleton.INSTANCE.picasso;
        if (shared != null) {
            Object dispatcher = field(Picasso.class, "dispatcher").get(shared);
            Map<?, ?> hunters = (Map<?, ?>) field(dispatcher.getClass(), "hunterMap").get(dispatcher);
            List<?> batch = (List<?>) field(dispatcher.getClass(), "batch").get(dispatcher);
            await(() -> hunters.isEmpty() && batch.isEmpty(), 5000);
        }
        settle(200);
        forget(Picasso.class, "singleton");
    }

    /** Runs the main looper's due work, and waits for the answers that background requests post back to it. */
    protected static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, as the system would start it, or null. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    protected static void await(BooleanSupplier condition, long maxMillis) {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 100) settle(100);
    }

    /** Stores the first destination of the data as the destination picker does. */
    protected static void chooseDestination() {
        GoDestinationPrefs.saveDestination(new Gson().fromJson(
                backend.data().getAsJsonArray("destinations").get(0), ModelDestinationItem.class));
    }

    /** Saves a destination or city of the data (by its id) as the destination picker does. */
    protected static void chooseDestination(int id) {
        JsonArray places = new JsonArray();
        for (JsonElement d : backend.data().getAsJsonArray("destinations")) {
            places.add(d);
            if (d.getAsJsonObject().has("cities")) places.addAll(d.getAsJsonObject().getAsJsonArray("cities"));
        }
        for (JsonElement d : places) {
            if (d.getAsJsonObject().get("id").getAsInt() == id) {
                GoDestinationPrefs.saveDestination(new Gson().fromJson(d, ModelDestinationItem.class));
                return;
            }
        }
        throw new AssertionError("no destination " + id);
    }

    /** Signs in through the app's login call and saves the answer as the login screen does. */
    protected static void signIn(Activity activity) {
        login(activity, EMAIL, PASSWORD);
        await(() -> UserSession.getStringPref("user_id", null) != null, 5000);
        settle(1500);
    }

    /** Signs in from an activity of its own, waiting (at most 5 s) until the session holds the user. */
    protected static void signIn() {
        login(Robolectric.buildActivity(Activity.class).setup().get(), EMAIL, PASSWORD);
        await(() -> UserSession.getStringPref("user_id", null) != null, 5000);
        settle(200);
    }

    /** Signs in as another user from an activity of its own, waiting (at most 5 s) until the session holds them. */
    protected static void signIn(String email, String password) {
        String before = UserSession.getStringPref("user_id", null);
        login(Robolectric.buildActivity(Activity.class).setup().get(), email, password);
        await(() -> !java.util.Objects.equals(UserSession.getStringPref("user_id", before), before), 5000);
        settle(200);
    }

    private static void login(Activity activity, String email, String password) {
        AppUtils.loginUser(activity, email, password, null, new RequestCallbacks() {
            @Override
            public void requestCompleted(Object data) {
                UserSession.saveLoginResponse((ModelLoginResponse) data);
            }
        });
    }

    /** Fetches the config as the app does after a sign-in; it stores whether the products are unlocked. */
    protected static void fetchConfig() {
        new ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
        settle(1000);
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String nextClass(Activity from) {
        Intent next = next(from);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The last dialog shown, if it is still showing, or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether the whole view is shown inside its window, with a size, clipped by no parent. */
    protected static boolean shownWhole(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** Whether the dialog's window is wider than half the screen. */
    protected static boolean wide(Dialog dialog) {
        return dialog.getWindow().getDecorView().getWidth() > dialog.getContext().getResources().getDisplayMetrics().widthPixels / 2;
    }

    protected static String dialogMessage() {
        return messageOf(dialog());
    }

    /** The dialog in front (the last shown that is still showing), or null. */
    protected static Dialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The message of the ErrorDialog or SuccessDialog in front, or null. */
    protected static String message() {
        return messageOf(front());
    }

    /** Waits for a dialog message (an answer from the backend), for at most 5 s. */
    protected static String awaitMessage() {
        await(() -> message() != null, 5000);
        return message();
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(R.id.textview_error_message);
        return message == null ? null : message.getText().toString();
    }

    /** A finger tap on the row at the given adapter position of a laid-out list. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            list.scrollToPosition(position);
            settle(200);
            row = list.getLayoutManager().findViewByPosition(position);
        }
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger tap on the window at the middle of where the view is drawn: whatever takes touches there gets it. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void touch(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** The network the app's connectivity checks see. */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(networkInfo(online));
    }

    /** The network as the application and the given activity see it, and the broadcast that a change sends. */
    protected static void setOnline(Context activity, boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        for (Context c : new Context[]{app, activity}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(networkInfo(online));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(200);
    }

    private static NetworkInfo networkInfo(boolean online) {
        return ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
