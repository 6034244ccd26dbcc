package jobs.guides;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalmefen.analyticshandlers.AnalyticsDatabaseHandler;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelDestinationItem;

import org.junit.Before;

import java.lang.reflect.Field;

import app.categories.OfflineSyncManager;
import app.config.AppState;
import app.destination.GoDestinationPrefs;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * The app keeps its preferences, databases and connectivity listeners in static fields, which outlive the
 * Application Robolectric makes for each test: they are dropped before each test (the debug URL store's private
 * singleton, which keeps the first Application it saw, through reflection).
 */
public abstract class GuidesTestCase extends AppTestCase {
    @Before
    public void forgetStatics() throws ReflectiveOperationException {
        Field debugUrls = AppState.class.getDeclaredField("instance");
        debugUrls.setAccessible(true);
        debugUrls.set(null, null);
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
    }

    /** Saves a destination of the data (by its id) as the destination picker does. */
    static void chooseDestination(int id) {
        for (JsonElement d : backend.data().getAsJsonArray("destinations")) {
            if (d.getAsJsonObject().get("id").getAsInt() == id) {
                GoDestinationPrefs.saveDestination(new Gson().fromJson(d, ModelDestinationItem.class));
                return;
            }
        }
        throw new AssertionError("no destination " + id);
    }
}
