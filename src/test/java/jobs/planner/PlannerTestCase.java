/*
 * Gives the planner tests shared steps driven through Robolectric: building the main screen and
 * switching its tabs, finding the planner tab fragment, feeding a location fix, reading or
 * clicking the front dialog, tapping list rows, and laying out a view tree to read its visible
 * texts. Steps that change the UI end with a settle call, so a test can call them in order and
 * read state straight after. The shared static helpers of the base class (settle, tapRow, dialog
 * and dialogMessage) are what these build on.
 */
package jobs.planner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dayplan.DayPlanContainerFragment;
import app.dayplan.PlannerTabFragment;
import app.location.LocationHelper;
import support.AppTestCase;

/** Helpers shared by the planner tests: the main screen and its tabs, a location fix, dialogs and lists. */
abstract class PlannerTestCase extends AppTestCase {
    /** The device has a fix in Dubai, and the app's location helper stores it, as the main screen does at start. */
    static void locate(Activity activity) {
        // The permission grant and the enabled network provider both come before simulateLocation,
        // so the manager already holds a network fix when requestLocation runs.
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
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first fragments exist before the settle.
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
        // The container is found by its class-name tag in the activity, then the planner tab by
        // its class-name tag in the container's child manager; a missing container throws
        // NullPointerException, while a missing tab gives null.
        DayPlanContainerFragment container = (DayPlanContainerFragment) main.findFragment(DayPlanContainerFragment.class.getName());
        return (PlannerTabFragment) container.getChildFragmentManager().findFragmentByTag(PlannerTabFragment.class.getName());
    }

    static String dialogText() {
        String message = dialogMessage();
        // Prefers the dialog's message text; when there is none but a dialog is showing, returns
        // that dialog's simple class name so a test can still tell which dialog appeared; with
        // neither, returns null.
        return message != null || dialog() == null ? message : dialog().getClass().getSimpleName();
    }

    static void clickDialog(int id) {
        // Acts on the most recent dialog Robolectric recorded, which need not still be showing; an
        // id it does not contain throws NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(1500);
    }

    /** A tap on a list row, as a finger makes it (lists whose rows answer through an item touch listener). */
    static void tap(RecyclerView list, int position) {
        tapRow(list, position);
        settle(1200);
    }

    static void layout(View root) {
        // Exactly 360 px wide and at most 4000 px tall, so a RecyclerView has room to bind rows;
        // layout() then places them so findViewHolderForAdapterPosition and getChildAt can find
        // them.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE drops its whole subtree, so only what a user could see is
        // listed, depth first in child order; TextViews with empty text are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
