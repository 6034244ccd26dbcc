package jobs.planner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dayplan.DayPlanContainerFragment;
import app.destination.GoDestinationPrefs;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import app.dayplan.PlannerTabFragment;
import app.location.LocationHelper;
import app.network.RequestCallbacks;
import app.profile.ConfigFetchThread;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/** Helpers shared by the planner tests: the app's own login against the stub backend, the main screen and its tabs. */
abstract class PlannerTestCase extends AppTestCase {
    static final String EMAIL = "test.user@stub.invalid";
    static final String PASSWORD = "Test-pass-123";

    /** The app keeps its preferences and database helper in static fields, which outlive the Application of the test before. */
    @Before
    public void forgetTheLastTestsStores() {
        UserSession.prefs = null;
        UserSession.apiParamsPrefs = null;
        AppUtils.egoAppPrefs = null;
        AppUtils.engagementPrefs = null;
        AppUtils.guestFilterPrefs = null;
        GoDestinationPrefs.prefs = null;
        GODatabaseHandler.instance = null;
    }

    /** Signs in through the app's login call and saves the answer as the login screen does. */
    static void signIn() {
        AppUtils.loginUser(Robolectric.setupActivity(Activity.class), EMAIL, PASSWORD, null, new RequestCallbacks() {
            @Override
            public void requestCompleted(Object data) {
                UserSession.saveLoginResponse((ModelLoginResponse) data);
            }
        });
        for (int i = 0; i < 50 && UserSession.getStringPref("user_id", null) == null; i++) settle(100);
        settle(200);
    }

    /** Fetches the config as the app does after a sign-in; it stores whether the products are unlocked. */
    static void fetchConfig() {
        new ConfigFetchThread(RuntimeEnvironment.getApplication(), null).start();
        settle(1000);
    }

    /** The device has a fix in Dubai, and the app's location helper stores it, as the main screen does at start. */
    static void locate(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        LocationHelper.newInstance(activity).requestLocation();
        settle(300);
    }

    static MainContainerActivity main() {
        MainContainerActivity main = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        settle(500);
        return main;
    }

    static void tab(MainContainerActivity main, int id) {
        ((RadioButton) main.findViewById(id)).performClick();
        settle(1000);
    }

    static MainContainerActivity planner() {
        MainContainerActivity main = main();
        tab(main, R.id.rb_planner);
        return main;
    }

    static PlannerTabFragment plannerTab(MainContainerActivity main) {
        DayPlanContainerFragment container = (DayPlanContainerFragment) main.findFragment(DayPlanContainerFragment.class.getName());
        return (PlannerTabFragment) container.getChildFragmentManager().findFragmentByTag(PlannerTabFragment.class.getName());
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.textview_error_message);
        return message == null ? dialog.getClass().getSimpleName() : message.getText().toString();
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(1500);
    }

    /** A tap on a list row, as a finger makes it (lists whose rows answer through an item touch listener). */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(1500);
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        Intent next = started(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
