package jobs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * The app keeps its preferences, databases and connectivity listeners in static fields, which outlive the
 * Application Robolectric makes for each test: they are dropped before each test.
 */
abstract class StartTestCase extends AppTestCase {
    static final String EMAIL = "test.user@stub.invalid";
    static final String PASSWORD = "Test-pass-123";

    @Before
    public void forgetStatics() {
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

    static MainContainerActivity main(Intent intent) {
        return launch(MainContainerActivity.class, intent);
    }

    static Intent deepLink(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.textview_error_message);
        return message == null ? null : message.getText().toString();
    }

    static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
