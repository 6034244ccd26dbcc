package jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.categories.OfflineSyncManager;
import app.destination.GoDestinationPrefs;
import app.home.HomeFragment;
import app.network.RequestCallbacks;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * The app keeps its preferences, databases and connectivity listeners in static fields, which outlive the
 * Application Robolectric makes for each test: they are dropped before each test, and a destination is chosen.
 */
abstract class HomeTestCase extends AppTestCase {
    static final String EMAIL = "test.user@stub.invalid";
    static final String PASSWORD = "Test-pass-123";

    @Before
    public void forgetStaticsAndChooseDestination() {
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

    /** The main screen as the app opens it with a stored destination, its home tab loaded. */
    static MainContainerActivity main() {
        MainContainerActivity main = launch(MainContainerActivity.class, null);
        settle(2000);
        return main;
    }

    static HomeFragment home(FragmentActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** The row of a list at a position, scrolled into view and laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(200);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String nextClass(Activity from) {
        Intent next = next(from);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogMessage() {
        Dialog dialog = dialog();
        if (dialog == null) return null;
        TextView message = dialog.findViewById(R.id.textview_error_message);
        return message == null ? null : message.getText().toString();
    }
}
